/*
 * Click handling for a package row of RecordListAdapter, whose host is cast to the Packages
 * activity to launch a screen for a result. Mode 0 uses request code 1111. Any other mode uses
 * request code 2222 and adds isEdit true.
 */
package app.packageedit;

import android.content.Intent;
import android.view.View;

import com.fennotro.other_services.create_package.CreatePackage;
import com.fennotro.other_services.create_package.EditPackage;
import com.fennotro.other_services.create_package.Packages;

import app.handlers.RecordListAdapter;
import app.util2.PackageItem;

// Click listener that opens a package in EditPackage or, in edit mode, in CreatePackage
public final class PackageActionListener implements View.OnClickListener {
    public final RecordListAdapter host;

    public final int mode;

    public final PackageItem packageItem;

    public PackageActionListener(RecordListAdapter host, PackageItem packageItem, int mode) {
        this.mode = mode;
        this.host = host;
        this.packageItem = packageItem;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // host.host must be a Packages activity; any other host throws ClassCastException
                // on click.
                Intent intent = new Intent((Packages) host.host, EditPackage.class);
                // Both branches pass the same PackageItem under the "Package" extra key.
                intent.putExtra("Package", this.packageItem);
                ((Packages) this.host.host).startActivityForResult(intent, 1111);
                break;
            default:
                Intent intent2 = new Intent((Packages) host.host, CreatePackage.class);
                intent2.putExtra("Package", this.packageItem);
                intent2.putExtra("isEdit", true);
                ((Packages) this.host.host).startActivityForResult(intent2, 2222);
        }

    }
}
