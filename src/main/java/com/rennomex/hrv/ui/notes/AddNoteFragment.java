/*
 * Shows the editable note of the most recent exercise and writes it back whenever the fragment
 * pauses. The first value from the view model's note stream fills the editor once. Later edits
 * stay in the view until onPause hands the text to saveNote. A deleted flag from the view model
 * clears the editor and sends the activity back, which pauses this fragment and saves the now
 * empty text.
 */
package com.rennomex.hrv.ui.notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.rennomex.hrv.databinding.FragmentAddNoteBinding;
import com.rennomex.hrv.ui.BaseFragment;
import com.kizitonwose.android.disposebag.DisposeBag;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddNoteFragment extends BaseFragment {
    public static final String FRAGMENT_TAG = "AddNoteFragment";

    private FragmentAddNoteBinding viewDataBinding;
    private AddNoteViewModel viewModel;

    private final DisposeBag bag = new DisposeBag(this);

    public static AddNoteFragment newInstance() {
        AddNoteFragment fragment = new AddNoteFragment();
        Bundle arguments = new Bundle();

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = AddNoteActivity.obtainViewModel(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewDataBinding = FragmentAddNoteBinding.inflate(inflater, container, false);
        return viewDataBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // take(1) fills the field from the first stored note only, so notes emitted after the
        // fragment's own saves never overwrite what the user is typing; the equality check skips
        // setText when the text already matches.
        bag.add(viewModel.getNote().observeOn(AndroidSchedulers.mainThread()).take(1).subscribe(s -> {
            if (!viewDataBinding.editAddNote.getText().toString().equals(s)) {
                viewDataBinding.editAddNote.setText(s);
            }
        }));

        viewDataBinding.editAddNote.requestFocus();

        // Asks for the soft keyboard to be shown along with the focused editor.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        viewModel.getNoteDeleted().observe(getViewLifecycleOwner(), noteHasBeenDeleted -> {
            if (noteHasBeenDeleted) {
                onNoteDelete();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();

        // Runs before onDestroyView, so the binding is still set here; this is the only place
        // edits are persisted.
        viewModel.saveNote(viewDataBinding.editAddNote.getText().toString());
    }

    @Override
    public void onDestroyView() {
        viewDataBinding = null;
        super.onDestroyView();
    }

    private void onNoteDelete() {
        // Clearing first makes the onPause save, triggered by the back navigation below, write an
        // empty note instead of the old text.
        viewDataBinding.editAddNote.setText("");
        requireActivity().onBackPressed();
    }

}
