/*
 * Base for the chart views: a subclass stores its data and end date, and a refresh starts an
 * AsyncTask renderer that draws a bitmap off the UI thread and hands it to the view. The renderer
 * base holds the target size, the window end, its own Calendar and the divider paint, and provides
 * the timestamp-to-x mapping, exercise divider lines and a server id lookup.
 */
package com.rennomex.hrv.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.rennomex.hrv.R;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

abstract class BaseChart extends AppCompatImageView {

    /**
     * Defaults to now, so a refresh from a size change before any setter still has a window end.
     */
    protected Date date = new Date();

    public BaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the date; subclasses call this first, so later size changes re-render with the
     * same date.
     */
    protected void refreshChart(Date date) {
        this.date = date;
    }

    abstract static class BaseChartRenderer extends AsyncTask<Void, Void, Bitmap> {
        protected final int width;
        protected final int height;
        protected final Date endDate;
        protected final Calendar cal;
        /**
         * Held weakly so a pending render does not keep the view alive; if the view is gone, the
         * bitmap is dropped.
         */
        private final WeakReference<ImageView> imageView;
        protected final int dividerAlpha = 85;
        protected final Paint dividerPaint;

        public BaseChartRenderer(ImageView imageView, Context context, int viewWidth, int viewHeight, Date endDate) {
            this.imageView = new WeakReference<>(imageView);
            this.width = viewWidth;
            this.height = viewHeight;
            this.endDate = endDate;
            cal = GregorianCalendar.getInstance();

            // Divider Line
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setStyle(Paint.Style.STROKE);
            dividerPaint.setColor(ContextCompat.getColor(context, R.color.chartVerticalLine));
            dividerPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.verticalChartLine));
            dividerPaint.setAlpha(dividerAlpha);
        }

        /**
         * Runs on the UI thread; FIT_XY stretches the bitmap over the whole view, so a half-size
         * render still fills it.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            ImageView v = imageView.get();
            if (v != null) {
                v.setScaleType(ScaleType.FIT_XY);
                v.setImageBitmap(bitmap);
            }
        }

        /**
         * Draws a full-height line at each exercise begin after the window start, and stops early
         * once the task is cancelled.
         */
        protected void drawDivider(Canvas canvas, List<ExerciseEntity> exercises, long minTs, long maxTs) {
            for (ExerciseEntity exercise : exercises) {
                if (isCancelled()) return;

                if (exercise.getBegin() > minTs) {
                    float x = xForTimestamp(canvas.getWidth(), minTs, maxTs, exercise.getBegin());
                    canvas.drawLine(x, 0, x, canvas.getHeight(), dividerPaint);
                }
            }
        }

        /**
         * Exercises without a server id are left out; with a duplicate id, the later one replaces
         * the earlier.
         */
        protected LongSparseArray<ExerciseEntity> buildExerciseServerIdMap(List<ExerciseEntity> exercises) {
            LongSparseArray<ExerciseEntity> map = new LongSparseArray<>();

            for (ExerciseEntity item: exercises) {
                if (item.getServerId() != null) {
                    map.put(item.getServerId(), item);
                }
            }
            return map;
        }

        /**
         * Linear map of the window onto [0, width]; e.g. width 500 over a 24h window, a timestamp
         * 6h after minTs gives 500 * 21600000 / 86400000 = 125, and timestamps outside the window
         * fall below 0 or above width.
         */
        protected float xForTimestamp(float width, long minTs, long maxTs, long timestamp) {
            // x = (w * ts - w * minTs) / d = w * (ts - minTs) / d
            return (width * (timestamp - minTs)) / (maxTs - minTs);
        }
    }
}
