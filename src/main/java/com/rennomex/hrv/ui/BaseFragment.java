/*
 * Fragment base whose helper returns the host as BaseActivity, throwing ClassCastException for any
 * other host.
 */
package com.rennomex.hrv.ui;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    protected BaseActivity getBaseActivity() throws ClassCastException {
        return (BaseActivity) getActivity();
    }
}
