// Stand-in for the chart library's AnyChartView (AnyChart for Android, not served; the real view runs
// the chart script in a WebView with the library's JavaScript): a plain view that draws the chart's
// column series as bars with their x labels, in the series colour, from a zero baseline.
package com.anychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.json.JSONArray;

import chartdata.ChartEntry;
import charts.ColumnChart;
import script.ScriptObject;
import series.ColumnSeries;

public class AnyChartView extends View {
    private ColumnChart chart;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnyChartView(Context context) {
        this(context, null);
    }

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setChart(ScriptObject chart) {
        // Only column charts are kept, so any other chart leaves the view blank, while the
        // library's WebView renders every chart type it supports.
        this.chart = chart instanceof ColumnChart ? (ColumnChart) chart : null;
        StringBuilder description = new StringBuilder();
        if (this.chart != null) {
            for (ColumnSeries series : this.chart.series) {
                for (ChartEntry entry : series.entries) {
                    description.append(entry.x).append(": ").append(entry.value).append('\n');
                }
            }
        }
        setContentDescription(description.toString().trim());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chart == null) {
            return;
        }
        int count = 0;
        double max = 0;
        for (ColumnSeries series : chart.series) {
            count = Math.max(count, series.entries.size());
            for (ChartEntry entry : series.entries) {
                max = Math.max(max, entry.value);
            }
        }
        if (count == 0) {
            return;
        }
        float labelHeight = textPaint.getTextSize() * 1.5f;
        float plotHeight = getHeight() - getPaddingTop() - getPaddingBottom() - labelHeight;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float baseline = getPaddingTop() + plotHeight;
        int seriesCount = chart.series.size();
        for (int s = 0; s < seriesCount; s++) {
            ColumnSeries series = chart.series.get(s);
            barPaint.setColor(colorOf(series));
            for (int i = 0; i < series.entries.size(); i++) {
                ChartEntry entry = series.entries.get(i);
                float left = getPaddingLeft() + i * slot + slot * 0.15f + s * slot * 0.7f / seriesCount;
                float right = left + slot * 0.7f / seriesCount;
                // Negative values are drawn as empty bars at the baseline, whereas the library
                // draws negative columns below the zero line.
                float top = max > 0 ? baseline - (float) (Math.max(entry.value, 0) / max) * plotHeight : baseline;
                canvas.drawRect(left, top, right, baseline, barPaint);
                if (s == 0) {
                    canvas.drawText(entry.x, getPaddingLeft() + i * slot + slot / 2, baseline + textPaint.getTextSize() * 1.2f, textPaint);
                }
            }
        }
    }

    /** The colour the script gave the series (its color(...) call), else grey. */
    private static int colorOf(ColumnSeries series) {
        String argument = series.calls.get("color");
        if (argument != null) {
            try {
                return Color.parseColor(new JSONArray("[" + argument + "]").getString(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Color.GRAY;
    }
}
