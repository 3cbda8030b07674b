/*
 * Lets the user pick a birthday and a gender and save them through the activity-scoped
 * ProfileViewModel. The picker and the gender labels are preset from the model in
 * onActivityCreated. Each gender tap writes to the model at once, while the birthday is copied
 * from the picker only when Save is pressed. A successful save clears the task and opens the home
 * screen, with the devices screen on top when no sensor is paired.
 */
package com.rennomex.hrv.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.TaskStackBuilder;

import com.rennomex.hrv.databinding.FragmentProfileBinding;
import com.rennomex.hrv.storage.db.enums.Gender;
import com.rennomex.hrv.ui.BaseFragment;
import com.rennomex.hrv.ui.devices.DevicesActivity;
import com.rennomex.hrv.ui.home.HomeActivity;
import com.kizitonwose.android.disposebag.DisposeBag;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Calendar;
import java.util.GregorianCalendar;

import timber.log.Timber;

/**
 * Display birthday and gender picker.
 */
public class ProfileFragment extends BaseFragment {

    public static final String FRAGMENT_TAG = "ProfileFragment";

    private ProfileViewModel viewModel;
    private FragmentProfileBinding viewDataBinding;
    /**
     * Holds the subscriptions this fragment makes. It is created with the fragment as its owner,
     * so those subscriptions are tied to the fragment's lifecycle.
     */
    private final DisposeBag bag = new DisposeBag(this);

    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the host activity's view model, so the profile that ProfileActivity read from its
        // intent is visible here.
        viewModel = ProfileActivity.obtainViewModel(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewDataBinding = FragmentProfileBinding.inflate(inflater, container, false);

        viewDataBinding.setFemaleActive(false);
        viewDataBinding.setMaleActive(false);

        // Save stays disabled until a tap switches the gender. Tapping the gender that is already
        // active changes nothing.
        viewDataBinding.btnSave.setEnabled(false);
        viewDataBinding.btnSave.setOnClickListener(v -> {
            // create date from picker
            Calendar birthday = GregorianCalendar.getInstance();
            // Resetting to the epoch first means the time-of-day fields come from the epoch in the
            // default zone rather than from the current time, so the same picked date always
            // yields the same Date. The picker's month is zero-based, like Calendar.MONTH.
            birthday.setTimeInMillis(0);
            birthday.set(viewDataBinding.datePickerBirthday.getYear(), viewDataBinding.datePickerBirthday.getMonth(), viewDataBinding.datePickerBirthday.getDayOfMonth());
            viewModel.setBirthday(birthday.getTime());

            // try to save the values
            bag.add(viewModel.saveValues()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::startDeviceActivity, e -> {
                        Timber.i(e, "Could not save profile");
                    }));
        });

        viewDataBinding.textFemale.setOnClickListener(v -> {
            if (!viewDataBinding.getFemaleActive()) {
                setMaleActive(false);
                viewDataBinding.btnSave.setEnabled(true);
            }
        });

        viewDataBinding.textMale.setOnClickListener(v -> {
            if (!viewDataBinding.getMaleActive()) {
                setMaleActive(true);
                viewDataBinding.btnSave.setEnabled(true);
            }
        });

        return viewDataBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (viewModel.getBirthday() != null) {
            Calendar birthday = GregorianCalendar.getInstance();
            birthday.setTime(viewModel.getBirthday());

            viewDataBinding.datePickerBirthday.updateDate(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
        } else {
            // With no stored birthday, the picker starts at 1 January 2000, since month 0 is
            // January.
            viewDataBinding.datePickerBirthday.updateDate(2000, 0, 1);
        }

        // With no stored gender, neither label is active.
        if (viewModel.getGender() != null) {
            setMaleActive(viewModel.getGender().equals(Gender.MALE));
        }
    }

    @Override
    public void onDestroyView() {
        viewDataBinding = null;
        super.onDestroyView();
    }

    /**
     * Keeps the two labels mutually exclusive and mirrors the choice into the view model. Passing
     * false selects female.
     */
    void setMaleActive(boolean active) {
        viewDataBinding.setMaleActive(active);
        viewDataBinding.setFemaleActive(!active);

        if (active) {
            viewModel.setGender(Gender.MALE);
        } else {
            viewModel.setGender(Gender.FEMALE);
        }
    }

    void startDeviceActivity() {
        // if sensor is paired, don't open device activity 1st time
        if (viewModel.hasPairedSensor()) {
            Intent intent = new Intent(requireActivity(), HomeActivity.class);
            // finishAffinity closes this activity and the ones below it in the task that share its
            // affinity, so Back from the new screen does not lead back here.
            getActivity().finishAffinity();
            getActivity().startActivity(intent);
        } else {
            Intent home = new Intent(requireActivity(), HomeActivity.class);
            Intent parent = new Intent(requireActivity(), DevicesActivity.class);

            // Builds a stack with home below devices, so leaving the devices screen with Back
            // lands on home.
            Intent[] intents = TaskStackBuilder.create(getContext()).addNextIntent(home).addNextIntent(parent).getIntents();

            getActivity().finishAffinity();
            getActivity().startActivities(intents);
        }
    }
}
