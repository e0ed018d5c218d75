/*
 * Shows a QR collection report screen: a column chart of amounts per day, drawn by sending script
 * statements to a chart view, above a paged list of records. onCreate shows a shimmer placeholder,
 * hides the list and issues two requests that both receive this activity. onItemSelected turns a
 * JSON object of dates and amounts into the chart. showEntries builds the list on its first call
 * and appends later pages. fetchTransactions asks for more records from offset itemCount, and
 * showEntries updates itemCount and stops the scroll loader once no new records arrive.
 */
package com.fennotro.reports;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import chartdata.ChartEntry;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.appcompat.widget.x_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.payment.PaymentResponseHandler;

import charts.ColumnChart;

import com.anychart.AnyChartView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;
import com.fennotro.data.EmptyRecyclerView;

import components.ChartComponent;

import elements.ChartElement;

import paging.PaginationHelper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import listing.CompositeAdapter;
import listing.FooterAdapter;
import listing.RecordList;
import app.adapter.RecyclerListener;

import app.util2.ApiUrls;
import common.Encryption;
import app.util2.QrReportHost;
import app.util2.RechargeRecordAdapter;
import app.util2.SelectionListener;
import common.TransactionListListener;
import app.util2.ViewChangeObserver;

import listeners.ItemClickHandler;

import org.json.JSONObject;

import script.ScriptObject;
import script.ScriptRunner;

import series.ColumnSeries;

