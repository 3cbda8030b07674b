/*
 * Draws a day-long line of regeneration scores into a bitmap on a background task, one point per
 * scored activity, placed at the start time of its matching exercise, with exercise dividers drawn
 * over it. The analysis and the exercise list can be set separately or together; every setter and
 * each size change goes through refreshChart, which cancels any unfinished renderer and starts a
 * new one at half the view's size. Activities are matched to exercises through a map keyed by
 * exercise server id, and two neighbouring scored activities are joined only when both match.
 */
package com.rennomex.hrv.customViews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.rennomex.hrv.R;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.dto.analysis.AnalysisActivityDto;
import com.rennomex.hrv.storage.dto.analysis.AnalysisDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RegenerationChart extends BaseChart {
    private List<ExerciseEntity> exercises = new ArrayList<>();
    private AnalysisDto analysis;

    private RegenerationChartRenderer task;

    public RegenerationChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegenerationChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnalysis(AnalysisDto analysis) {
        this.analysis = analysis;
        refreshChart(date);
    }

    /**
     * Redraws with no analysis, leaving only the background and the exercise dividers.
     */
    public void clearAnalysis() {
        this.analysis = null;
        refreshChart(date);
    }

    public void setValues(Date date, List<ExerciseEntity> exercises, AnalysisDto analysis) {
        this.analysis = analysis;
        this.exercises = exercises;
        refreshChart(date);
    }

    public void setExercises(Date date, List<ExerciseEntity> exercises) {
        this.exercises = exercises;
        refreshChart(date);
    }

    @Override
    protected void refreshChart(Date date) {
        super.refreshChart(date);

        // Nothing is rendered until the view has a size; onSizeChanged starts it once layout gives
        // one.
        if (getWidth() > 0 && getHeight() > 0) {
            if (task != null) {
                // cancel(false) only flags the old task, and this renderer never checks the flag
                // while drawing, so an outdated task still runs to the end.
                task.cancel(false);
            }
            task = new RegenerationChartRenderer(this, getContext(), getWidth() / 2, getHeight() / 2, analysis, exercises, date);
            task.execute();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshChart(date);
    }

    static class RegenerationChartRenderer extends BaseChartRenderer {
        private final List<ExerciseEntity> exercises;

        private final Resources res;
        private final Paint linePaint;
        private final Paint bgPaint;
        private final int backgroundColor;

        private final int timerangeS = 86400;
        private final int minScore = 1;
        private final int maxScore = 10;
        private final AnalysisDto analysis;

        public RegenerationChartRenderer(ImageView view, Context context, int width, int height, AnalysisDto analysisDto, List<ExerciseEntity> exercises, Date date) {
            super(view, context, width, height, date);
            this.exercises = exercises;
            this.analysis = analysisDto;
            res = context.getResources();

            backgroundColor = ContextCompat.getColor(context, R.color.regenerationChartBackground);

            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(ContextCompat.getColor(context, R.color.regenerationChartLine));
            linePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.regenerationChartLineWidth));
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            linePaint.setStrokeJoin(Paint.Join.ROUND);

            bgPaint = new Paint();
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setColor(ContextCompat.getColor(context, R.color.regenerationChartBackground));
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(backgroundColor);

            // Looked up below by activity id, so each scored activity is placed at the begin time
            // of the exercise with that server id.
            LongSparseArray<ExerciseEntity> exerciseServerIdToEntityMap = buildExerciseServerIdMap(exercises);

            // roll date backwards
            cal.setTime(endDate);
            // From is exactly 86400 seconds before endDate and to is endDate, both in
            // milliseconds.
            cal.add(Calendar.SECOND, -timerangeS);
            long from = cal.getTime().getTime();
            long to = endDate.getTime();

            if (analysis != null) {
                // skip activities without score
                List<AnalysisActivityDto> acs = new ArrayList<>();
                for(AnalysisActivityDto a : analysis.activities) {
                    // Scores of zero or below are dropped before pairing, so a pair can step over
                    // an unscored activity and join the scored ones on either side of it.
                    if(a.score10>0)
                        acs.add(a);
                }

                // A single scored activity forms no pair, so no line is drawn for it.
                if (acs.size() > 1) {
                    for (int i = 1; i < acs.size(); i++) {
                        AnalysisActivityDto a1 = acs.get(i - 1);
                        AnalysisActivityDto a2 = acs.get(i);

                        ExerciseEntity ex1 = exerciseServerIdToEntityMap.get(a1.id);
                        ExerciseEntity ex2 = exerciseServerIdToEntityMap.get(a2.id);
                        // If either activity has no matching exercise the pair is skipped and
                        // nothing bridges it: for scored activities A, B and C where B has no
                        // exercise, neither A to B nor B to C is drawn, so A and C stay
                        // unconnected.
                        if (ex1 == null || ex2 == null)
                            continue;

                        // Uses the renderer's width and height, which equal the size of the bitmap
                        // created above.
                        float x1 = xForTimestamp(width, from, to, ex1.getBegin());
                        float y1 = yForScore10(height, a1.score10);

                        float x2 = xForTimestamp(width, from, to, ex2.getBegin());
                        float y2 = yForScore10(height, a2.score10);

                        canvas.drawLine(x1, y1, x2, y2, linePaint);
                    }
                }
            }

            // Called after the score line so the dividers are painted over it.
            drawDivider(canvas, exercises, from, to);
            return bitmap;
        }

        /**
         * Maps scores linearly with 1 at the bottom and 10 at the top; e.g. height 90 and score
         * 5.5 give 90 - 4.5/9*90 = 45. A score between 0 and 1 passes the filter above but lands
         * below the bitmap's bottom edge.
         */
        private float yForScore10(float height, double score10) {
            return height - ((float)score10 - 1) / 9 * height;
        }
    }
}
