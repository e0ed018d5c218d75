/*
 * Shows the user's wrong-recharge reports as a paged list. onCreate first asks for the total
 * count; the count reply calls loadNextPage, and each page reply is parsed into DthRechargeItem
 * rows. The first page builds a CompositeAdapter holding the records through a
 * RechargeRecordAdapter delegate, followed by a FooterAdapter tied to a PaginationHelper; later
 * pages reuse that chain. requestState, loadedCount and totalCount are shared between replies, and
 * loadNextPage sends loadedCount as the offset, so the count reply must be handled before any
 * page.
 */
package com.fennotro.recharge;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paybillnew.R;
import com.fennotro.data.EmptyRecyclerView;

import app.dth.DthRechargeItem;
import paging.PaginationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import listing.CompositeAdapter;
import listing.FooterAdapter;
import listing.RecordList;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.RechargeRecordAdapter;
import app.util2.SelectionListener;
import app.util2.ViewChangeObserver;

import paging.PagingController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTHWrongRechargeList extends AppCompatActivity implements SelectionListener {

    public RelativeLayout emptyView;
    public EmptyRecyclerView historyList;
    public ShimmerFrameLayout shimmerView;

    // Tells the response callback which request is pending
    public Integer requestState = 0;
    public final Integer STATE_FETCH_COUNT = 1;
    public final Integer STATE_FETCH_PAGE  = 2;

    public int loadedCount = 0;
    public int totalCount  = 0;

    public RecordList records;
    public PaginationHelper pagingController;
    public CompositeAdapter historyAdapter;

    /**
     * records exists from construction so it is never null, even before the first page replaces
     * it.
     */
    public DTHWrongRechargeList() {
        this.records = new RecordList();
    }

    @Override
    public final void onItemSelected(String response, boolean failure) {
        if (!failure) {
            if (requestState.compareTo(STATE_FETCH_COUNT) == 0) {
                Integer count;
                try {
                    // The count arrives as a string inside a JSON object, hence parseInt;
                    // malformed JSON and non-numeric text both give 0, and the first page is still
                    // requested.
                    count = Integer.parseInt(new JSONObject(response).getString("count"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    count = 0;
                } catch (Exception e) {
                    count = 0;
                }
                totalCount = count;
                // The first page is requested straight away, with loadedCount still 0 as its
                // offset.
                loadNextPage();

            } else if (requestState.compareTo(STATE_FETCH_PAGE) == 0) {
                ArrayList<DthRechargeItem> items = new ArrayList<>();
                try {
                    JSONArray arr = new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        String id              = obj.getString("id");
                        String operatorId      = obj.getString("operator_id");
                        String icon            = obj.getString("icon");
                        String correctNumber   = obj.getString("correct_number");
                        String status          = obj.getString("status");
                        String refNo           = obj.getString("ref_no");
                        String description     = obj.getString("description");
                        String adminRemark     = obj.getString("admin_remark");
                        String createdAt       = obj.getString("created_at");
                        String incorrectNumber = obj.getString("incorrect_number");

                        items.add(new DthRechargeItem(icon, correctNumber, status, refNo, description, adminRemark, createdAt, incorrectNumber));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // loadedCount is 0 only before any page has been shown, so the adapter chain is
                // built once.
                if (loadedCount == 0) {
                    // First page: build the adapter chain and the endless-scroll footer
                    historyAdapter = new CompositeAdapter();
                    historyList.setAdapter(historyAdapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    historyList.setHasFixedSize(true);
                    historyList.setLayoutManager(layoutManager);

                    records = new RecordList();
                    records.setItems(items);

                    RechargeRecordAdapter rechargeRecordAdapter = new RechargeRecordAdapter(this, (Context) this);
                    CompositeAdapter compositeAdapter = historyAdapter;
                    // The record delegate and records section are added before the paging delegate
                    // and footer section, so the footer is registered after the rows.
                    Collections.addAll(compositeAdapter.delegates, rechargeRecordAdapter);
                    historyAdapter.addAdapter(records);

                    pagingController = new PaginationHelper(this, historyList, 0);
                    CompositeAdapter pagingAdapter = historyAdapter;
                    Collections.addAll(pagingAdapter.delegates, pagingController.listener);
                    FooterAdapter footerAdapter = new FooterAdapter();
                    pagingAdapter.addAdapter(footerAdapter);
                    // The footer is handed to the controller only after it has been added to the
                    // composite adapter.
                    pagingController.enabled = true;
                    pagingController.footer = footerAdapter;

                    historyAdapter.registerAdapterDataObserver(new ViewChangeObserver(this, 1));

                } else {
                    // For later pages the controller's loading flag is cleared, and start() is
                    // called only if it is not already enabled, before the whole adapter is
                    // refreshed.
                    records.setItems(items);
                    PagingController pc = pagingController;
                    pc.loading = false;
                    if (!pc.enabled) {
                        pc.start();
                    }
                    historyAdapter.notifyDataSetChanged();
                }

                // The next offset equals the number of rows records holds. Example: a count of 0
                // and an empty first page give loadedCount 0, which equals totalCount 0, so
                // start() runs below.
                loadedCount = records.items.size();
                historyList.setVisibility(View.VISIBLE);
                // The shimmer is hidden only here, so after a failed count or page reply it stays
                // visible and the list stays hidden.
                shimmerView.setVisibility(View.GONE);

                if (loadedCount == totalCount) {
                    pagingController.start();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthwrong_recharge_list);

        getSupportActionBar().setTitle(R.string.dth_wrong_recharge);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyView    = findViewById(R.id.empty_view);
        shimmerView  = findViewById(R.id.shimmerView);
        historyList  = findViewById(R.id.rvHistory);

        // The empty view is attached before any data arrives.
        historyList.setEmptyView(emptyView);
        loadedCount = 0;
        totalCount  = 0;
        shimmerView.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);

        requestState = STATE_FETCH_COUNT;
        new u4_2(this, this, ApiUrls.WRONG_RECHARGE_COUNT, new HashMap<>(), this, false).b();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Sets the page state before building the request, and sends loadedCount through
     * AppUtils.encrypt as the offset.
     */
    public final void loadNextPage() {
        requestState = STATE_FETCH_PAGE;
        HashMap<String, String> body = new HashMap<>();
        body.put("offset", AppUtils.encrypt(String.valueOf(loadedCount)));
        new u4_2(this, this, ApiUrls.WRONG_RECHARGE_LIST, body, this, false).b();
    }
}
