/*
 * Routes a tap on a home-screen menu item by the option number fixed at construction. Option 0
 * runs a dashboard request, options 1 to 4 open report, wallet or QR screens, and any other number
 * opens NewsList with the fragment's notifications.
 */
package ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;
import com.fennotro.NewsList;
import com.fennotro.reports.TransactionReport;
import com.fennotro.ui.HomeFragment3;
import com.fennotro.wallet.QRAddMoney;
import com.fennotro.wallet.TransactionHistory;
import com.fennotro.wallet.WalletSummary;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;

public final class HomeMenuClickListener implements View.OnClickListener {

    public final int option;
    public final HomeFragment3 fragment;

    public HomeMenuClickListener(HomeFragment3 fragment, int option) {
        this.option = option;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        HomeFragment3 f = fragment;

        switch (option) {
            case 0:
                // screenState is set on the fragment before u4_2 is built with that same fragment
                // and its b method is called.
                fragment.screenState = fragment.STATE_DIALOG;
                u4_2 request = new u4_2(f.requireContext(), f.requireActivity(), ApiUrls.DASHBOARD, new HashMap(), fragment, true);
                request.b();
                break;
            case 1:
                f.startActivity(new Intent(f.requireContext(), TransactionReport.class));
                break;
            case 2:
                f.startActivity(new Intent(f.requireContext(), WalletSummary.class));
                break;
            case 3:
                // The QR screen opens only when qrEnabled is exactly "1"; any other string, such
                // as "0", shows a warning toast instead.
                if (AppUtils.userInfo.qrEnabled.equals("1")) {
                    f.startActivity(new Intent(f.requireContext(), QRAddMoney.class));
                } else {
                    AppUtils.showToast(f.requireContext(), MessageType.WARNING, f.getResources().getString(R.string.please_contact_admin_to_activate_qr));
                }
                break;
            case 4:
                f.startActivity(new Intent(f.requireContext(), TransactionHistory.class));
                break;
            // Any option other than 0 to 4 lands here.
            default:
                Intent intent = new Intent(f.requireContext(), NewsList.class);
                intent.putExtra("NewsList", fragment.notificationList);
                f.startActivity(intent);
                break;
        }
    }
}
