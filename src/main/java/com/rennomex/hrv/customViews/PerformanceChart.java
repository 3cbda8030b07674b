/*
 * Paints performance categories on the 24-hour timeline: each analysis activity is matched by id
 * to the exercise with that server id, and its steps, held as second offsets from the exercise
 * begin, are folded into runs of one category. Each run is filled with its category's drawable
 * tiled along x, or with the missing color when the drawable is null. Setters store the analysis
 * or exercises and re-render through refreshChart; the renderer works on a half-size bitmap in
 * doInBackground and adds exercise divider lines last.
 */
package com.rennomex.hrv.customViews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.rennomex.hrv.R;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.dto.analysis.AnalysisActivityDto;
import com.rennomex.hrv.storage.dto.analysis.AnalysisDto;
import com.rennomex.hrv.storage.dto.analysis.AnalysisGroupType;
import com.rennomex.hrv.storage.dto.analysis.AnalysisPerformanceStepDto;
import com.rennomex.hrv.tools.AhUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.tuple.Triple;

public class PerformanceChart extends BaseChart {
    private List<ExerciseEntity> exercises = new ArrayList<>();
    private AnalysisDto analysis;

    private PerformanceChartRenderer task;

    public PerformanceChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PerformanceChart(Context context, AttributeSet attrs, int defStyleAttr) {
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

             // Nothing renders until the view has a size; cancel(false) lets the old task run on
             // until its next isCancelled check, where it returns null.
             task = new PerformanceChartRenderer(this, getContext(), this.getWidth()/2, this.getHeight()/2, analysis, exercises, date);
             task.execute();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        refreshChart(date);
    }

    static class PerformanceChartRenderer extends BaseChart.BaseChartRenderer {
        private int timerangeSeconds = 86400;
        /**
         * One step slot, 5 minutes in ms; a step covers [its start, start + stepMs].
         */
        private long stepMs = 5 * 60 * 1000L;

        private final List<ExerciseEntity> exercises;
        private final Resources res;
        private final AnalysisDto analysis;
        private int backgroundColor;
        private int missingColor;

        // Fill background
        private Paint bgPaint;
        private Paint iconPaint;

        public PerformanceChartRenderer(ImageView imageView, Context context, int viewWidth, int viewHeight, AnalysisDto analysis, List<ExerciseEntity> exercises, Date endDate) {
            super(imageView, context, viewWidth, viewHeight, endDate);
            this.exercises = exercises;
            this.analysis = analysis;
            res = context.getResources();

            backgroundColor = ContextCompat.getColor(context, R.color.performanceChartBackground);
            missingColor = ContextCompat.getColor(context, R.color.performanceChartMissing);

            // Background
            bgPaint = new Paint();
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setColor(ContextCompat.getColor(context, R.color.performanceChartBackground));

            // Icons
            iconPaint = new Paint();
            iconPaint.setAntiAlias(true);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            c.drawColor(backgroundColor);

            cal.setTime(endDate);
            cal.add(Calendar.SECOND, -timerangeSeconds);
            long minTs = cal.getTime().getTime();
            long maxTs = endDate.getTime();

            LongSparseArray<ExerciseEntity> ex_map = buildExerciseServerIdMap(exercises);

            if (analysis != null) {
                for (AnalysisActivityDto activity : analysis.activities) {
                    if (isCancelled()) return null;

                    AnalysisGroupType groupType = activity.groupType;
                    // An activity whose id matches no exercise server id draws nothing.
                    ExerciseEntity ex = ex_map.get(activity.id);
                    if (ex != null) {
                        long startTime = ex.getBegin();

                        // clear the first step slot of the exercise
                        float x1 = xForTimestamp(width, minTs, maxTs, startTime);
                        float x2 = xForTimestamp(width, minTs, maxTs, startTime + stepMs);
                        c.save();
                        // Wipes whatever an earlier activity drew into this exercise's first 5
                        // minutes before its own steps are drawn.
                        c.clipRect(x1, 0, x2, height);
                        c.drawColor(backgroundColor);
                        c.restore();

                        // fold steps
                        if (activity.performanceSteps.size() > 0) {
                            AnalysisPerformanceStepDto firstStep = activity.performanceSteps.get(0);
                            double step_score = firstStep.score;
                            long step_start = startTime + firstStep.startTime * 1000L;
                            long step_end = step_start + stepMs;

                            // Only the category (left) and drawable (right) are read; the category
                            // decides merging, the drawable fills the run.
                            Triple<Integer, String, Drawable> step_mapping = AhUtils.analysisMapping(res, groupType, step_score);
                            Integer step_score_mapping = step_mapping.getLeft();
                            Drawable step_text = step_mapping.getRight();

                            for (int i = 1; i < activity.performanceSteps.size(); i++) {
                                if (isCancelled()) return null;

                                // Draw performance chart or merge to step
                                AnalysisPerformanceStepDto step = activity.performanceSteps.get(i);

                                long step_time = startTime + step.startTime * 1000L;
                                double score = step.score;

                                // Mapping score to category
                                Triple<Integer, String, Drawable> mapping = AhUtils.analysisMapping(res, groupType, score);
                                Integer score_mapping = mapping.getLeft();
                                // This local is the step's drawable and hides the AnalysisDto
                                // field inside the loop.
                                Drawable analysis = mapping.getRight();

                                // calculate section
                                boolean changed = !score_mapping.equals(step_score_mapping);
                                // Example, steps at 0s, 300s, 600s in categories A, A, B: the run
                                // starts as [begin, begin+5min]; the 300s step is A and starts
                                // exactly at the run end, so the end moves to begin+10min; the
                                // 600s step is B, so [begin, begin+10min] is drawn with A's
                                // drawable and [begin+10min, begin+15min] opens.
                                if (changed || step_time > step_end) {
                                    // Draw step
                                    drawPerformanceStep(c, minTs, maxTs, step_start, step_end, res, step_text);

                                    // Update step values
                                    step_start = startTime + step.startTime * 1000L;
                                    step_end = step_start + stepMs;
                                    step_score_mapping = score_mapping;
                                    step_text = analysis;
                                } else {
                                    // Merged: the run now ends 5 minutes after this step's start.
                                    step_end = step_time + stepMs;
                                }
                            }

                            // Draw last step
                            drawPerformanceStep(c, minTs, maxTs, step_start, step_end, res, step_text);
                        }
                    }
                }
            }

            // Dividers are drawn over the filled runs.
            drawDivider(c, exercises, minTs, maxTs);

            return bitmap;
        }

        private void drawPerformanceStep(Canvas c, long minTs, long maxTs, long start, long end, Resources res, Drawable img) {
            // The end is limited to the window end so a run past endDate stops at the right edge;
            // a start before the window gives a negative x and the clip keeps only the visible
            // part.
            float x1 = xForTimestamp(c.getWidth(), minTs, maxTs, start);
            float x2 = xForTimestamp(c.getWidth(), minTs, maxTs, Math.min(end, maxTs));

            c.save();
            c.clipRect(x1, 0, x2, c.getHeight());
            if (img != null) {
                // draw tessellation image
                Bitmap b = Bitmap.createBitmap(c.getHeight(), c.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);
                img.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                img.draw(canvas);

                BitmapDrawable d = new BitmapDrawable(res, b);
                d.setTileModeX(Shader.TileMode.REPEAT);
                d.setBounds(c.getClipBounds());
                d.draw(c);
            } else {
                // draw solid color
                c.drawColor(missingColor);
            }
            // Dropping the clip lets later runs and the dividers draw across the whole canvas.
            c.restore();
        }
    }
}
