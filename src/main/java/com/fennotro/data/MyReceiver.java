/*
 * Reads every extra of an incoming broadcast as a ComponentName and stores that package's app
 * label and icon in AddMoney's static upiAppName and upiAppIcon fields. An extra of any other
 * type, or an unknown package, throws, and the catch skips it. When several extras qualify, the
 * last one read sets both fields.
 */
package com.fennotro.data;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fennotro.wallet.AddMoney;

import java.util.Objects;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null){
            for (String key : Objects.requireNonNull(bundle.keySet())){
                try {
                    // A non-ComponentName extra throws ClassCastException here and is skipped.
                    ComponentName componentName = (ComponentName) intent.getExtras().get(key);
                    PackageManager packageManager = context.getPackageManager();
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(componentName.getPackageName(), PackageManager.GET_META_DATA);
                    AddMoney.upiAppName = (String)packageManager.getApplicationLabel(applicationInfo);
                    AddMoney.upiAppIcon = packageManager.getApplicationIcon(packageManager.getApplicationInfo(componentName.getPackageName(), PackageManager.GET_META_DATA));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
