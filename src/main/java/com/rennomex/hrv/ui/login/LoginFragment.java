/*
 * Drives the login form: the button stays disabled until the medical-hint checkbox is checked, and
 * a click sends the entered credentials through the view model's login call. On success a server
 * profile with birthday and gender overwrites the local one. Otherwise a complete local profile is
 * uploaded, and if that is also incomplete the profile screen opens. startNextActivity then routes
 * on the account plan: flatrate or 24h plans go to home, plus device setup when no sensor is
 * paired, while other plans ask whether to re-query the plan or continue to the products screen.
 * Each of the four start methods calls finishAffinity before launching.
 */
package com.rennomex.hrv.ui.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.TaskStackBuilder;

import com.rennomex.hrv.R;
import com.rennomex.hrv.databinding.FragmentLoginBinding;
import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.storage.dto.ProfileDto;
import com.rennomex.hrv.ui.BaseFragment;
import com.rennomex.hrv.ui.devices.DevicesActivity;
import com.rennomex.hrv.ui.home.HomeActivity;
import com.rennomex.hrv.ui.products.ProductsActivity;
import com.rennomex.hrv.ui.profile.ProfileActivity;
import com.kizitonwose.android.disposebag.DisposeBag;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Date;

import kotlin.Pair;

import timber.log.Timber;

public class LoginFragment extends BaseFragment {

    /**
     * Tag LoginActivity uses when it adds this fragment.
     */
    public static String FRAGMENT_TAG = "LoginFragment";

    private LoginViewModel viewModel;
    private FragmentLoginBinding viewBinding;
    /**
     * Rx subscriptions are added here so they are tied to this fragment's lifecycle instead of
     * being disposed by hand.
     */
    private final DisposeBag bag = new DisposeBag(this);

