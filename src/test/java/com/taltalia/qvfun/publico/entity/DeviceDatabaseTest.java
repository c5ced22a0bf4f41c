/*
 * Robolectric test of the Device and DeviceTimeTitle tables through the DBFlow model calls and
 * SQLite query builders used elsewhere in the app. It saves, inserts, queries, updates and deletes
 * rows, and checks the counts and fields after each step.
 */
package com.taltalia.qvfun.publico.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The device database as App opens it and the app's code uses it (DBFlow's stand-in). */
@RunWith(RobolectricTestRunner.class)
public class DeviceDatabaseTest {

    private static Device device(String cid, String name, String userAccount) {
        Device device = new Device();
        device.setCid(cid);
        device.setDeviceName(name);
        device.setUserAccount(userAccount);
        device.setConnectMode(1);
        device.setBingToSever(true);
        return device;
    }

    @Test
    public void devicesAreSavedFoundChangedAndDeleted() {
        Device hall = device("CAMHALL1", "Hall", "7");
        // Hall is saved, then saved again after a rename, while door is inserted. The second save
        // updates hall's row, so the table still holds two rows.
        hall.save();
        device("CAMDOOR1", "Door", "8").insert();
        hall.setDeviceName("Hall 2");
        hall.save();

        List<Device> all = SQLite.select().from(Device.class).queryList();
        assertEquals(2, all.size());
        Device found = SQLite.select().from(Device.class).where(Device_Table.cid.eq("CAMHALL1")).querySingle();
        assertEquals("Hall 2", found.getDeviceName());
        assertEquals(1, found.getConnectMode());
        assertTrue(found.isBingToSever());

        SQLite.update(Device.class).set(Device_Table.deviceName.eq("Porch")).where(Device_Table.cid.eq("CAMDOOR1")).execute();
        assertEquals("Porch", SQLite.select().from(Device.class).where(Device_Table.cid.eq("CAMDOOR1")).querySingle().getDeviceName());

        // the "bound by another account" delete: cid and user must both match
        SQLite.delete(Device.class).where(new SQLOperator[]{Device_Table.cid.eq("CAMDOOR1")}).and(Device_Table.userAccount.eq("7")).execute();
        // The first delete matched nothing, because door belongs to user 8, not 7.
        assertEquals(2, SQLite.select().from(Device.class).queryList().size());
        SQLite.delete(Device.class).where(new SQLOperator[]{Device_Table.cid.eq("CAMDOOR1")}).and(Device_Table.userAccount.eq("8")).execute();
        // Deleting the object found by the earlier query removes hall's row by its cid.
        found.delete();
        assertNull(SQLite.select().from(Device.class).where(Device_Table.cid.eq("CAMHALL1")).querySingle());
        assertEquals(0, SQLite.select().from(Device.class).queryList().size());

        DeviceTimeTitle title = new DeviceTimeTitle();
        title.setCid("CAMHALL1");
        title.setTitleWidth(360);
        title.save();
        // After the stream is set to 1, the second save is expected to add a row instead of
        // changing the first, so CAMHALL1 ends with two title rows.
        title.setStream(1);
        title.setTitleWidth(120);
        title.save();
        assertEquals(120, SQLite.select().from(DeviceTimeTitle.class)
                .where(DeviceTimeTitle_Table.cid.eq("CAMHALL1"), DeviceTimeTitle_Table.stream.eq(1)).querySingle().getTitleWidth());
        assertEquals(2, SQLite.select().from(DeviceTimeTitle.class).where(DeviceTimeTitle_Table.cid.eq("CAMHALL1")).queryList().size());
    }
}
