package com.rennomex.hrv.ui.home;

import android.view.View;

/**
 * Interface definition for callbacks to be invoked when a view is clicked.
 */
public interface OnButtonClickListener {
    /**
     * Called when button has been clicked.
     *
     * @param view the clicked view
     */
    void onClick(View view);
}
