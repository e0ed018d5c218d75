/*
 * Builds rows for several list screens from one adapter class. The viewType fixed at construction
 * picks the branch getView runs: 0 and 1 for two notification styles, 2 for numbered
 * question-and-answer entries, 3 for expandable help entries, 4 for wallet history, and any other
 * value for earnings rows. Each branch inflates layoutId afresh, casts items.get(position) to the
 * model it expects, and fills views it looks up by id. The layout and the list contents must
 * therefore match the chosen viewType. Notification images are loaded by tasks posted to the main
 * looper.
 */
package app.util2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.paybillnew.R;

import app.handlers.SharedHelpers;
import app.models.EarningItem;
import images.ImageLoadTask;
import app.text.HtmlApi24;
import validation.ValidationUtils;
import compat.ColorCompat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * ArrayAdapter is used raw, so nothing checks element types until getView casts them. A wrong
 * element type fails with ClassCastException only when its row is drawn.
 */
public final class NotificationListAdapter extends ArrayAdapter {
    /**
     * Read on every getView call. Values 0 to 4 select a dedicated branch, and every other value
     * falls through to the earnings branch. It is final, so one adapter never mixes row kinds.
     */
    public final int viewType;
    /**
     * Used to inflate each row and to look up colours and strings, and handed to the image-loading
     * and styling helpers.
     */
    public final Context context;
    /**
     * Inflated for every row whatever its position, so this one layout must contain every id the
     * selected branch looks up. A missing id yields null from findViewById, and the next call on
     * that view throws.
     */
    public final int layoutId;
    /**
     * The same list given to the superclass. getView reads elements from this field by position,
     * so their class must match the viewType branch.
     */
    public final ArrayList items;

