package app.payment;

import proxy.ProxyConfig;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.f0_2;
import androidx.appcompat.view.menu.o_2;
import androidx.appcompat.view.menu.w_2;

import actionmode.ActionModeCallback;
import actionmode.ActionModeWrapper;
import actionmode.CompatActionMode;
import app.util2.RdServiceParser;
import app.view.ViewState;

import binding.StateBinder;
import collections.SimpleMap;

import database.InsertionAdapter;
import database.ParamParser;
import database.WriteDatabase;

import menus.CompatMenuItem;

import solver.ObjectPool;
import solver.Variable;

import tracker.BroadcastTracker;
import tracker.NetworkBroadcastTracker;
import tracker.NetworkCallbackTracker;
import tracker.StateTracker;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;

import okio.z_2;

/**
 * Library internals that came along in WorkHelper: WorkManager's SystemIdInfo table access and
 * constraint trackers, AppCompat's ActionMode callback wrapper, a solver's object pools, a proxy
 * holder and a view-state buffer. No app code reaches them; they stay out of the build.
 */
public final class WorkHelperLibrary implements ActionModeCallback {

    public Object holder;

    public Object context;

    public Object list;

    public Object map;

    public int mode;

    /**
     * Mode 8 builds one ViewState shared by holder, the StateHolder in context and the StateBinder
     * in map. Every other mode gets three ObjectPool(256, 0) and a 32-slot Variable array.
     */
    public WorkHelperLibrary(int mode) {
        this.mode = mode;
        if (mode != 8) {
            this.holder = new ObjectPool(256, 0);
            this.context = new ObjectPool(256, 0);
            this.list = new ObjectPool(256, 0);
            this.map = new Variable[32];
            return;
        }
        ViewState state = new ViewState();
        this.holder = state;
        this.context = new StateHolder(state);
        this.list = new RdServiceParser(4);
        this.map = new StateBinder((ViewState) this.holder, 28);
    }


    /**
     * Mode 1 adapts a framework ActionMode.Callback. list caches mode wrappers and map caches menu
     * wrappers.
     */
    public WorkHelperLibrary(Context context, ActionMode.Callback callback) {
        this.mode = 1;

        this.context = context;
        this.holder = callback;
        list = new ArrayList();
        map = new SimpleMap();
    }

    public WorkHelperLibrary(Context context, TaskRunner taskRunner) {
        this(context, taskRunner, 0);
    }

    /**
     * flags is ignored. Each tracker gets the application context. API 24 and up use a network
     * callback, and older releases a broadcast receiver.
     */
    public WorkHelperLibrary(Context context, TaskRunner taskRunner, int flags) {
        this(context, taskRunner,
                new BroadcastTracker(context.getApplicationContext(), taskRunner, 0),
                new BroadcastTracker(context.getApplicationContext(), taskRunner, 1),
                Build.VERSION.SDK_INT >= 24 ? new NetworkCallbackTracker(context.getApplicationContext(), taskRunner)
                        : new NetworkBroadcastTracker(context.getApplicationContext(), taskRunner),
                new BroadcastTracker(context.getApplicationContext(), taskRunner, 2));
    }

    /**
     * Mode 3; the slots hold, in order, the charging, battery-not-low, network and storage-not-low
     * trackers.
     */
    public WorkHelperLibrary(Context context, TaskRunner taskRunner, StateTracker batteryChargingTracker,
            BroadcastTracker batteryNotLowTracker, StateTracker networkStateTracker, StateTracker storageNotLowTracker) {
        this.mode = 3;
        this.holder = batteryChargingTracker;
        this.context = batteryNotLowTracker;
        this.list = networkStateTracker;
        this.map = storageNotLowTracker;
    }

    /**
     * Mode 0 is the database helper: context inserts SystemIdInfo rows, and all three helpers
     * share workDatabase.
     */
    public WorkHelperLibrary(WriteDatabase workDatabase) {
        this.mode = 0;

        this.holder = workDatabase;
        this.context = new OutTimeTask(this, workDatabase, 2);
        this.list = new ConstraintTracker(this, workDatabase, 0);
        this.map = new ConstraintTracker(this, workDatabase, 1);

    }



