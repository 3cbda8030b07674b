package com.rennomex.hrv.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.rennomex.hrv.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The 24 h time axis under the charts: a tick and an "HH:00" label at every full hour, and a short
 * tick at every half hour, placed with the same mapping of the window ending at date onto the
 * width as the charts use, so the labels line up with the chart content above them.
 */
public class TimeLineView extends BaseChart {

    private TimeLineRenderer task;

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves the axis so that its right edge is date. HomeFragment calls this each minute with the
     * date it gives the charts.
     */
    public void refreshView(Date date) {
        refreshChart(date);
    }

    @Override
    protected void refreshChart(Date date) {
        super.refreshChart(date);

        if (this.getWidth() > 0 && this.getHeight() > 0) {
            if (task != null) task.cancel(false);

            // Drawn at full size, unlike the charts, so the labels stay sharp.
            task = new TimeLineRenderer(this, getContext(), this.getWidth(), this.getHeight(), date);
            task.execute();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        refreshChart(date);
    }

    static class TimeLineRenderer extends BaseChart.BaseChartRenderer {
        private final int timerangeSeconds = 86400;
        private final int backgroundColor;
        private final Paint tickPaint;
        private final Paint textPaint;
        private final float tickLength;

        public TimeLineRenderer(ImageView imageView, Context context, int viewWidth, int viewHeight, Date endDate) {
            super(imageView, context, viewWidth, viewHeight, endDate);

            backgroundColor = ContextCompat.getColor(context, R.color.hrvWhite);

            tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            tickPaint.setStyle(Paint.Style.STROKE);
            tickPaint.setColor(ContextCompat.getColor(context, R.color.home_screens_timeline_text));
            tickPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.verticalChartLine));

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(context.getResources().getDimension(R.dimen.home_screens_timeline_text_size));
            textPaint.setColor(ContextCompat.getColor(context, R.color.home_screens_timeline_text));

            tickLength = context.getResources().getDimension(R.dimen.home_screens_timeline_tick);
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

            // Starts at the first full or half hour after the left edge.
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) < 30 ? 30 : 60);

            float baseline = tickLength + (height - tickLength - textPaint.ascent() - textPaint.descent()) / 2f;
            while (cal.getTimeInMillis() <= maxTs) {
                if (isCancelled()) return null;

                float x = xForTimestamp(width, minTs, maxTs, cal.getTimeInMillis());
                if (cal.get(Calendar.MINUTE) == 0) {
                    c.drawLine(x, 0, x, tickLength, tickPaint);
                    String label = String.format(Locale.ROOT, "%02d:00", cal.get(Calendar.HOUR_OF_DAY));
                    c.drawText(label, x, baseline, textPaint);
                } else {
                    c.drawLine(x, 0, x, tickLength / 2f, tickPaint);
                }
                cal.add(Calendar.MINUTE, 30);
            }
            return bitmap;
        }
    }
}