public class QRCollectionReport extends AppCompatActivity implements QrReportHost, TransactionListListener, SelectionListener {
    /**
     * itemCount is the number of records held so far and is sent as the offset for the next page.
     * lastItemCount is the total the server counts; loading stops when a page reaches it or adds
     * no records.
     */
    public int itemCount = 0, lastItemCount = 0;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerView;
    public EmptyRecyclerView recyclerView;
    /**
     * Replaced by a fresh list on the first page and appended to on later pages; its size becomes
     * itemCount after every page.
     */
    public RecordList entries = new RecordList();
    public PaginationHelper scrollLoader;
    public AnyChartView barChart;
    /**
     * Created only by the first showEntries call, so adapter and scrollLoader are null until a
     * first page has been shown.
     */
    public CompositeAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcollection_report);
        getSupportActionBar().setTitle(R.string.qr_collection_report);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.rvReport);
        shimmerView = findViewById(R.id.shimmerReportView);
        emptyView = findViewById(R.id.empty_view);
        barChart = findViewById(R.id.barChart);

        recyclerView.setEmptyView(emptyView);
        // The placeholder stays up and the list hidden until showEntries swaps their visibility.
        shimmerView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // Both requests get this activity in several argument positions; onCreate does not wait
        // for either, so the screen starts in its placeholder state.
        new PaymentResponseHandler(this,
                this, this,
                FALSE, 5).sendRequest();

        new u4_2(this, this, ApiUrls.QR_COLLECTION_REPORT, new HashMap<>(), this, FALSE).b();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation acts as Back, then the default handling supplies the return value.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void fetchTransactions() {
        HashMap<String, String> params = new HashMap<>();
        // The offset is the count of records already held, so the first request sends 0 and, after
        // 20 records have been shown, the next one sends 20.
        params.put("offset", Encryption.encrypt(String.valueOf(itemCount)));

        new x_2(this, this, ApiUrls.QR_COLLECTION_REPORT_PAGE, params, this, FALSE, 3).d();
    }

    /**
     * Does nothing while isError is true. Otherwise result must be a JSON object that maps
     * "yyyy-MM-dd" dates to amounts.
     */
    @Override
    public final void onItemSelected(String result, boolean isError) {
        // An error result leaves the chart view without a chart.
        if (!isError) {
            ArrayList<ChartEntry> data = new ArrayList<>();

            // The response maps each date to its collected amount
            try {
                JSONObject obj = new JSONObject(result);
                Iterator<?> items = obj.keys();
                while (items.hasNext()) {
                    String day = (String) items.next();
                    String amount = obj.getString(day);
                    // d stays null when the key is not a yyyy-MM-dd date, and that day is then
                    // left out of the chart.
                    String d = null;
                    try {
                        // Both formats use the device's default locale, so the short month name in
                        // each "dd MMM" label follows the device language.
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(day);
                        d = new SimpleDateFormat("dd MMM").format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    BigDecimal value;
                    try {
                        // An amount BigDecimal cannot parse, such as "n/a", is charted as 0
                        // instead of dropping the day.
                        value = new BigDecimal(amount);
                    } catch (Exception e) {
                        value = new BigDecimal(BigInteger.ZERO);
                    }

                    if (d != null) {
                        data.add(new ChartEntry(d, value.doubleValue()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ColumnChart column = new ColumnChart();
            // Locale.US keeps numbers such as 5.0 written with a dot in the script text whatever
            // the device locale.
            Locale locale = Locale.US;

            // Series data is passed to the chart script as an array literal
            StringBuilder builder = new StringBuilder("[");
            for (ChartEntry entry : data) {
                builder.append(entry.toScript());
                builder.append(", ");
            }
            // Only the final space is trimmed, so two entries give "[a, b,]" and no entries give
            // "[]".
            if (!data.isEmpty()) {
                builder.setLength(builder.length() - 1);
            }
            ScriptObject series = new ColumnSeries(String.format(locale, column.name + ".column(%s)", builder.append("]").toString()));

            String themeColor = getResources().getString(R.string.theme_color);
            // Statements address chart objects through their name fields, so each ScriptObject is
            // built before any statement that uses its name.
            ScriptRunner.getInstance().run(String.format(locale, series.name + ".color(%s);", ScriptObject.quote(themeColor)));

            // Series tooltip: the title uses the {%X} token and the body the value with a rupee
            // sign and space as thousands separator, anchored at centre-bottom with a vertical
            // offset of 5.
            ScriptObject tooltip = new ChartElement(series.name + ".tooltip()", 2);
            ScriptRunner.getInstance().run(String.format(locale, tooltip.name + ".titleFormat(%s);", ScriptObject.quote("{%X}")));
            ScriptRunner.getInstance().run(String.format(locale, tooltip.name + ".position(%s);", String.format(locale, "\"%s\"", "center-bottom")));
            ScriptRunner.getInstance().run(String.format(locale, tooltip.name + ".anchor(%s);", String.format(locale, "\"%s\"", "center-bottom")));
            ScriptRunner.getInstance().run(String.format(locale, tooltip.name + ".offsetX(%s);", 0.0));
            ScriptRunner.getInstance().run(String.format(locale, tooltip.name + ".offsetY(%s);", 5.0));
            ScriptRunner.getInstance().run(String.format(locale, tooltip.name + ".format(%s);", ScriptObject.quote("₹{%Value}{groupsSeparator: }")));

            // Animation and credits are turned off, and the y scale minimum is 0 so columns start
            // from zero.
            ScriptRunner.getInstance().run(String.format(locale, column.name + ".animation(%s);", FALSE));

            ScriptObject credits = new ChartComponent(column.name + ".credits()", 0);
            ScriptRunner.getInstance().run(String.format(locale, credits.name + ".enabled(%s);", FALSE));

            ScriptObject yScale = new ChartComponent(column.name + ".yScale()");
            ScriptRunner.getInstance().run(String.format(locale, yScale.name + ".minimum(%s);", 0.0));

            // Labels of the first y axis reuse the tooltip's currency format.
            ScriptObject yAxis = new ChartElement(String.format(locale, column.name + ".yAxis(%s)", 0), 0);
            ScriptObject labels = new ChartElement(yAxis.name + ".labels()", 1);
            ScriptRunner.getInstance().run(String.format(locale, labels.name + ".format(%s);", ScriptObject.quote("₹{%Value}{groupsSeparator: }")));

            ScriptObject chartTooltip = new ChartElement(column.name + ".tooltip()", 2);
            // The chart-level tooltip is placed at the point, and hovering by x highlights every
            // point that shares the hovered x.
            ScriptRunner.getInstance().run(String.format(locale, chartTooltip.name + ".positionMode(%s);", String.format(locale, "\"%s\"", "point")));

            ScriptObject interactivity = new ChartComponent(column.name + ".interactivity()", 1);
            ScriptRunner.getInstance().run(String.format(locale, interactivity.name + ".hoverMode(%s);", String.format(locale, "\"%s\"", "by-x")));
            // The chart is handed to the view only after all its settings have been sent.
            barChart.setChart(column);
        }
    }

    public final void showEntries(ArrayList result) {
        // The first call, while itemCount is 0, builds the adapter chain; if that first page is
        // empty itemCount stays 0, so the next call builds it all again.
        if (itemCount == 0) {

            RecyclerListener[] listeners;

            adapter = new CompositeAdapter();
            recyclerView.setAdapter(adapter);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(manager);

            entries = new RecordList();
            entries.addItems(result);

            RechargeRecordAdapter recordAdapter = new RechargeRecordAdapter(this, this);
            listeners = new RecyclerListener[]{
                    recordAdapter
            };
            // The record adapter is listed before the scroll loader's listener.
            Collections.addAll(adapter.listeners, listeners);
            adapter.addSection(entries);

            scrollLoader = new PaginationHelper(this, recyclerView, 1);

            listeners = new RecyclerListener[]{
                    scrollLoader.listener
            };
            Collections.addAll(adapter.listeners, listeners);

            FooterAdapter footerAdapter = new FooterAdapter();
            adapter.addSection(footerAdapter);
            scrollLoader.enabled = TRUE;
            scrollLoader.footer = footerAdapter;

            adapter.registerAdapterDataObserver(new ViewChangeObserver(this, 2));

            recyclerView.addItemDecoration(adapter.itemDecoration);

            ItemClickHandler clickHandler = new ItemClickHandler(adapter, this);
            // The handler list may not exist yet, so it is created before the click handler is
            // added.
            if (recordAdapter.handlers == null) {
                recordAdapter.handlers = new ArrayList<>();
            }
            recordAdapter.handlers.add(clickHandler);
        } else {
            entries.addItems(result);

            // The loading flag is cleared once the page is in; a loader disabled meanwhile is
            // stopped here.
            scrollLoader.loading = FALSE;
            if (!scrollLoader.enabled) {
                scrollLoader.stop();
            }

            adapter.notifyDataSetChanged();
        }

        // Example: with lastItemCount 45 and 40 records held, a page of 5 makes itemCount 45 and
        // stops loading; a page that adds nothing also stops it, since itemCount then equals
        // shownBefore. With lastItemCount still 0, an empty first page stops it at once.
        int shownBefore = itemCount;
        itemCount = entries.items.size();
        recyclerView.setVisibility(View.VISIBLE);
        shimmerView.setVisibility(View.GONE);

        if (itemCount == lastItemCount || itemCount == shownBefore) {
            scrollLoader.stop();
        }
    }
}
