/*
 * Shows the product choices and decides where each choice leads. The login link hides itself when
 * the view model reports an account, and both paid products open the same registration web address
 * from resources. The free product checks the stored profile and sensor pairing: an incomplete
 * profile opens the profile screen on top of the current task; otherwise the task is cleared and
 * the home screen started, with the devices screen stacked on it when no sensor is paired.
 */
package com.rennomex.hrv.ui.products;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.TaskStackBuilder;

import com.rennomex.hrv.R;
import com.rennomex.hrv.databinding.FragmentProductsBinding;
import com.rennomex.hrv.storage.dto.ProfileDto;
import com.rennomex.hrv.ui.BaseFragment;
import com.rennomex.hrv.ui.devices.DevicesActivity;
import com.rennomex.hrv.ui.home.HomeActivity;
import com.rennomex.hrv.ui.login.LoginActivity;
import com.rennomex.hrv.ui.profile.ProfileActivity;

public class ProductsFragment extends BaseFragment {
    public static final String FRAGMENT_TAG = "ProductsFragment";

    private ProductsViewModel viewModel;

    public static ProductsFragment newInstance() {
        ProductsFragment fragment = new ProductsFragment();
        Bundle arguments = new Bundle();

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ProductsActivity.obtainViewModel(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentProductsBinding binding = FragmentProductsBinding.inflate(inflater, container, false);

        // Decided once when the view is built; signing in elsewhere does not hide the link until
        // the view is recreated.
        if (viewModel.hasAccount()) {
            binding.viewToLogin.setVisibility(View.GONE);
        }

        binding.viewToLogin.setOnClickListener(view -> startActivity(new Intent(requireActivity(), LoginActivity.class)));
        binding.layoutProductUnlimited.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.url_register_new_user)))));

        binding.layoutProduct24h.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.url_register_new_user)))));

        binding.layoutProductFree.setOnClickListener(v -> {
            final ProfileDto profile = viewModel.getProfile();
            // Birthday and gender must both be stored before going on; a missing one sends the
            // user to the profile screen and leaves this screen on the back stack.
            if (profile == null || profile.birthday == null || profile.gender == null) {
                startProfileActivity();

            } else if (viewModel.hasPairedSensor()) {
                Intent startActivityHome = new Intent(requireActivity(), HomeActivity.class);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so home becomes the new root and back does not return here.
                getActivity().finishAffinity();
                getActivity().startActivity(startActivityHome);

            } else {
                startHomeAndDeviceActivities();
            }
        });

        return binding.getRoot();
    }

    private void startProfileActivity() {
        startActivity(new Intent(requireActivity(), ProfileActivity.class));
    }

    private void startHomeAndDeviceActivities() {
        final Intent startActivityHome = new Intent(requireActivity(), HomeActivity.class);
        final Intent startActivityDevice = new Intent(requireActivity(), DevicesActivity.class);

        // Intents are added home first, then devices, so devices is shown on top and back from it
        // lands on home.
        Intent[] activities = TaskStackBuilder.create(requireContext())
                .addNextIntent(startActivityHome)
                .addNextIntent(startActivityDevice)
                .getIntents();

        // Clears the current stack before the two new screens start.
        requireActivity().finishAffinity();
        requireActivity().startActivities(activities);
    }
}
