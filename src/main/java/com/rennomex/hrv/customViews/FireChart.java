/*
 * Shows the heart fire image from an analysis on the same 24-hour timeline as the other charts,
 * with exercise begin lines drawn over it. Setting or clearing the analysis, or setting the
 * exercises, stores the value and re-renders through refreshChart, which starts a renderer only
 * once the view has a size and cancels any still running. The renderer decodes the image bytes and
 * places them over the measurement span, or across the whole bitmap when that span is unknown.
 */
package com.rennomex.hrv.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.rennomex.hrv.R;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.dto.analysis.AnalysisDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FireChart extends BaseChart {
    private List<ExerciseEntity> exercises = new ArrayList<>();
    private AnalysisDto analysis;

    private FireChartRenderer task;

    public FireChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FireChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnalysis(AnalysisDto analysis) {
        this.analysis = analysis;
        refreshChart(date);
    }

    public void clearAnalysis() {
        this.analysis = null;
        refreshChart(date);
    }

    public void setExercises(Date date, List<ExerciseEntity> exercises) {
        this.exercises = exercises;
        refreshChart(date);
    }

    @Override
    protected void refreshChart(Date date) {
        super.refreshChart(date);

        if (this.getWidth() > 0 && this.getHeight() > 0) {
            if (task != null) task.cancel(false);

            // Renders at half size; onPostExecute stretches the result back over the view.
            task = new FireChartRenderer(this, getContext(), this.getWidth()/2, this.getHeight()/2, date, exercises, analysis);
            task.execute();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        refreshChart(date);
    }

    static class FireChartRenderer extends BaseChart.BaseChartRenderer {
        private final int timerangeS = 86400;
        private final List<ExerciseEntity> exercises;
        private final int backgroundColor;
        private AnalysisDto analysis;

        private android.graphics.Rect srcBounds = new android.graphics.Rect();
        private Rect dstBounds = new Rect();
        private Rect imgBounds = new Rect();

        public FireChartRenderer(ImageView imageView, Context context, int viewWidth, int viewHeight, Date endDate, List<ExerciseEntity> exercises, AnalysisDto analysis) {
            super(imageView, context, viewWidth, viewHeight, endDate);
            this.exercises = exercises;
            this.analysis = analysis;

            backgroundColor = ContextCompat.getColor(context, R.color.fireChartBackground);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            c.drawColor(backgroundColor);

            cal.setTime(endDate);
            cal.add(Calendar.SECOND, -timerangeS);
            long minTs = cal.getTime().getTime();
            long maxTs = endDate.getTime();

            // With no analysis, no image bytes, or bytes BitmapFactory cannot decode, only the
            // background and dividers are drawn.
            if (analysis != null && analysis.heartFireImage != null && analysis.heartFireImage.length > 0) {
                Bitmap fireBitmap = BitmapFactory.decodeByteArray(analysis.heartFireImage, 0, analysis.heartFireImage.length);
                if (fireBitmap != null) {
                    if (analysis.measurementBegin != null && analysis.measurementEnd != null) {
                        // draw fire with time offsets [0, 24h]
                        float x1 = xForTimestamp(width, minTs, maxTs, analysis.measurementBegin.getTime());
                        float x2 = xForTimestamp(width, minTs, maxTs, analysis.measurementEnd.getTime());
                        // The span is truncated to whole pixels and clamped to [0, width], so a
                        // measurement starting before the window is squeezed into the visible
                        // part, not cropped; e.g. width 500 with begin 6h and end 18h after minTs
                        // gives 125 to 375.
                        imgBounds.set(Math.max(0, (int) x1), 0, Math.min(width, (int) x2), height);
                    } else {
                        // stretch and fill complete chart area
                        imgBounds.set(c.getClipBounds());
                    }
                    // A null source rect scales the whole decoded image into imgBounds; a null
                    // paint draws with defaults.
                    c.drawBitmap(fireBitmap, null, imgBounds, null);
                }
            }

            // Dividers come after the image so they stay visible over it.
            drawDivider(c, exercises, minTs, maxTs);

            return bitmap;
        }
    }
}
