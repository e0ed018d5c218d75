package com.teldevik.microatmlib.activities;

import com.teldevik.microatmlib.interfaces.DataInterface;

import u9.a_2;

import v9.g_2;

/**
 * Passed as INSTANCE to k_2.K in HostActivity; invoke returns whatever
 * DataInterface.Companion.create() builds.
 */
final class DataInterfaceProvider extends g_2 implements a_2 {
    public static final DataInterfaceProvider INSTANCE = new DataInterfaceProvider();

    public DataInterfaceProvider() {
        super(0);
    }

    @Override
    public final DataInterface invoke() {
        DataInterface dataInterface = DataInterface.Companion.create();
        return dataInterface;
    }
}
