/*
 * Binds two kinds of report rows, chosen once by which constructor runs: QR collection records go
 * into TransactionViewHolder, and incorrect DTH recharge entries go into DthRechargeHolder.
 * createViewHolder, matchesItem and bindViewHolder all switch on the same viewType, so the holder
 * that is made, the data type that is accepted and the casts during binding agree. Both branches
 * turn a date into display text and map the status string to a coloured label by comparing it with
 * FundRequestStatus values.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.paybillnew.R;
import com.fennotro.recharge.DTHWrongRechargeList;

import app.dth.DthRechargeHolder;
import app.dth.DthRechargeItem;
import app.adapter.RecyclerHolder;
import app.adapter.RecyclerListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class RechargeRecordAdapter extends RecyclerListener {
    /**
     * Only 0 means QR collection rows; every other value is handled as the DTH kind.
     */
    public final int viewType;
    public final Context context;
    public final Activity activity;
    public final int layoutId;

    /**
     * QR collection mode: the activity is stored but never cast, so any Activity works.
     */
    public RechargeRecordAdapter(Context context, Activity activity) {
        this.viewType = 0;
        this.context = context;
        this.activity = activity;
        this.layoutId = R.layout.qr_collection_view;
    }

    /**
     * The DTH branch casts activity back to DTHWrongRechargeList to get its colours, so only this
     * constructor can feed that branch.
     */
    public RechargeRecordAdapter(DTHWrongRechargeList activity, Context context) {
        this.viewType = 1;
        this.activity = activity;
        this.context = context;
        this.layoutId = R.layout.incorrect_recharge_view;
    }

    @Override
    public final void bindViewHolder(RecyclerHolder holder, Object data) {
        switch (this.viewType) {
            // Each branch sets every view it uses, because RecyclerView reuses holders between
            // rows.
            case 0:
                TransactionViewHolder collectionHolder = (TransactionViewHolder) holder;
                QRCollectionRecord item = (QRCollectionRecord) data;
                BigDecimal amt;
                // An amount that is null or cannot be parsed falls back to zero. Trailing zeros
                // are stripped and plain notation is used: "150.00" shows as 150, "1.50" as 1.5,
                // and a failed parse as 0.
                try { amt = new BigDecimal(item.amount); } catch (Exception e) { amt = BigDecimal.ZERO; }
                collectionHolder.amountView.setText(amt.stripTrailingZeros().toPlainString());
                collectionHolder.customerNameView.setText(item.customerName);
                String formattedCollectionDate = "";
                // Converts the server time, written year first in 24-hour form, into day first
                // 12-hour form with an AM/PM marker; if parsing fails, the date shows as empty
                // text.
                try { formattedCollectionDate = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.date)); } catch (Exception e) { e.printStackTrace(); }
                collectionHolder.dateView.setText(formattedCollectionDate);
                collectionHolder.referenceView.setText(item.reference);
                collectionHolder.itemView.setOnClickListener(new androidx.appcompat.widget.c_2(5, this, item));
                // Status is optional here: null hides the label. Otherwise b shows approved in
                // green, c rejected in red, a processing in yellow and d failed in red.
                if (item.status != null) {
                    collectionHolder.statusView.setVisibility(View.VISIBLE);
                    if (item.status.equals(FundRequestStatus.b.toString())) {
                        collectionHolder.statusView.setTextColor(this.context.getResources().getColor(R.color.green));
                        collectionHolder.statusView.setText(R.string.approved);
                    } else if (item.status.equals(FundRequestStatus.c.toString())) {
                        collectionHolder.statusView.setTextColor(this.context.getResources().getColor(android.R.color.holo_red_dark));
                        collectionHolder.statusView.setText(R.string.rejected);
                    } else if (item.status.equals(FundRequestStatus.a.toString())) {
                        collectionHolder.statusView.setTextColor(this.context.getResources().getColor(R.color.yellow));
                        collectionHolder.statusView.setText(R.string.processing);
                    } else if (item.status.equals(FundRequestStatus.d.toString())) {
                        collectionHolder.statusView.setTextColor(this.context.getResources().getColor(android.R.color.holo_red_dark));
                        collectionHolder.statusView.setText(R.string.failed);
                    }
                } else {
                    collectionHolder.statusView.setVisibility(View.GONE);
                }
                break;
            default:
                // Holder and data are cast without checks; createViewHolder and matchesItem are
                // what make these casts hold.
                DthRechargeHolder vh = (DthRechargeHolder) holder;
                DthRechargeItem it = (DthRechargeItem) data;
                String imageUrl = it.imageUrl;
                AppUtils.loadImageWithBase(this.context, vh.imageView, imageUrl);
                vh.titleView.setText(it.title);
                vh.detailThreeView.setText(it.detailThree);
                vh.firstView.setText(it.firstLine);
                vh.detailOneView.setText(it.detailOne);
                vh.detailTwoView.setText(it.detailTwo);
                // Same date conversion as the QR branch; an empty string is shown if parsing
                // fails.
                String formattedDate = "";
                try {
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = inputFormat.parse(it.dateString);
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
                    formattedDate = outputFormat.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                vh.dateView.setText(formattedDate);
                // Same four status colours as the QR branch, plus "0", shown in gray as request;
                // here the colours come from the activity's resources instead of the context.
                if (it.status.equals(FundRequestStatus.b.toString())) {
                    vh.statusView.setTextColor(((DTHWrongRechargeList) this.activity).getResources().getColor(R.color.green));
                    vh.statusView.setText(R.string.approved);
                } else if (it.status.equals(FundRequestStatus.c.toString())) {
                    vh.statusView.setTextColor(((DTHWrongRechargeList) this.activity).getResources().getColor(android.R.color.holo_red_dark));
                    vh.statusView.setText(R.string.rejected);
                } else if (it.status.equals(FundRequestStatus.a.toString())) {
                    vh.statusView.setTextColor(((DTHWrongRechargeList) this.activity).getResources().getColor(R.color.yellow));
                    vh.statusView.setText(R.string.processing);
                } else if (it.status.equals(FundRequestStatus.d.toString())) {
                    vh.statusView.setTextColor(((DTHWrongRechargeList) this.activity).getResources().getColor(android.R.color.holo_red_dark));
                    vh.statusView.setText(R.string.failed);
                } else if (it.status.equals("0")) {
                    vh.statusView.setTextColor(((DTHWrongRechargeList) this.activity).getResources().getColor(R.color.gray));
                    vh.statusView.setText(R.string.request);
                }
                break;
        }
    }

    @Override
    public final boolean matchesItem(Object data) {
        switch (this.viewType) {
            case 0:
                // Accepts only the record type that the matching bindViewHolder branch casts to.
                return data instanceof QRCollectionRecord;
            default:
                return data instanceof DthRechargeItem;
        }
    }

    @Override
    public final RecyclerHolder createViewHolder(ViewGroup parent) {
        switch (this.viewType) {
            case 0:
                // Inflates the layout chosen by the constructor without attaching it to the
                // parent, as RecyclerView expects for item views.
                return new TransactionViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false));
            default:
                return new DthRechargeHolder(LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false));
        }
    }
}
