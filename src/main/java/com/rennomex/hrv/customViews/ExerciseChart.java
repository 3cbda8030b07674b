/*
 * Draws a 24-hour timeline of exercises, each spanning from its begin to the next exercise's
 * begin, or to the right edge for the last one, with its title and icons for situation, mood and
 * company. Setting exercises stores the list and date and calls refreshChart, which starts a new
 * renderer only once the view has a size; onSizeChanged then renders whatever was stored. The
 * renderer draws into a half-size bitmap in doInBackground and finishes with divider lines at each
 * exercise begin.
 */
package com.rennomex.hrv.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.rennomex.hrv.R;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.enums.Company;
import com.rennomex.hrv.storage.db.enums.Mood;
import com.rennomex.hrv.storage.db.enums.Situation;
import com.rennomex.hrv.tools.ResourceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ExerciseChart extends BaseChart {
    private List<ExerciseEntity> exercises = new ArrayList<>();

    private ExerciseChartRenderer task;

    public ExerciseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExercises(Date date, List<ExerciseEntity> exercises) {
        this.exercises = exercises;
        refreshChart(date);
    }

    @Override
    protected void refreshChart(Date date) {
        super.refreshChart(date);

        // Before layout the size is zero, so nothing renders here; the stored list and date are
        // drawn when onSizeChanged calls back in.
        if (this.getWidth() > 0 && this.getHeight() > 0) {
            // cancel(false) does not interrupt the running task; its doInBackground polls
            // isCancelled and returns null, and AsyncTask then calls onCancelled instead of
            // onPostExecute, so the older result is not posted.
            if (task != null) task.cancel(false);

            // The bitmap has half the view's width and height, a quarter of the pixels, and
            // onPostExecute stretches it back with FIT_XY.
            task = new ExerciseChartRenderer(this, getContext(), this.getWidth()/2, this.getHeight()/2, exercises, date);
            task.execute();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        refreshChart(date);
    }

    static class ExerciseChartRenderer extends BaseChart.BaseChartRenderer {
        private final Rect textBounds = new Rect();
        private final RectF bitmapBounds = new RectF();
        /**
         * Window length in seconds: 24 hours ending at endDate.
         */
        private int timerangeSeconds = 86400;
        private final List<ExerciseEntity> exercises;

        private Paint linePaint;
        private Paint textPaint;
        private Paint bitmapPaint;

        private int backgroundColor;

        private HashMap<Mood, Bitmap> moods;
        private HashMap<Situation, Bitmap> situations;
        private HashMap<Company, Bitmap> companies;

        private RectF dotRect = new RectF();

        /**
         * Drawn before the last exercise's title only, at a third of its bitmap size.
         */
        private Bitmap dot;

        /**
         * Gap from the top and from each exercise's left edge to its title and icons.
         */
        private float padding;

        public ExerciseChartRenderer(ImageView imageView, Context context, int viewWidth, int viewHeight, List<ExerciseEntity> exercises, Date endDate) {
            super(imageView, context, viewWidth, viewHeight, endDate);
            this.exercises = exercises;

            backgroundColor = ContextCompat.getColor(context, R.color.exerciseChartBackground);

            textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);

            linePaint = new Paint();
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setAntiAlias(true);
            linePaint.setColor(ResourcesCompat.getColor(context.getResources(), R.color.divider, null));
            linePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.exerciseChartLineWidth));

            bitmapPaint = new Paint();
            bitmapPaint.setStyle(Paint.Style.STROKE);
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setColor(ResourcesCompat.getColor(context.getResources(), R.color.exerciseChartIcon, null));

            textPaint.setAntiAlias(true);
            textPaint.setTextSize(context.getResources().getDimension(R.dimen.exerciseChartTextSize));
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(ResourcesCompat.getColor(context.getResources(), R.color.exerciseChartText, null));

            moods = new HashMap<>();
            moods.put(Mood.GOOD, ResourceUtils.getBitmapFromDrawableResource(context, R.drawable.ic_happy));
            moods.put(Mood.BAD, ResourceUtils.getBitmapFromDrawableResource(context, R.drawable.ic_sad));

            situations = new HashMap<>();
            situations.put(Situation.PRIVATE, ResourceUtils.getBitmapFromDrawableResource(context, R.drawable.ic_private));
            situations.put(Situation.JOB, ResourceUtils.getBitmapFromDrawableResource(context, R.drawable.ic_job));

            companies = new HashMap<>();
            companies.put(Company.ALONE, ResourceUtils.getBitmapFromDrawableResource(context, R.drawable.ic_alone));
            companies.put(Company.PARTNER, ResourceUtils.getBitmapFromDrawableResource(context, R.drawable.ic_partner));
            companies.put(Company.GROUP, ResourceUtils.getBitmapFromDrawableResource(context, R.drawable.ic_group));

            padding = context.getResources().getDimension(R.dimen.exerciseChartPadding);

            dot = ResourceUtils.getBitmapFromDrawableResource(context, R.drawable.bg_start_button);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            c.drawColor(backgroundColor);

            // The window is [endDate - 24h, endDate] in epoch milliseconds; cal belongs to this
            // renderer alone.
            cal.setTime(endDate);
            cal.add(Calendar.SECOND, -timerangeSeconds);
            long minTs = cal.getTime().getTime();
            long maxTs = endDate.getTime();

            for (int i = 0; i < exercises.size(); i++) {
                if (isCancelled()) return null;

                ExerciseEntity ex = exercises.get(i);
                // The last exercise runs to the right edge; any other ends where the next one in
                // list order begins.
                boolean is_last = i >= exercises.size()-1;

                float x1 = xForTimestamp(width, minTs, maxTs, ex.getBegin());
                float x2;
                if (is_last) {
                    x2 = c.getWidth();
                } else {
                    ExerciseEntity exNext = exercises.get(i + 1);
                    x2 = xForTimestamp(width, minTs, maxTs, exNext.getBegin());
                }

                // cut out gap between exercises
                c.save();
                // Repainting this span with the background wipes any title or icons from an
                // earlier exercise that overflowed into it, so each exercise's content is cut at
                // the next one's begin.
                c.clipRect(x1, 0, x2, c.getHeight());
                c.drawColor(backgroundColor);
                c.restore();

                // draw icons & title
                String title = ex.getTitle();
                // One text line from ascent to descent; the icon row sits below it at 2*padding +
                // textHeight.
                float textHeight = textPaint.descent() - textPaint.ascent();
                if (is_last) {
                    // The dot is scaled to a third of its size and centred on the text line: top =
                    // padding + textHeight/2 - (dotHeight/3)/2.
                    dotRect.set(0, 0, dot.getWidth()/3f, dot.getHeight()/3f);
                    dotRect.offsetTo(x1 + padding, padding + textHeight/2f - dot.getHeight()/6f);
                    c.drawBitmap(dot, null, dotRect, bitmapPaint);

                    // A baseline of padding - ascent puts the text top at padding; the title is
                    // shifted right by the dot's drawn width.
                    c.drawText(title, x1 + padding + dot.getWidth()/3f, padding - textPaint.ascent(), textPaint);
                } else {
                    c.drawText(title, x1 + padding, padding - textPaint.ascent(), textPaint);
                }

                float xPos = x1 + padding;
                List<Bitmap> icons = getVisibleIcons(ex);
                for (Bitmap b : icons) {
                    // Icons are drawn at a third of their bitmap size in one row, each directly
                    // after the previous one with no gap.
                    bitmapBounds.set(xPos, 2*padding + textHeight, xPos + b.getWidth() / 3f, 2*padding + textHeight + b.getHeight() / 3f);
                    c.drawBitmap(b, null, bitmapBounds, bitmapPaint);

                    xPos += b.getWidth() / 3f;
                }
            }

            // Dividers are drawn last so they sit over the exercise spans.
            drawDivider(c, exercises, minTs, maxTs);

            return bitmap;
        }

        /**
         * Icon order is situation, mood, company; a value with no bitmap in its map, null
         * included, adds no icon.
         */
        private List<Bitmap> getVisibleIcons(ExerciseEntity ex) {
            List<Bitmap> icons = new ArrayList<>();

            Bitmap sit = situations.get(ex.getSituation());
            if (sit != null) icons.add(sit);

            Bitmap mood = moods.get(ex.getMood());
            if (mood != null) icons.add(mood);

            Bitmap com = companies.get(ex.getCompany());
            if (com != null) icons.add(com);

            return icons;
        }
    }
}
