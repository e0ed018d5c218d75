package paging;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.recharge.DTHWrongRechargeList;
import com.fennotro.reports.QRCollectionReport;
import com.paybillnew.R;

import app.adapter.RecyclerHolder;
import app.adapter.RecyclerListener;
import listing.FooterAdapter;

/**
 * Asks the screen for its next page when the loading row comes into view: mode 0
 * DTHWrongRechargeList, 1 QRCollectionReport. listener draws the loading row.
 */
public class PaginationHelper extends PagingController {
    public final Activity activity;
    public final int mode;
    public final RecyclerListener listener = new RecyclerListener() {
        @Override
        public boolean matchesItem(Object data) {
            return data instanceof FooterAdapter;
        }

        @Override
        public RecyclerHolder createViewHolder(ViewGroup parent) {
            return new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_footer_view, parent, false));
        }

        @Override
        public void bindViewHolder(RecyclerHolder holder, Object data) {
            // The row is bound when it scrolls into view (or the records don't fill the list).
            if (enabled && !loading) {
                loading = true;
                recyclerView.post(PaginationHelper.this::loadNextPage);
            }
        }
    };

    public PaginationHelper(Activity activity, RecyclerView recyclerView, int mode) {
        super(recyclerView);
        this.activity = activity;
        this.mode = mode;
    }

    public void loadNextPage() {
        switch (mode) {
            case 0:
                ((DTHWrongRechargeList) activity).loadNextPage();
                return;
            default:
                ((QRCollectionReport) activity).fetchTransactions();
        }
    }
}
