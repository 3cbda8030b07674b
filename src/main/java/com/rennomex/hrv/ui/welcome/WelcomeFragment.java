/*
 * Shows the welcome layout and passes each of its three button taps to the hosting activity
 * through WelcomeNavigationListener. The listener is set in onAttach and cleared in onDetach, and
 * the click handlers set up in onCreateView read it when a tap happens.
 */
package com.rennomex.hrv.ui.welcome;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennomex.hrv.databinding.FragmentWelcomeBinding;
import com.rennomex.hrv.ui.BaseFragment;

/**
 * Welcome screen after the intro: choose a product, learn about HRV, or log in. The hosting
 * activity carries out the navigation.
 */
public class WelcomeFragment extends BaseFragment {

    public static final String FRAGMENT_TAG = "WelcomeFragment";

    /**
     * Implemented by the hosting activity.
     */
    public interface WelcomeNavigationListener {
        void navigateToProductActivity();

        void navigateToLearnActivity();

        void navigateToLogin();
    }

    /**
     * Holds the hosting activity only while attached, so the fragment does not keep a reference to
     * it after detaching.
     */
    private WelcomeNavigationListener listener;

    public static WelcomeFragment newInstance() {
        WelcomeFragment fragment = new WelcomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement
        // WelcomeNavigationListener, so every activity that hosts this fragment must implement it.
        listener = (WelcomeNavigationListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentWelcomeBinding binding = FragmentWelcomeBinding.inflate(inflater, container, false);
        // The handlers read the field at tap time, so they reach whichever activity is attached
        // then.
        binding.btnProducts.setOnClickListener(v -> listener.navigateToProductActivity());
        binding.btnLearn.setOnClickListener(v -> listener.navigateToLearnActivity());
        binding.btnLogin.setOnClickListener(v -> listener.navigateToLogin());
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }
}
