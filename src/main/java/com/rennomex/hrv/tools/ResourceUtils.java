/*
 * Resource helpers that render a drawable resource to a bitmap and translate between chapter
 * content and title string resources. The translation swaps "content" and "title" inside resource
 * names, which relies on the paired naming of those strings. A LearnHolderId is mapped to its
 * content string.
 */
package com.rennomex.hrv.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ui.holder.LearnHolderId;

public class ResourceUtils {

    /**
     * The bitmap takes the drawable's intrinsic size. A drawable without an intrinsic size reports
     * -1, which makes createBitmap throw IllegalArgumentException.
     */
    public static Bitmap getBitmapFromDrawableResource(Context context, int drawableResourceId) {
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), drawableResourceId, null);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Convert id of content into the matching title string
     * @param contentResourceId Id of the chapter content string
     */
    public static String getContentTitle(int contentResourceId, Context context) {
        // The full resource name, for example "...:string/content_chapter_1", becomes
        // "...:string/title_chapter_1" after the replace.
        String contentString = context.getResources().getResourceName(contentResourceId);
        contentString = contentString.replace("content", "title");
        int titleResourceId = context.getResources().getIdentifier(contentString,"string", context.getPackageName());
        // If no matching title string exists, getIdentifier yields 0 and getString throws
        // Resources.NotFoundException.
        return context.getResources().getString(titleResourceId);
    }

    /**
     * Expects a resource entry name such as title_chapter_1, not displayed text. Returns 0 when no
     * matching content string exists.
     */
    public static int getResourceIdByTitle(String title, Context context) {
        String contentString = title.replace("title", "content");
        return context.getResources().getIdentifier(contentString,"string", context.getPackageName());
    }

    public static int getResourceIdByHolderId(final LearnHolderId id, final Context context) {
        switch (id) {
            case HRV:
                return R.string.content_chapter_1;
            case PULS_HRV:
                return R.string.content_chapter_2;
            case KURZ_LANG:
                return R.string.content_chapter_3;
            case BEST_PRACTICE:
                return R.string.content_best_practice;
            case MARATHON:
                return R.string.content_to_marathon;
            case ESSEN_STOERT:
                return R.string.content_food_intolerance;
            case BURNOUT:
                return R.string.content_burnout;
            case SCHEIDUNG:
                return R.string.content_divorce_stress;
        }
        // Reached for any holder id not listed above. 0 is never a valid resource id.
        return 0;
    }
}
