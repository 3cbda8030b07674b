/*
 * Draws a 24-hour heart-rate chart into a bitmap on a background task, with exercise dividers
 * drawn over it. Callers hand in measurements and exercises with setValues or setExercises; each
 * of those calls, and each size change, goes through refreshChart, which cancels any renderer
 * still running and starts a new one for the current size and date. The renderer pairs consecutive
 * measurements, shading the band between their minimum and maximum and drawing the average as a
 * line on top, and leaves a gap wherever two samples are more than 15 minutes apart.
 */
package com.rennomex.hrv.customViews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.rennomex.hrv.R;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.entity.HrmChartEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PulseChart extends BaseChart {
    private List<HrmChartEntity> hrmEntities = new ArrayList<>();
    private List<ExerciseEntity> exercises = new ArrayList<>();

    private PulseChartRenderer task;

    public PulseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PulseChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces both lists and redraws for the given date; the lists are stored by reference and
     * passed to the renderer, which reads them on its background thread.
     */
    public void setValues(Date date, List<HrmChartEntity> hrmEntities, List<ExerciseEntity> exercises) {
        this.hrmEntities = hrmEntities;
        this.exercises = exercises;
        refreshChart(date);
    }

    /**
     * Keeps the current heart-rate list and only swaps the exercises before redrawing.
     */
    public void setExercises(Date date, List<ExerciseEntity> exercises) {
        this.exercises = exercises;
        refreshChart(date);
    }

    @Override
    protected void refreshChart(Date date) {
        super.refreshChart(date);

        // Before layout the view has no size, so no renderer is started; onSizeChanged calls back
        // here once a size exists.
        if (getWidth() > 0 && getHeight() > 0) {
            if (task != null) {
                // cancel(false) does not interrupt the running task; it only sets the flag that
                // doInBackground checks once per segment, so an outdated render stops early and
                // returns null.
                task.cancel(false);
            }
            // Renders at half the view's width and height, e.g. a 1080x400 view gets a 540x200
            // bitmap.
            task = new PulseChartRenderer(this, getContext(), getWidth() / 2, getHeight() / 2, hrmEntities, exercises, date);
            task.execute();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Redraws with the stored date because the bitmap size is fixed when a renderer is
        // created.
        refreshChart(date);
    }

    static class PulseChartRenderer extends BaseChart.BaseChartRenderer {
        private final List<HrmChartEntity> hrmEntities;
        private final List<ExerciseEntity> exercises;
        private final Resources res;

        private final Path path;

        private final int backgroundColor;
        private final Paint linePaint;
        private final Paint fillPaint;
        private final Paint bgPaint;

        private final long timerangeMs = 1000 * 60 * 60 * 24;
        private final long distanceMs = 1000 * 60;
        private final int minPulse = 20;
        private final int maxPulse = 200;

        public PulseChartRenderer(ImageView view, Context context, int width, int height, List<HrmChartEntity> hrmEntities, List<ExerciseEntity> exercises, Date date) {
            super(view, context, width, height, date);
            path = new Path();

            this.exercises = exercises;
            this.hrmEntities = hrmEntities;
            res = context.getResources();
            backgroundColor = ContextCompat.getColor(context, R.color.pulseChartBackground);

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(ContextCompat.getColor(context, R.color.pulseChartExtremesLine));

            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(ContextCompat.getColor(context, R.color.pulseChartLine));
            linePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.pulseChartLineWidth));
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            linePaint.setStrokeJoin(Paint.Join.ROUND);

            bgPaint = new Paint();
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setColor(ContextCompat.getColor(context, R.color.pulseChartBackground));
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // The bitmap takes the half-size dimensions given to the constructor, so the canvas
            // width and height used below equal those values.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(backgroundColor);

            // The window runs from 86400 seconds before endDate up to endDate, so from and to span
            // exactly one day in milliseconds.
            cal.setTime(endDate);
            cal.add(Calendar.SECOND, -86400);

            long from = cal.getTime().getTime();
            long to = endDate.getTime();

            buildExerciseServerIdMap(exercises);
            // With fewer than two measurements no segment can be formed, and only the background
            // and dividers are drawn.
            if (hrmEntities.size() > 1) {
                for (int i = 1; i < hrmEntities.size(); i++) {
                    if (isCancelled())
                        return null;

                    int avgPulse1 = hrmEntities.get(i - 1).getAvgValue();
                    int minPulse1 = hrmEntities.get(i - 1).getMinValue();
                    int maxPulse1 = hrmEntities.get(i - 1).getMaxValue();
                    long timestamp1 = hrmEntities.get(i - 1).getTimestamp();

                    int avgPulse2 = hrmEntities.get(i).getAvgValue();
                    int minPulse2 = hrmEntities.get(i).getMinValue();
                    int maxPulse2 = hrmEntities.get(i).getMaxValue();
                    long timestamp2 = hrmEntities.get(i).getTimestamp();

                    // Pairs are taken in list order; when the next sample is more than 900000 ms
                    // later, nothing is drawn between the two, e.g. samples at 10:00 and 10:20
                    // leave a gap while 10:00 and 10:10 are joined.
                    if (timestamp2 - timestamp1 > 15 * 60 * 1000)
                        continue;

                    float x1 = xForTimestamp(canvas.getWidth(), from, to, timestamp1);
                    float minY1 = yForPulse(canvas.getHeight(), minPulse1);
                    float maxY1 = yForPulse(canvas.getHeight(), maxPulse1);
                    float avgY1 = yForPulse(canvas.getHeight(), avgPulse1);

                    float x2 = xForTimestamp(canvas.getWidth(), from, to, timestamp2);
                    float minY2 = yForPulse(canvas.getHeight(), minPulse2);
                    float maxY2 = yForPulse(canvas.getHeight(), maxPulse2);
                    float avgY2 = yForPulse(canvas.getHeight(), avgPulse2);

                    // The shared path is reset for each segment, then traces min to max at the
                    // first sample, across to max and down to min at the second, closing into a
                    // band.
                    path.reset();
                    path.moveTo(x1, minY1);
                    path.lineTo(x1, maxY1);
                    path.lineTo(x2, maxY2);
                    path.lineTo(x2, minY2);
                    path.close();
                    canvas.drawPath(path, fillPaint);

                    // Drawn after the band so the average line stays visible on top of the fill.
                    canvas.drawLine(x1, avgY1, x2, avgY2, linePaint);
                }
            }

            // Called after the pulse data so the dividers are painted over it.
            drawDivider(canvas, exercises, from, to);

            return bitmap;
        }

        /**
         * Maps pulse linearly onto the height, with 20 at the bottom and 200 at the top; e.g.
         * height 100 and pulse 110 give 100 - 90/180*100 = 50. Values outside 20 to 200 land
         * outside the bitmap.
         */
        private float yForPulse(float height, int pulse) {
            return height - (float) (pulse - minPulse) / (maxPulse - minPulse) * height;
        }

        private static class HrmValue {

            long timestamp;
            int pulse;

            public HrmValue(long tstamp, int pulse) {
                this.timestamp = tstamp;
                this.pulse = pulse;
            }
        }
    }
}
