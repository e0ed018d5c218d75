package androidx.appcompat.app;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennotro.other_services.EditMember;
import com.fennotro.other_services.MemberRegistration;
import com.fennotro.other_services.MemberRegistrationNew;

import app.util2.PackageItem;

/**
 * A package picked from the package dialog, picked by kind: 1 EditMember, 2 MemberRegistration,
 * 3 MemberRegistrationNew. The package id goes into the screen's hidden package id view (checked
 * against "0" before the form is sent), its name into the package field, and the dialog closes.
 */
public final class h_2 implements AdapterView.OnItemClickListener {
    public final Object target;
    public final ListView listView;
    public final Dialog dialog;
    public final int kind;

    public h_2(Object target, ListView listView, Dialog dialog, int kind) {
        this.target = target;
        this.listView = listView;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PackageItem item = (PackageItem) listView.getItemAtPosition(position);
        switch (kind) {
            case 1: {
                EditMember member = (EditMember) target;
                member.tvPackageID.setText(item.id);
                member.txtSelectPackage.setText(item.name);
                break;
            }
            case 2: {
                MemberRegistration registration = (MemberRegistration) target;
                registration.packageIdView.setText(item.id);
                registration.selectPackage.setText(item.name);
                break;
            }
            default: {
                MemberRegistrationNew registration = (MemberRegistrationNew) target;
                registration.tvPackageID.setText(item.id);
                registration.txtPackage.setText(item.name);
                break;
            }
        }
        dialog.dismiss();
    }
}
