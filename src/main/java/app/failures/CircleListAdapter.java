/*
 * Fills a list with one of three row kinds chosen by mode: a state name, a VIP number with its
 * prices, or a UPI app with its logo. Each getView call inflates a new row, binds the item at that
 * position and attaches a click listener that carries this adapter. Listeners reach the host
 * activity and the context through the adapter's public fields. The items list must hold the type
 * that mode expects, or the cast in getView throws ClassCastException.
 */
package app.failures;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.paybillnew.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.util2.ActionClickListener;
import app.util2.AppUtils;
import app.util2.StateInfo;
import app.util2.UpiApp;
import app.errors.ViewUtils;

public final class CircleListAdapter extends ArrayAdapter {

	public final AppCompatActivity host;
	public final Context context;
	public final int layoutResId;
	public final ArrayList items;
	/**
	 * A value of 0 gives state rows, 1 gives VIP number rows, and any other value gives UPI app
	 * rows.
	 */
	public final int mode;

	public CircleListAdapter(AppCompatActivity context, Context applicationContext, int resource, ArrayList objects, int mode) {
		super(applicationContext, resource, objects);
		this.mode = mode;
		this.host = context;
		this.context = applicationContext;
		this.layoutResId = resource;
		this.items = objects;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		RelativeLayout background;
		TextView circle;
		StateInfo model;
		ImageView ivAppLogo;
		TextView tvAppName;
		UpiApp model2;
		switch (mode) {
			case 0:
				rowView = LayoutInflater.from(context).inflate(layoutResId, null);
				circle = rowView.findViewById(R.id.tvCircle);
				background = rowView.findViewById(R.id.background_layout);
				model = (StateInfo) items.get(position);
				circle.setText(model.name);

				// DialogClickListener action 1 casts host to SelectState, so mode 0 needs a
				// SelectState host.
				rowView.setOnClickListener(new DialogClickListener(1, this, model));

				ViewUtils.applyClickStyle(rowView);

				return rowView;
			case 1:
				rowView = LayoutInflater.from(context).inflate(layoutResId, null);
				TextView tvNumber = rowView.findViewById(R.id.tvNumber);
				TextView tvAmount = rowView.findViewById(R.id.tvAmount);
				TextView totalLabel = rowView.findViewById(R.id.tvRupeeTotal);
				TextView finalAmount = rowView.findViewById(R.id.tvTotalAmount);
				totalLabel.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				finalAmount.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				VipNumberInfo model1 = (VipNumberInfo) items.get(position);
				tvNumber.setText(model1.number);


				BigDecimal bigDecimal;
				// A null or unparseable amount falls back to zero, so the row shows "0" instead of
				// failing; "100.50" shows as "100.5".
				try {
					bigDecimal = new BigDecimal(model1.amount);
				} catch (Exception e) {
					bigDecimal = BigDecimal.ZERO;
				}

				tvAmount.setText(bigDecimal.stripTrailingZeros().toPlainString());


				BigDecimal bigDecimal1;

				try {
					bigDecimal1 = new BigDecimal(model1.extraCharge);
				} catch (Exception e) {
					bigDecimal1 = BigDecimal.ZERO;
				}


				// compareTo returns 1 only for a positive charge: amount 100.50 with charge 10
				// shows 110.5 struck through. A zero, negative or unparseable charge hides both
				// total views.
				if (bigDecimal1.compareTo(BigDecimal.ZERO) == 1) {
					finalAmount.setText(bigDecimal.add(bigDecimal1)
							.stripTrailingZeros()
							.toPlainString());

				} else {
					totalLabel.setVisibility(View.GONE);
					finalAmount.setVisibility(View.GONE);
				}

				rowView.setOnClickListener(new ActionClickListener(this, tvNumber, tvAmount, 6));

				ViewUtils.applyClickStyle(rowView);

				return rowView;

			default:

				rowView = LayoutInflater.from(context).inflate(layoutResId, null);
				ivAppLogo = rowView.findViewById(R.id.ivAppLogo);
				tvAppName = rowView.findViewById(R.id.tvAppName);
				model2 = (UpiApp) items.get(position);
				tvAppName.setText(model2.appName);

				AppUtils.loadImage(context, ivAppLogo, model2.iconUrl);

				// Action 7 reaches DialogClickListener's default branch, which casts host to
				// SelectUPIApp and opens AddMoney if the package is installed, or the Play Store
				// page if not.
				rowView.setOnClickListener(new DialogClickListener(7, this, model2));


				ViewUtils.applyClickStyle(rowView);

				return rowView;
		}


	}
}