    public LoginFragment() {
        // Required empty public constructor
    }

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        // Empty bundle; no argument is read anywhere in this class.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity-scoped instance, so the prefilled login and password survive a recreated
        // fragment.
        viewModel = LoginActivity.obtainViewModel(requireActivity());
    }

    private void startSpinner(){
        // Dims the form and shows the progress overlay; stopSpinner undoes both.
        viewBinding.layoutLogin.setAlpha(0.3f);
        viewBinding.layoutProgress.setVisibility(View.VISIBLE);
    }

    private void stopSpinner(){
        viewBinding.layoutLogin.setAlpha(1f);
        viewBinding.layoutProgress.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        viewBinding = FragmentLoginBinding.inflate(inflater, container, false);

        // Login starts disabled; the checkbox listener re-reads the checked state on each click,
        // so unchecking disables it again.
        viewBinding.btnLogin.setEnabled(false);

        viewBinding.medicalHintCheckbox.setOnClickListener(view -> viewBinding.btnLogin.setEnabled(viewBinding.medicalHintCheckbox.isChecked()));

        viewBinding.btnLogin.setOnClickListener(view -> {

            startSpinner();

            // EditText.getText may be null; in that case a toast asks the user to complete the
            // data.
            if(viewBinding.editUser.getText() != null && viewBinding.editPassword.getText() != null) {

                String username = viewBinding.editUser.getText().toString();
                String password = viewBinding.editPassword.getText().toString();

                bag.add(viewModel.login(username, password)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(loginDto -> {

                            // Logs the plan enum's numeric value; the plan pair holds the plan
                            // first and a date second.
                            Timber.i("login successful with plan: %d", loginDto.plan.getFirst().getValue());
                            ProfileDto final_profile = loginDto.profile;
                            AccountPlan accountPlan = loginDto.plan.getFirst();

                            // The server profile counts only with both birthday and gender set;
                            // this branch leaves stopping the spinner to startNextActivity.
                            if (final_profile.birthday != null && final_profile.gender != null) {
                                Timber.i("online profile found, overwriting local profile");
                                viewModel.saveLocalProfile(final_profile);
                                startNextActivity(loginDto.plan);

                            } else {
                                Timber.i("online profile not found");
                                ProfileDto localProfile = viewModel.getLocalProfile();

                                // A complete local profile is sent to the server; posting the
                                // runnable runs the upload after this callback returns, on the
                                // main thread where the Handler was created.
                                if (localProfile.birthday != null && localProfile.gender != null) {
                                    Runnable runnable = () -> {
                                        Timber.i("upload local profile");
                                        uploadProfile(localProfile, loginDto.plan);
                                    };
                                    new Handler().post(runnable);
                                } else {
                                    Timber.i("start profile activity");
                                    // Neither profile is complete, so the user fills one in; the
                                    // plan and local profile go along as extras.
                                    startProfileActivity(accountPlan, localProfile);
                                }
                                stopSpinner();
                            }
                        }, throwable -> {
                            // Any login error shows one generic dialog and leaves the form usable
                            // for another try.
                            Timber.e(throwable);
                            stopSpinner();
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                            builder.setTitle(R.string.dialog_login_failed_title)
                                .setMessage(R.string.dialog_login_failed_text)
                                .setNegativeButton(R.string.btn_ok, (dialog1, id) -> dialog1.cancel())
                                .show();
                        }));
            } else {
                Toast.makeText(requireActivity(), getText(R.string.user_data_complete), Toast.LENGTH_LONG)
                        .show();
            }
        });

       viewBinding.textForgotPassword.setOnClickListener(view -> {
           // ACTION_VIEW hands the URL from string resources to whatever app handles it, usually a
           // browser.
           Uri uri = Uri.parse(getString(R.string.url_forgot_password));
           Intent open = new Intent(Intent.ACTION_VIEW);
           open.setData(uri);
           startActivity(open);
        });

        viewBinding.textRegisterLink.setOnClickListener(view -> {
           Uri uri = Uri.parse(getString(R.string.url_register_new_user));
           Intent open = new Intent(Intent.ACTION_VIEW);
           open.setData(uri);
           startActivity(open);
        });

        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Drops the binding so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        viewBinding = null;
        super.onDestroyView();
    }

    private void startNextActivity(Pair<AccountPlan, Date> plan){

        // Flatrate and 24h are the plans that pass straight through; for example, DAY_24_H with a
        // paired sensor opens only HomeActivity, while without one DevicesActivity is stacked
        // above Home.
        if(plan.getFirst().equals(AccountPlan.FLATRATE) || plan.getFirst().equals(AccountPlan.DAY_24_H)){

            if(viewModel.hasPairedSensor()){
                startHomeActivity();
                Timber.i("unlimited, or 24h plan with paired sensor, start HomeActivity");
            } else {
                Timber.i("unlimited, or 24h plan start Home- and DeviceActivity");
                startHomeAndDeviceActivities();
            }
            stopSpinner();
        }
        else {

            // Any other plan gets a dialog that cannot be dismissed, forcing a choice: continue
            // stacks Home, Devices and Products, while validate re-queries the plan.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
            builder.setTitle(R.string.alert_login_no_plan_selected_title)
                .setMessage(R.string.alert_login_no_plan_selected_text)
                .setNegativeButton(R.string.btn_continue_without_credits, (dialog, id) -> {
                    startHomeDeviceAndContractActivities();
                    stopSpinner();
                })
                .setPositiveButton(R.string.btn_validate_credits, (dialog, id) ->
                        queryAccountPlanAgain())
                .setCancelable(false)
                .show();
        }
    }



    private void queryAccountPlanAgain() {

        // The result loops back into startNextActivity, so a plan that is now flatrate proceeds
        // and any other shows the dialog again; an error offers the same two choices, so retrying
        // can repeat until success or the user continues.
        Disposable d = viewModel.queryAccountPlan()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::startNextActivity,
                        throwable -> {
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(),R.style.Theme_AppCompat_Light_Dialog_Alert);
                            builder.setTitle(R.string.alert_login_subscription_query_failed_title)
                                .setMessage(R.string.alert_login_subscription_query_failed_text)
                                .setNegativeButton(R.string.btn_continue_without_credits, (dialog, id) -> {
                                    startHomeDeviceAndContractActivities();
                                    stopSpinner();
                                })
                                .setPositiveButton(R.string.btn_validate_credits, (dialog, id) -> queryAccountPlanAgain())
                                .setCancelable(false)
                                .show();
                        }
                );
        bag.add(d);
    }

    private void startHomeActivity(){
        Intent homeIntent = new Intent(requireActivity(), HomeActivity.class);
        // Finishes this activity and the ones below it in the task before Home starts, so back
        // from Home does not return to login.
        getActivity().finishAffinity();
        startActivity(homeIntent);
    }

    private void startHomeAndDeviceActivities(){

        Intent homeIntent = new Intent(requireActivity(), HomeActivity.class);
        Intent devicesIntent = new Intent(requireActivity(), DevicesActivity.class);
        // Home is added first and Devices last, so Devices shows on top and back returns to Home;
        // startActivities launches the whole stack at once.
        Intent[] intents = TaskStackBuilder.create(getContext()).addNextIntent(homeIntent).addNextIntent(devicesIntent).getIntents();

        getActivity().finishAffinity();
        getActivity().startActivities(intents);
    }

    private void startHomeDeviceAndContractActivities(){

        Intent homeIntent = new Intent(requireActivity(), HomeActivity.class);
        Intent devicesIntent = new Intent(requireActivity(), DevicesActivity.class);
        Intent accountIntent = new Intent(requireActivity(), ProductsActivity.class);
        Intent[] intents = TaskStackBuilder.create(getContext()).addNextIntent(homeIntent).addNextIntent(devicesIntent).addNextIntent(accountIntent).getIntents();

        getActivity().finishAffinity();
        getActivity().startActivities(intents);
    }

    private void startProfileActivity(AccountPlan plan, ProfileDto profile){
        Intent profileIntent = new Intent(requireActivity(), ProfileActivity.class);
        // The plan is passed as its numeric value rather than the enum, under the keys accountPlan
        // and profile.
        profileIntent.putExtra("accountPlan", plan.getValue());
        profileIntent.putExtra("profile", profile);
        getActivity().finishAffinity();
        startActivity(profileIntent);
    }

    /**
     * A successful upload continues into plan routing; a failure only stops the spinner, leaving
     * the user on the login form.
     */
    private void uploadProfile(ProfileDto profile, Pair<AccountPlan, Date> plan) {
        bag.add(viewModel.uploadProfile(profile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Timber.i("show plan");
                    startNextActivity(plan);
                    stopSpinner();
                }, throwable -> {
                    Timber.i(throwable, "upload profile failed");
                    stopSpinner();
                }));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers follow the view lifecycle, so they stop with the destroyed view and are
        // registered again for the new one; they prefill the fields from the stored credentials.
        viewModel.getLogin().observe(getViewLifecycleOwner(), s -> viewBinding.editUser.setText(s));
        viewModel.getPassword().observe(getViewLifecycleOwner(), s -> viewBinding.editPassword.setText(s));
    }
}
