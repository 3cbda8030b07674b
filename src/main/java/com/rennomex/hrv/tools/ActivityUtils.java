/*
 * Replaces whatever fragment sits in a container view through a FragmentTransaction. The two
 * shorter overloads pass false for the back stack flag, the animation flag, or both, and delegate
 * down to the six-argument version. That version starts the transaction, applies the options,
 * commits it and logs the commit id.
 */
package com.rennomex.hrv.tools;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennomex.hrv.R;
import com.google.common.base.Preconditions;

import timber.log.Timber;

public class ActivityUtils {

    private static final String TAG = "ActivityUtils";


    public static void replaceFragmentInActivity(FragmentManager fragmentManager, Fragment fragment, int frameId, String fragmentTag) {
        replaceFragmentInActivity(fragmentManager, fragment, frameId, fragmentTag, false);
    }

    public static void replaceFragmentInActivity(FragmentManager fragmentManager, Fragment fragment, int frameId, String fragmentTag, boolean addToBackstack) {
        replaceFragmentInActivity(fragmentManager, fragment, frameId, fragmentTag, addToBackstack, false);
    }

    public static void replaceFragmentInActivity(FragmentManager fragmentManager, Fragment fragment, int frameId, String fragmentTag, boolean addToBackstack, boolean animated) {
        // Both checks throw NullPointerException before any transaction begins. frameId and
        // fragmentTag are not checked.
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The custom animations must be set before replace so that they apply to it. The four ids
        // are used in order as enter, exit, pop-enter and pop-exit, and the last two play when the
        // back stack is popped.
        if (animated) {
            transaction.setCustomAnimations(
                    R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);
        }

        transaction.replace(frameId, fragment, fragmentTag);
        // Back navigation can return to the previous fragment only when the transaction is added
        // here. The tag is used as the name of the back stack entry.
        if (addToBackstack)
            transaction.addToBackStack(fragmentTag);
        // commit schedules the transaction rather than running it at once. The returned id is -1
        // when the transaction was not added to the back stack.
        int backstackId = transaction.commit();
        Timber.tag(TAG).d("backstack commit id: " + backstackId + " " + fragmentTag);
    }


}