    public NotificationListAdapter(Context context, int layoutId, ArrayList items, int viewType) {
        // The superclass gets the same list, so getCount and the positions passed to getView come
        // from its size.
        super(context, layoutId, items);
        this.viewType = viewType;
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            // Plain notification row: when an image URL is present, the image takes the place of
            // the body text.
            case 0: {
                View notificationView = LayoutInflater.from(context).inflate(layoutId, null);

                TextView tvNotificationDate = notificationView.findViewById(R.id.tvNotificationDate);
                TextView tvNotificationTitle = notificationView.findViewById(R.id.tvNotificationTitle);
                TextView tvNotificationBody = notificationView.findViewById(R.id.tvNotificationBody);

                ImageView ivNotificationImage = notificationView.findViewById(R.id.ivNotificationImage);

                // The list must hold NotificationItem objects when viewType is 0.
                NotificationItem notificationItem = (NotificationItem) items.get(position);

                tvNotificationDate.setText(notificationItem.notificationDate);
                tvNotificationTitle.setText(notificationItem.notificationTitle);
                // The body goes through AppUtils.fromHtmlCompat, while date and title are set as
                // plain strings.
                tvNotificationBody.setText(AppUtils.fromHtmlCompat(notificationItem.notificationBody));

                String notificationUrl = notificationItem.notificationImageUrl;
                // notificationImageUrl must not be null, since equals is called on it; only the
                // empty string means no image. A non-empty URL shows the image and hides the body,
                // so that row's body text is never visible.
                if (!notificationUrl.equals("")) {
                    ivNotificationImage.setVisibility(View.VISIBLE);
                    tvNotificationBody.setVisibility(View.GONE);

                    // The image target is built with this adapter and the image view that is to
                    // show the loaded picture.
                    BluetoothDeviceInfo bluetoothDeviceInfo = new BluetoothDeviceInfo(1, this, ivNotificationImage);
                    // Picasso holds its target weakly; the view holds it until the image arrives.
                    ivNotificationImage.setTag(bluetoothDeviceInfo);

                    // The load is posted to the main looper rather than run here. When getView
                    // runs on the main thread, as adapters normally do, the task starts only after
                    // this row has been returned.
                    Handler uiHandler = new Handler(Looper.getMainLooper());
                    uiHandler.post(new ImageLoadTask(this, notificationUrl, bluetoothDeviceInfo, 14));
                } else {
                    // With no image, the image view is set GONE rather than INVISIBLE, so it takes
                    // no space and the body text is shown in full.
                    ivNotificationImage.setVisibility(View.GONE);
                    tvNotificationBody.setVisibility(View.VISIBLE);
                }

                // The row's click listener is built from the code 4, this adapter and this row's
                // NotificationItem, so each row carries its own item.
                notificationView.setOnClickListener(new androidx.appcompat.widget.c_2(4, this, notificationItem));

                return notificationView;
            }
            // Card-style notification with the same data as case 0, except that the body stays
            // visible and a random accent colour tints the card.
            case 1: {
                View notificationView1 = LayoutInflater.from(context).inflate(layoutId, null);

                // The RoundRectView is the card outline whose border takes the accent colour.
                RoundRectView notif_layout = notificationView1.findViewById(R.id.notif_layout);

                View background = notificationView1.findViewById(R.id.background);
                // This imageView is tinted with the accent colour and is separate from
                // ivNotificationImage, which receives the loaded picture.
                ImageView imageView = notificationView1.findViewById(R.id.imageView);
                View vertical_divider = notificationView1.findViewById(R.id.vertical_divider);

                TextView tvNotificationDate1 = notificationView1.findViewById(R.id.tvNotificationDate);
                TextView tvNotificationTitle1 = notificationView1.findViewById(R.id.tvNotificationTitle);
                TextView tvNotificationBody1 = notificationView1.findViewById(R.id.tvNotificationBody);

                LinearLayout image_layout = notificationView1.findViewById(R.id.image_layout);
                View horizontal_divider = notificationView1.findViewById(R.id.horizontal_divider);

                ImageView ivNotificationImage1 = notificationView1.findViewById(R.id.ivNotificationImage);

                // Reads a NotificationItem at this position just as case 0 does, so both
                // notification styles take the same kind of list.
                NotificationItem notificationItem1 = (NotificationItem) items.get(position);

                tvNotificationDate1.setText(notificationItem1.notificationDate);
                tvNotificationTitle1.setText(notificationItem1.notificationTitle);
                tvNotificationBody1.setText(AppUtils.fromHtmlCompat(notificationItem1.notificationBody));

                String notificationUrl1 = notificationItem1.notificationImageUrl;
                // notificationImageUrl must be non-null here too, and only the empty string counts
                // as no image.
                if (!notificationUrl1.equals("")) {
                    // Unlike case 0, a URL does not hide the body. The target and task here are
                    // built with codes 0 and 13, where case 0 uses 1 and 14.
                    BluetoothDeviceInfo bluetoothDeviceInfo = new BluetoothDeviceInfo(0, this, ivNotificationImage1);
                    ivNotificationImage1.setTag(bluetoothDeviceInfo);

                    Handler uiHandler = new Handler(Looper.getMainLooper());
                    uiHandler.post(new ImageLoadTask(this, notificationUrl1, bluetoothDeviceInfo, 13));
                } else {
                    // With no URL, the whole image_layout container is hidden, not only the image
                    // view.
                    image_layout.setVisibility(View.GONE);
                }

                // A new Random is created on each call, so a row gets a different colour every
                // time it is rebuilt, for example when it scrolls back into view. Nothing ties the
                // colour to the item.
                Random rnd = new Random();
                // Alpha is fixed at 255, so the colour is always opaque. Red, green and blue are
                // each drawn from 0 to 255 inclusive, because nextInt(256) excludes 256.
                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

                // The same colour goes to the border, background, icon tint and both dividers, so
                // every accent in one card matches.
                notif_layout.setBorderColor(color);

                background.setBackgroundColor(color);
                imageView.setColorFilter(color);
                vertical_divider.setBackgroundColor(color);
                horizontal_divider.setBackgroundColor(color);

                return notificationView1;
            }
            // Numbered question-and-answer row built from a ReportGroup: the title is the
            // question, and the group's strings form the answer.
            case 2: {
                View answerView = LayoutInflater.from(context).inflate(layoutId, null);

                TextView txtQ = answerView.findViewById(R.id.txtQ);
                TextView txtA = answerView.findViewById(R.id.txtA);
                // tvPosition shows the one-based position, so the row at position 0 reads 1.
                TextView tvPosition = answerView.findViewById(R.id.tvPosition);

                // Setting
                tvPosition.setText(Integer.toString(position + 1));
                // The list must hold ReportGroup objects when viewType is 2.
                ReportGroup reportGroup = (ReportGroup) items.get(position);
                txtQ.setText(reportGroup.title);

                // answers are joined with HTML line breaks
                String answers = "";
                // reportGroup.items must not be null. An empty list skips the loop and leaves
                // answers empty, so txtA shows nothing.
                ArrayList<String> arrayList = reportGroup.items;
                for (Iterator<String> iterator = arrayList.iterator(); iterator.hasNext();) {
                    String string = iterator.next();
                    // A break is added only once the text built so far is non-empty, so no break
                    // comes before the first entry.
                    if (!answers.equals("")) {
                        answers += "<br>";
                    }
                    answers = ValidationUtils.concat(answers, string);
                }

                // Html.fromHtml with a flags argument exists only from API 24 (N), so the
                // HtmlApi24 wrapper is called only inside this check. Older releases use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    txtA.setText(HtmlApi24.fromHtml(answers));
                else
                    txtA.setText(Html.fromHtml(answers));

                return answerView;
            }
            // Expandable help row: the title shows with a down arrow, and the group's strings are
            // added as sub-rows inside a container that starts hidden.
            case 3: {
                View helpView = LayoutInflater.from(context).inflate(layoutId, null);

                // This lookup runs before any sub-item is added. Sub-items use the same txt id, so
                // moving it after the loop could find a sub-item's text instead of the title.
                TextView txt = (TextView) helpView.findViewById(R.id.txt);
                ImageView imageView1 = (ImageView) helpView.findViewById(R.id.imageView);
                LinearLayout linearLayout = (LinearLayout) helpView.findViewById(R.id.linearLayout);
                TextView tvCount = (TextView) helpView.findViewById(R.id.tvCount);
                View view = helpView.findViewById(R.id.view);

                // Setting
                tvCount.setText(String.valueOf(position + 1) + ".");
                // The list must hold ReportGroup objects here as well; tvCount shows the one-based
                // position followed by a dot, so position 0 reads 1.
                ReportGroup reportGroup1 = (ReportGroup) items.get(position);
                txt.setText(reportGroup1.title);
                imageView1.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24);

                // The container and the divider view start GONE, so each freshly inflated row is
                // shown collapsed.
                linearLayout.setVisibility(View.GONE);
                view.setVisibility(View.GONE);

                ArrayList<String> arrayList1 = reportGroup1.items;
                for (Iterator<String> iterator = arrayList1.iterator(); iterator.hasNext();) {
                    String string = iterator.next();
                    // Each string gets its own inflated list_sub_item_help view. Its txt is looked
                    // up within that sub-view, so it never matches the header's txt.
                    View subItem = LayoutInflater.from(context).inflate(R.layout.list_sub_item_help, null);
                    TextView textView = subItem.findViewById(R.id.txt);

                    // Same API 24 split as case 2, applied to each sub-item string separately.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        textView.setText(HtmlApi24.fromHtml(string));
                    else
                        textView.setText(Html.fromHtml(string));

                    // Sub-rows are appended in list order into the hidden container.
                    linearLayout.addView(subItem);
                }

                // The listener receives this adapter, the sub-item container, the arrow image, the
                // divider view and the code 1. It is set on the whole row, including rows that
                // have no sub-items.
                helpView.setOnClickListener(new androidx.appcompat.app.t0_2((Object) this, (Object) linearLayout,
                        (View) imageView1, view, 1));

                // With no sub-items, the row loses its arrow and number, and its title becomes
                // regular text aligned to the view start, so it reads as a plain line. The
                // container stays empty and hidden.
                if (arrayList1.size() == 0) {
                    imageView1.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);
                    txt.setTypeface(Typeface.DEFAULT);
                    txt.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                }

