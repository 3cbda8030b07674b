/*
 * Shows a searchable list of exercise types where a tap sets the current exercise and closes the
 * screen. It shares HomeViewModel with HomeActivity, builds the adapter while the view is created,
 * and only afterwards subscribes to the activity list and last exercise, since both subscriptions
 * write into that adapter. Text typed into the search box is trimmed and passed to the adapter's
 * filter, and subscriptions go into a DisposeBag created with this fragment.
 */
package com.rennomex.hrv.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennomex.hrv.databinding.FragmentChangeExerciseBinding;
import com.rennomex.hrv.storage.db.entity.ActivityEntity;
import com.rennomex.hrv.ui.BaseFragment;
import com.kizitonwose.android.disposebag.DisposeBag;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class ChangeExerciseFragment extends BaseFragment {

    public static final String FRAGMENT_TAG = "ChangeExerciseFragment";
    private final DisposeBag bag = new DisposeBag(this);
    private HomeViewModel viewModel;
    private ExerciseRecyclerViewAdapter adapter;

    /**
     * A tap updates the ViewModel first, moves the highlight in the list at once, and then leaves
     * the screen through the activity's back handling.
     */
    OnExerciseTypeClickListener typeClickListener = entity -> {
        viewModel.changeExerciseType(entity);
        adapter.setExerciseType(entity.getType());
        requireActivity().onBackPressed();
    };

    public static ChangeExerciseFragment newInstance() {
        ChangeExerciseFragment fragment = new ChangeExerciseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtaining the ViewModel from the host activity shares it with the other home screens, so
        // changeExerciseType is seen outside this fragment.
        viewModel = HomeActivity.obtainViewModel(requireActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FragmentChangeExerciseBinding binding =
                FragmentChangeExerciseBinding.inflate(inflater, container, false);

        // The adapter is created here because onActivityCreated, which runs later, pushes data
        // into it.
        adapter = new ExerciseRecyclerViewAdapter(requireContext(), typeClickListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.recycler.setLayoutManager(linearLayoutManager);
        binding.recycler.setAdapter(adapter);

        binding.editExercise.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Trimming means a query of "  run " searches for "run", and whitespace alone
                // clears the filter.
                final String text = s.toString().trim();
                adapter.getFilter().filter(text);
            }
        });

        binding.btnClose.setOnClickListener(view -> {
            // The keyboard is hidden through the window token of the focused view; with no focused
            // view or no input service, that step is skipped and the fragment still closes.
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if(imm != null){
                View v = requireActivity().getCurrentFocus();
                if(v != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            requireActivity().onBackPressed();});
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each emitted list replaces the adapter's data and resets any filter in place, showing
        // all entries until the next keystroke.
        bag.add(viewModel.getActivities().observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<ActivityEntity> activityEntityList) -> adapter.setExerciseTypes(activityEntityList)));

        bag.add(viewModel.getLastExercise().observeOn(AndroidSchedulers.mainThread())
                .subscribe(last -> {
                    // A null last exercise leaves the current highlight unchanged.
                    if (last != null) {
                        adapter.setExerciseType(last.getType());
                    }
                }));
    }
}
