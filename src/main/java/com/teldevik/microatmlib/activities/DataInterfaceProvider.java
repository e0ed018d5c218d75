/*
 * Supplies the DataInterface for the lazy delegate in HostActivity, so invoke runs only when that
 * delegate is first read.
 */
package com.teldevik.microatmlib.activities;

import com.teldevik.microatmlib.interfaces.DataInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Passed as INSTANCE to LazyKt.lazy in HostActivity; invoke returns whatever
 * DataInterface.Companion.create() builds.
 */
final class DataInterfaceProvider extends Lambda<DataInterface> implements Function0<DataInterface> {
    public static final DataInterfaceProvider INSTANCE = new DataInterfaceProvider();

    public DataInterfaceProvider() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }

    @Override
    public final DataInterface invoke() {
        DataInterface dataInterface = DataInterface.Companion.create();
        return dataInterface;
    }
}
