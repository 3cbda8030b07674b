/*
 * Supplies images for HTML text rendering by loading each image source from the app's assets under
 * "images/" and scaling it to fill the target view's width. getDrawable calls the static loader
 * and then sets the bounds so the image keeps its aspect ratio. The target view must already be
 * measured, because the width comes from its measured size.
 */
package com.rennomex.hrv.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class ImageGetter implements Html.ImageGetter {
    private Context context;
    private Activity activity;
    private View target;

    public ImageGetter(Context context, Activity activity, View target) {
        this.context = context;
        this.activity = activity;
        this.target = target;
    }

    /**
     * Returns null when the asset cannot be opened, because the IOException is only logged. The
     * stream is closed in finally whether or not decoding succeeded.
     */
    public static Drawable getDrawableFromAssets(Context context, String source) {
        Drawable drawable = null;
        InputStream is = null;
        try {
            is = context.getAssets().open("images/" + source);
            drawable = Drawable.createFromStream(is, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    @Override
    public Drawable getDrawable(String source) {

        // Get screen width and height in pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        // The image is scaled to the measured width of the target view
        int imageWidth = target.getMeasuredWidth();

        // padding of the target view.
        imageWidth -= target.getPaddingStart();
        // The usable width excludes start and end padding. If the view has not been measured yet,
        // its measured width is 0, so this value is zero or negative.
        imageWidth -= target.getPaddingEnd();

        Drawable drawable = getDrawableFromAssets(context, source);
        if (drawable != null) {
            int width = imageWidth;
            // The height keeps the aspect ratio. For example, a 1000 px usable width and a 500x250
            // image give bounds of 1000x500.
            drawable.setBounds(0, 0, width, (int) (((float) width / drawable.getIntrinsicWidth()) * drawable.getIntrinsicHeight()));
        }

        return drawable;
    }
}
