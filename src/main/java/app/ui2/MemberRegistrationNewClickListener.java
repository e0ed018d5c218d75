/*
 * Handles two kinds of click on the newer member registration screen: mode 0 opens the account
 * type dropdown, and any other mode opens a dialog that lists packageList for choosing a package.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.paybillnew.R;
import com.fennotro.other_services.MemberRegistrationNew;

public final class MemberRegistrationNewClickListener implements View.OnClickListener {
    public final MemberRegistrationNew memberRegistrationNewFragment;
    public final int mode;

    public MemberRegistrationNewClickListener(MemberRegistrationNew memberRegistrationNewFragment2, int i) {
        this.mode = i;
        this.memberRegistrationNewFragment = memberRegistrationNewFragment2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Opens the account type dropdown directly on click.
                this.memberRegistrationNewFragment.accountTypeField.showDropDown();
                return;
            default:
                int i = MemberRegistrationNew.UNSET;
                this.memberRegistrationNewFragment.getClass();
                AlertDialog.Builder aBuilder = new AlertDialog.Builder(this.memberRegistrationNewFragment);
                aBuilder.setTitle(R.string.select_package);
                ListView lv = new ListView(this.memberRegistrationNewFragment);
                lv.setAdapter(new ArrayAdapter(this.memberRegistrationNewFragment, 17367043, this.memberRegistrationNewFragment.packageList));
                aBuilder.setView(lv);
                Dialog aPackageDialog = aBuilder.create();
                // An exception from show() is printed and swallowed, so the click cannot crash the
                // screen, and the item listener is still set.
                try {
                    aPackageDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The item listener is set after show(), which still works because both run on the
                // main thread before any tap on the list can be handled.
                lv.setOnItemClickListener(new androidx.appcompat.app.h_2(this.memberRegistrationNewFragment, lv, aPackageDialog, 3));
                return;
        }
    }
}