    /**
     * Must run off the main thread. The row is committed only if insert returns; an exception
     * skips setTransactionSuccessful, so endTransaction rolls it back.
     */
    public final void insertSystemIdInfo(SystemIdInfo systemIdInfo) {
        ((WriteDatabase) holder).assertNotMainThread();
        ((WriteDatabase) holder).beginTransaction();
        try {
            ((InsertionAdapter) context).insert(systemIdInfo);
            ((WriteDatabase) holder).setTransactionSuccessful();
        } finally {
            ((WriteDatabase) holder).endTransaction();
        }
    }

    /**
     * Returns null when no row matches; only the first matching row is read.
     */
    public final SystemIdInfo getSystemIdInfo(WorkGenerationalId id) {
        ParamParser query = ParamParser.acquire(2, "SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?");
        String workSpecId = id.workSpecId;
        if (workSpecId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, workSpecId);
        }

        // Bind indices are 1-based, matching the two placeholders in order.
        query.bindLong(2, id.generation);
        ((WriteDatabase) holder).assertNotMainThread();
        Cursor cursor = com.bumptech.glide.c_2.h((WriteDatabase) holder, query);

        SystemIdInfo result;
        try {
            int workSpecIdIndex = z_2.l(cursor, "work_spec_id");
            int generationIndex = z_2.l(cursor, "generation");
            int systemIdIndex = z_2.l(cursor, "system_id");
            result = null;
            if (cursor.moveToFirst()) {
                String rowWorkSpecId = !cursor.isNull(workSpecIdIndex) ? cursor.getString(workSpecIdIndex) : null;
                int generation = cursor.getInt(generationIndex);
                int systemId = cursor.getInt(systemIdIndex);
                result = new SystemIdInfo(rowWorkSpecId, generation, systemId);
            }
        } finally {
            cursor.close();
            query.release();
        }

        return result;
    }

    @Override
    public final boolean onCreateActionMode(CompatActionMode mode, o_2 menu) {
        return ((ActionMode.Callback)this.holder).onCreateActionMode(getActionModeWrapper(mode), this.wrapSupportMenu(menu));
    }

    @Override
    public final void onDestroyActionMode(CompatActionMode mode) {
        ((ActionMode.Callback)this.holder).onDestroyActionMode(this.getActionModeWrapper(mode));
    }

    @Override
    public final boolean onPrepareActionMode(CompatActionMode mode, o_2 menu) {
        return ((ActionMode.Callback)this.holder).onPrepareActionMode(this.getActionModeWrapper(mode), this.wrapSupportMenu(menu));
    }

    @Override
    public final boolean onActionItemClicked(CompatActionMode mode, MenuItem item) {
        ActionMode.Callback callback = (ActionMode.Callback)this.holder;
        return callback.onActionItemClicked(this.getActionModeWrapper(mode),
                new w_2((Context)this.context, (CompatMenuItem)item));
    }

    /**
     * Wrappers are matched by identity, so the wrapped callback sees the same ActionMode object
     * across create, prepare, click and destroy.
     */
    public final ActionModeWrapper getActionModeWrapper(CompatActionMode actionMode) {
        int size = ((ArrayList) list).size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper)((ArrayList) list).get(i);
            if (wrapper != null && wrapper.wrappedMode == actionMode) {
                return wrapper;
            }
        }

        ActionModeWrapper wrapper = new ActionModeWrapper((Context) this.context, actionMode);
        ((ArrayList) this.list).add(wrapper);
        return wrapper;
    }

    /**
     * Each support menu maps to one wrapper, reused across calls.
     */
    public final Menu wrapSupportMenu(o_2 menu) {
        Menu wrapped = (Menu)((SimpleMap)this.map).getOrDefault(menu, null);
        if (wrapped == null) {
            wrapped = new f0_2((Context) this.context, menu);
            ((SimpleMap)this.map).put(menu, wrapped);
        }
        return wrapped;
    }

    /**
     * Only for an instance built with a SocketAddress, an InetSocketAddress and two Strings in
     * slot order.
     */
    public final ProxyConfig createProxy() {
        return new ProxyConfig((SocketAddress) this.holder, (InetSocketAddress) this.context, (String) list, (String) map);
    }

    /**
     * Creates the ViewState on first use, so callers never get null.
     */
    public final ViewState getBuffer() {
        if ((ViewState) this.holder == null) {
            this.holder = new ViewState();
        }

        return (ViewState) this.holder;
    }
}
