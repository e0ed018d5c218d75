/*
 * Holds the five TextViews of one transaction row, looked up once from the row view so an adapter
 * can bind amount, customer name, date, reference and status without repeated findViewById calls.
 */
package app.util2;

import android.view.View;
import android.widget.TextView;

import com.paybillnew.R;

public final class TransactionViewHolder extends adapters.BaseViewHolder {
   public final TextView amountView;
   public final TextView customerNameView;
   public final TextView dateView;
   public final TextView referenceView;
   public final TextView statusView;

   public TransactionViewHolder(final View view) {
      super(view);
      this.amountView = (TextView)view.findViewById(R.id.tvAmount);
      this.customerNameView = (TextView)view.findViewById(R.id.tvCustomerName);
      this.dateView = (TextView)view.findViewById(R.id.tvTransactionDate);
      this.referenceView = (TextView)view.findViewById(R.id.tvReferenceNo);
      this.statusView = (TextView)view.findViewById(R.id.tvStatus);
   }
}
