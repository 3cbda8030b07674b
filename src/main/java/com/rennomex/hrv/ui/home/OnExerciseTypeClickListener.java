package com.rennomex.hrv.ui.home;

import com.rennomex.hrv.storage.db.entity.ActivityEntity;

/**
 * Interface definition for callbacks to be invoked when a exercise type has been clicked.
 */
public interface OnExerciseTypeClickListener {
    /**
     * Called when a exercise type has been clicked.
     *
     * @param type the clicked exercise type
     */
    void onClick(ActivityEntity type);
}
