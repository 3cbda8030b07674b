/*
 * Converts dp to pixels by multiplying by the display density and rounding to the nearest integer,
 * so 10 dp at density 2.75 gives 28 px.
 */
package com.rennomex.hrv.tools;

import android.content.Context;
import android.content.res.Resources;

public class PixelConverter {
    public static int dpToPx(int dp, Context context) {
        Resources r = context.getResources();
        float px = dp * r.getDisplayMetrics().density;
        return (int) (px + 0.5f);
    }
}
