/*
 * Infers the soft keyboard's height on every global layout pass of the activity's decor view and
 * mirrors it as bottom padding on the given content view. The listener only runs between enable()
 * and disable(), and both pass the same listener field, so disable() removes exactly what enable()
 * added. The static show and hide helpers are independent of any instance and go through
 * InputMethodManager.
 */
package com.rennomex.hrv.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import timber.log.Timber;

/**
 * Pads the bottom of the content view by the height of the soft keyboard while it is visible.
 * Based on height of activity
 */
public class KeyboardUtils {
    private static final String TAG = "KeyboardUtils";

    /**
     * Used both to register the layout listener and to measure the visible window frame.
     */
    private View decorView;
    private View contentView;

    public KeyboardUtils(Activity activity, View contentView) {
        decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
    }

    public void enable() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void disable() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Does nothing when either argument is null. The keyboard is only requested if the view
     * actually takes focus.
     */
    public static void showSoftKeyboard(Context context, View view) {
        if (context != null && view != null) {
            if (view.requestFocus()) {
                // show the keyboard automatically
                InputMethodManager inputManager =
                        (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    Timber.tag(TAG).w("Could not show soft keyboard");
                }
            }
        }
    }

    /**
     * Hiding uses the view's window token, so any view in the same window works. Null arguments
     * are ignored.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager inputManager =
                    (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else {
                Timber.tag(TAG).w("Could not hide soft keyboard");
            }
        }
    }


    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    decorView.getWindowVisibleDisplayFrame(r);
                    // Determine if keyboard is visible
                    Resources resources = decorView.getContext().getResources();
                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    // The keyboard height is the display height minus the bottom of the visible
                    // frame. For example, a 2000 px display with a frame bottom at 1200 gives 800
                    // px of padding.
                    int keyboardHeight = displayMetrics.heightPixels - r.bottom;
                    if (keyboardHeight != 0) {
                        // Padding is only written when it differs, so layout passes with an
                        // unchanged height leave the view untouched.
                        if (contentView.getPaddingBottom() != keyboardHeight) {
                            // setPadding also sets left, top and right padding to 0, so any other
                            // padding on the content view is replaced.
                            contentView.setPadding(0, 0, 0, keyboardHeight);
                        }
                    } else {
                        if (contentView.getPaddingBottom() != 0) {
                            contentView.setPadding(0, 0, 0, 0);
                        }
                    }
                }
            };
}
