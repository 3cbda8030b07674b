/*
 * Lets the user choose a sensor type: each option writes the recorder flag and device name through
 * the shared DevicesViewModel, then opens pairing or goes straight home. The EKG recorder option
 * and its divider are shown only when a user name and password are stored, and a separate button
 * opens an order page from a string resource.
 */
package com.rennomex.hrv.ui.devices;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennomex.hrv.R;
import com.rennomex.hrv.databinding.FragmentDevicesBinding;
import com.rennomex.hrv.ui.BaseFragment;
import com.rennomex.hrv.ui.bluetooth.PairingActivity;
import com.rennomex.hrv.ui.home.HomeActivity;

public class DevicesFragment extends BaseFragment {

    private DevicesViewModel viewModel;
    public static final String FRAGMENT_TAG = "DevicesFragment";


    public static DevicesFragment newInstance() {
        DevicesFragment fragment = new DevicesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the host activity's ViewModel rather than its own, so the preferences written here
        // go through the same instance as DevicesActivity.
        viewModel = DevicesActivity.obtainViewModel(requireActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FragmentDevicesBinding binding =
                FragmentDevicesBinding.inflate(inflater, container, false);

        // isUserLoggedIn is read once while the view is built, so logging in later only shows the
        // EKG option when the view is created again.
        if (!viewModel.isUserLoggedIn()) {
            binding.viewSensorEkg.setVisibility(View.GONE);
            binding.dividerRecorder.setVisibility(View.GONE);
        }

        // Bluetooth sensor: pairing is restricted to rennoMex devices.
        binding.viewSensorBluetooth.setOnClickListener(v -> {
            viewModel.setUseDeviceRecorder(false);
            viewModel.setDevicePreference(getString(R.string.sensor_bluetooth));
            // Passing true sets the "rennoMexOnly" extra that PairingActivity receives.
            startPairingActivity(true);
        });

        binding.viewSensorEkg.setOnClickListener(v -> {
            viewModel.setUseDeviceRecorder(true);
            viewModel.setDevicePreference(getString(R.string.sensor_ekg_high_res));
            // The EKG recorder needs no Bluetooth pairing, so this path skips PairingActivity
            // entirely.
            startHomeActivity();
        });

        // Other sensors: pairing lists devices without the rennoMex restriction.
        binding.viewSensorOther.setOnClickListener(v -> {
            viewModel.setUseDeviceRecorder(false);
            viewModel.setDevicePreference(getString(R.string.sensor_other));
            startPairingActivity(false);
        });

        binding.btnActivate.setOnClickListener((v) ->  {
            Intent orderIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_order)));
            startActivity(orderIntent);
        });

        return binding.getRoot();
    }

    private void startPairingActivity(boolean authealthOnly) {
        Intent intent = new Intent(requireActivity(), PairingActivity.class);
        intent.putExtra("rennoMexOnly", authealthOnly);
        startActivity(intent);
    }

    private void startHomeActivity() {
        Intent intent = new Intent(requireActivity(), HomeActivity.class);
        // finishAffinity closes this activity and those beneath it in the task before Home starts,
        // so pressing back from Home does not return to the device screen.
        requireActivity().finishAffinity();
        startActivity(intent);
    }
}
