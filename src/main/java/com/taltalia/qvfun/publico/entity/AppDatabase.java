package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.annotation.Database;

/** The phone's database of devices and their time titles (tables Device and DeviceTimeTitle). */
@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public class AppDatabase {
    public static final String NAME = "AppDatabase";
    public static final int VERSION = 1;
}