                return helpView;
            }
            // Wallet history row from a WalletItem: date, signed amount, balance, an optional
            // recharge number, and a label, colour and icon chosen by transaction type.
            case 4: {
                View history_list_item = LayoutInflater.from(context).inflate(layoutId, null);

                // view1 gets the per-type background colour, and the same colour tints the icon.
                View view1 = history_list_item.findViewById(R.id.view);

                // initializing variables as per id
                ImageView imageView2 = history_list_item.findViewById(R.id.imageView);
                TextView tvTransactionType = history_list_item.findViewById(R.id.tvTransactionType);
                TextView tvAmount = history_list_item.findViewById(R.id.tvAmount);
                TextView tvDate = history_list_item.findViewById(R.id.tvDate);
                TextView tvBalance = history_list_item.findViewById(R.id.tvBalance);

                TextView tvRechargeNumber = history_list_item.findViewById(R.id.tvRechargeNumber);
                // Hidden before the item is read, so the row shows no recharge number unless the
                // item has one.
                tvRechargeNumber.setVisibility(View.GONE);

                // The list must hold WalletItem objects when viewType is 4; the cast fails
                // otherwise.
                WalletItem walletItem1 = (WalletItem) items.get(position);

                // set date
                tvDate.setText(walletItem1.date);
                //set amount
                String amount;
                // BigDecimal.compareTo returns -1, 0 or 1, so == 1 means strictly greater than
                // zero. A positive credit wins and is shown green with a plus. Otherwise a
                // positive debit is shown red with a minus, so credit 0 and debit 250.00 give a
                // minus and 250.00. If neither is positive, the credit is shown green with a plus,
                // so both zero shows plus 0. credit and debit must be non-null.
                if (walletItem1.credit.compareTo(BigDecimal.ZERO) == 1) {
                    tvAmount.setTextColor(context.getResources().getColor(R.color.green));
                    // toPlainString avoids exponent notation and keeps the scale: a value stored
                    // as 1E+3 prints as 1000, and 250.50 stays 250.50.
                    amount = "+ \u20B9 " + walletItem1.credit.toPlainString();
                } else if (walletItem1.debit.compareTo(BigDecimal.ZERO) == 1) {
                    tvAmount.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                    amount = "- \u20B9 " + walletItem1.debit.toPlainString();
                } else {
                    tvAmount.setTextColor(context.getResources().getColor(R.color.green));
                    amount = "+ \u20B9 " + walletItem1.credit.toPlainString();
                }
                tvAmount.setText(amount);
                //set balance
                String balance = "\u20B9 " + walletItem1.balance.toPlainString();
                // balance must be non-null. It is shown after the currency sign with no plus or
                // minus.
                tvBalance.setText(balance);
                // show the recharge number when there is one
                String rechargeNumber = walletItem1.rechargeNumber;
                // Only null leaves the view hidden; an empty string still makes it visible, with
                // no text.
                if (rechargeNumber != null) {
                    tvRechargeNumber.setText(rechargeNumber);
                    tvRechargeNumber.setVisibility(View.VISIBLE);
                }

                // label, colour and icon by transaction type
                int imageResource = R.drawable.ic_rupee;
                // type must be non-null, since equals is called on it. It is compared with each
                // TransactionType constant's toString in turn, and the first match styles the row.
                // imageResource starts as ic_rupee, which RECHARGE and FORM_CHARGES leave in
                // place.
                if (walletItem1.type.equals(TransactionType.RECHARGE.toString())) {
                    tvTransactionType.setText(R.string.recharge);
                    // Branches that style the views directly turn a colour resource into a colour
                    // value with ColorCompat.getColor before setting it on the strip and the icon.
                    int color = ColorCompat.getColor(context, android.R.color.holo_blue_dark);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                } else if (walletItem1.type.equals(TransactionType.COMMISSION.toString())) {
                    tvTransactionType.setText(R.string.commission);
                    int color = ColorCompat.getColor(context, android.R.color.holo_purple);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                    imageResource = R.drawable.ic_discount;
                } else if (walletItem1.type.equals(TransactionType.FUND_REQUEST.toString())) {
                    // Branches that call SharedHelpers.applyStatusStyle pass the label string id,
                    // the context, and an unresolved colour resource id rather than a colour
                    // value, together with the label, strip and icon views. Here color holds a
                    // resource id, so it must not be handed straight to setBackgroundColor.
                    int str = R.string.fund_request;
                    int color = android.R.color.holo_orange_dark;
                    imageResource = R.drawable.ic_baseline_add_circle_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if(walletItem1.type.equals(TransactionType.FUND_TRANSFER.toString())) {
                    int str = R.string.fund_transfer;
                    int color = R.color.colorPink;
                    imageResource = R.drawable.ic_baseline_swap_horizontal_circle_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.MANUAL.toString())) {
                    // MANUAL sets its own icon and returns at once, so the shared setImageResource
                    // at the end is skipped for it.
                    tvTransactionType.setText(R.string.manual);
                    int color = ColorCompat.getColor(context, R.color.colorPurple);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                    imageView2.setImageResource(R.drawable.ic_baseline_supervised_user_circle_24);
                    return history_list_item;
                } else if (walletItem1.type.equals(TransactionType.SURCHARGE.toString())) {
                    tvTransactionType.setText(R.string.surcharge);
                    int color = ColorCompat.getColor(context, R.color.colorViolet);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                    imageResource = R.drawable.ic_surcharge;
                } else if (walletItem1.type.equals(TransactionType.REFUND.toString())) {
                    tvTransactionType.setText(R.string.refund);
                    int color = ColorCompat.getColor(context, R.color.colorDarkGreen);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                    imageResource = R.drawable.ic_refund;
                } else if (walletItem1.type.equals(TransactionType.CASHBACK.toString())) {
                    int str = R.string.cashback;
                    // CASHBACK and REFER_INCOME share the brown colour; only their labels and
                    // icons differ.
                    int color = R.color.brown;
                    imageResource = R.drawable.ic_gift;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.REFUND_COMMISSION.toString())) {
                    int str = R.string.refund_commission;
                    int color = R.color.yellow;
                    imageResource = R.drawable.ic_baseline_assignment_return_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.REFUND_SURCHARGE.toString())) {
                    int str = R.string.refund_surcharge;
                    int color = R.color.indigo;
                    imageResource = R.drawable.ic_baseline_assignment_returned_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.DMT.toString())) {
                    int str = R.string.dmt;
                    // DMT uses the same colorPink and swap icon as FUND_TRANSFER, so only the
                    // label tells these two apart.
                    int color = R.color.colorPink;
                    imageResource = R.drawable.ic_baseline_swap_horizontal_circle_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.DMT_COMMISSION.toString())) {
                    // DMT_COMMISSION has its own label but the same purple and discount icon as
                    // COMMISSION.
                    int str = R.string.dmt_commission;

                    tvTransactionType.setText(str);
                    int color = ColorCompat.getColor(context, android.R.color.holo_purple);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                    imageResource = R.drawable.ic_discount;
                } else if (walletItem1.type.equals(TransactionType.DMT_ACTIVATION.toString())) {
                    int str = R.string.dmt_activation;
                    int color = R.color.colorPurple;
                    imageResource = R.drawable.ic_baseline_supervised_user_circle_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.DMT_REFUND.toString())) {
                    tvTransactionType.setText(R.string.dmt_refund);
                    int color = ColorCompat.getColor(context, R.color.colorDarkGreen);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                    imageResource = R.drawable.ic_refund;
                } else if (walletItem1.type.equals(TransactionType.DMT_REFUND_COMMISSION.toString())) {
                    int str = R.string.dmt_refund_commission;
                    int color = R.color.yellow;
                    imageResource = R.drawable.ic_baseline_assignment_return_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.ACCOUNT_ACTIVATION.toString())) {
                    int str = R.string.account_activation;
                    int color = R.color.olive;
                    imageResource = R.drawable.ic_baseline_how_to_reg_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.PAN_APPLICATION.toString())) {
                    int str = R.string.pan_application;
                    int color = R.color.dark_blue;
                    imageResource = R.drawable.ic_card;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.ONLINE_PAYMENT.toString())) {
                    int str = R.string.online_payment;
                    int color = R.color.blue_1;
                    imageResource = R.drawable.ic_baseline_credit_card_40;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.REFUND_RECHARGE_PAYMENT.toString())) {
                    int str = R.string.refund_recharge_payment;
                    int color = R.color.light_blue;
                    imageResource = R.drawable.ic_baseline_directions_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.BALANCE_CHECK.toString())) {
                    int str = R.string.balance_check;
                    int color = R.color.red;
                    imageResource = R.drawable.ic_baseline_account_balance_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.AEPS_COMMISSION.toString())) {
                    // AEPS_COMMISSION reuses the generic commission label, colour and icon, so on
                    // screen it looks the same as COMMISSION. AEPS_SURCHARGE below likewise
                    // matches SURCHARGE.
                    tvTransactionType.setText(R.string.commission);
                    int color = ColorCompat.getColor(context, android.R.color.holo_purple);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                    imageResource = R.drawable.ic_discount;
                } else if (walletItem1.type.equals(TransactionType.AEPS_SURCHARGE.toString())) {
                    tvTransactionType.setText(R.string.surcharge);
                    int color = ColorCompat.getColor(context, R.color.colorViolet);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                    imageResource = R.drawable.ic_surcharge;
                } else if (walletItem1.type.equals(TransactionType.CASH_WITHDRAWAL.toString())) {
                    int str = R.string.cash_withdrawal;
                    int color = R.color.lime;
                    imageResource = R.drawable.ic_baseline_forward_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.MINI_STATEMENT.toString())) {
                    int str = R.string.mini_statement;
                    int color = R.color.colorGreen1;
                    imageResource = R.drawable.ic_baseline_list_alt_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.SETTLEMENT.toString())) {
                    int str = R.string.settlement;
                    int color = R.color.aqua;
                    imageResource = R.drawable.ic_outline_swap_vertical_circle_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.FORM_CHARGES_REFUND.toString())) {
                    int str = R.string.form_charges_refund;
                    int color = R.color.pink;
                    imageResource = R.drawable.ic_rupees_charge_back;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.FORM_CHARGES.toString())) {
                    // FORM_CHARGES sets no icon, so the row ends with the default ic_rupee.
                    tvTransactionType.setText(R.string.form_charges);
                    int color = ColorCompat.getColor(context, R.color.yellow_1);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                } else if (walletItem1.type.equals(TransactionType.AEPS_CREDIT.toString())) {
                    int str = R.string.aeps_credit;
                    int color = R.color.teal;
                    imageResource = R.drawable.ic_baseline_add_box_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.SHOPPING_PAYMENT.toString())) {
                    int str = R.string.shopping_payment;
                    int color = R.color.navy;
                    imageResource = R.drawable.ic_outline_shopping_cart_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.INTERNAL_PAYMENT_TRANSFER.toString())) {
                    int str = R.string.internal_payment_transfer;
                    int color = R.color.fuchsia;
                    imageResource = R.drawable.ic_internal_payment_transfer;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.INTERNAL_PAYMENT_TRANSFER_CHARGES.toString())) {
                    tvTransactionType.setText(R.string.internal_payment_transfer_charges);
                    int color = ColorCompat.getColor(context, R.color.purple);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                    imageResource = R.drawable.ic_charges;
                } else if (walletItem1.type.equals(TransactionType.DMT_SURCHARGE.toString())) {
                    tvTransactionType.setText(R.string.dmt_surcharge);
                    int color = ColorCompat.getColor(context, R.color.colorViolet);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                    imageResource = R.drawable.ic_surcharge;
                } else if (walletItem1.type.equals(TransactionType.PAYMENT_GATEWAY_CHARGES.toString())) {
                    tvTransactionType.setText(R.string.payment_gateway_charges);
                    int color = ColorCompat.getColor(context, R.color.mediumvioletred);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                    imageResource = R.drawable.ic_charges;
                } else if (walletItem1.type.equals(TransactionType.MATM_TRANSACTION.toString())) {
                    int str = R.string.matm_transaction;
                    int color = R.color.color1;
                    imageResource = R.drawable.ic_cash_withdrawal;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.MATM_COMMISSION.toString())) {
                    tvTransactionType.setText(R.string.matm_commission);
                    int color = ColorCompat.getColor(context, android.R.color.holo_purple);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                    imageResource = R.drawable.ic_discount;
                } else if (walletItem1.type.equals(TransactionType.MATM_SURCHARGE.toString())) {
                    tvTransactionType.setText(R.string.matm_surcharge);
                    int color = ColorCompat.getColor(context, R.color.colorViolet);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                    imageResource = R.drawable.ic_surcharge;
                } else if (walletItem1.type.equals(TransactionType.CANCELLATION_CHARGES.toString())) {
                    tvTransactionType.setText(R.string.cancellation_charges);
                    int color = ColorCompat.getColor(context, R.color.purple);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                    imageResource = R.drawable.ic_charges;
                } else if (walletItem1.type.equals(TransactionType.REFER_INCOME.toString())) {
                    int str = R.string.refer_income;
                    int color = R.color.brown;
                    imageResource = R.drawable.ic_refer;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else if (walletItem1.type.equals(TransactionType.SHOPPING_PAYMENT_REFUND.toString())) {
                    tvTransactionType.setText(R.string.shopping_payment_refund);
                    int color = ColorCompat.getColor(context, R.color.colorDarkGreen);
                    view1.setBackgroundColor(color);
                    imageView2.setColorFilter(color);
                    imageResource = R.drawable.ic_refund;
                } else if (walletItem1.type.equals(TransactionType.DMT_SURCHARGE_REFUND.toString())) {
                    int str = R.string.dmt_surcharge_refund;
                    int color = R.color.indigo;
                    imageResource = R.drawable.ic_baseline_assignment_returned_24;
                    SharedHelpers.applyStatusStyle(tvTransactionType, str, context,
                            color, view1, imageView2);
                } else {
                    // unknown type: leave the icon as it is
                    return history_list_item;
                }
                // Reached by every matched type except MANUAL. It applies the icon chosen above,
                // or ic_rupee where no branch chose one.
                imageView2.setImageResource(imageResource);

                return history_list_item;
            }
            // Earnings row from an EarningItem; any viewType outside 0 to 4 ends up here.
            default: {
                View view = LayoutInflater.from(context).inflate(layoutId, null);

                // initializing variables as per id
                final ImageView ivOperator = view.findViewById(R.id.ivOperator);
                final TextView tvNumber = view.findViewById(R.id.tvNumber);
                final TextView tvOperator = view.findViewById(R.id.tvOperator);
                final TextView tvCommission = view.findViewById(R.id.tvCommission);
                final TextView tvAmount = view.findViewById(R.id.tvAmount);
                final TextView tvTransactionID = view.findViewById(R.id.tvTransactionID);
                final TextView tvDateTime = view.findViewById(R.id.tvDateTime);

                // set value
                TextView tvCommissionLabel = (TextView) view.findViewById(R.id.tvCommissionLabel);
                // The label is the commission string resource followed by a colon and a space.
                tvCommissionLabel.setText(context.getResources().getString(R.string.commission) + ": ");

                // The list must hold EarningItem objects for this default branch.
                EarningItem walletItem = (EarningItem) items.get(position);
                // operatorLogo goes to AppUtils.loadImageWithBase and is later compared with the
                // empty string, so it must be non-null.
                AppUtils.loadImageWithBase(context, ivOperator, walletItem.operatorLogo);
                tvNumber.setText(walletItem.number);
                tvOperator.setText(walletItem.operator);
                // amount and commission are joined after the currency sign by string
                // concatenation, so they appear in their toString form. The transaction ID gets a
                // fixed Tx. ID. prefix.
                tvAmount.setText("\u20B9 " + walletItem.amount);
                tvTransactionID.setText("Tx. ID. " + walletItem.transactionID);
                tvDateTime.setText(walletItem.dateTime);
                tvCommission.setText("\u20B9 " + walletItem.commission);
                // show the operator name only when there is no logo
                tvOperator.setVisibility(walletItem.operatorLogo.equals("") ? View.VISIBLE : View.GONE);
                TextView tvCustomerName = (TextView) view.findViewById(R.id.tvCustomerName);
                tvCustomerName.setText(walletItem.customerName);
                return view;
            }
        }
    }
}
