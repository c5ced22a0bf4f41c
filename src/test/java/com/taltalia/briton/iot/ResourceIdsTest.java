/*
 * A Robolectric test that pins hand-written resource numbers and cross-module resource ids to what
 * the build's generated R classes hold.
 */
package com.taltalia.briton.iot;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numbers the sources write by hand name the resources that the build generates. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void handWrittenNumbersMatchTheGeneratedR() {
        // Each literal must equal the id generated for that name, so a number written by hand in
        // the sources fails here as soon as the generated id moves.
        assertEquals(2131296308, R.id.bt_down);
        assertEquals(2131296323, R.id.bt_set);
        assertEquals(2131296326, R.id.bt_up);
        assertEquals(2131296532, R.id.iv_wifi_list);
        // The library's R and the app's R must give the same id for a shared resource name.
        assertEquals(R.string.key_me_phone_album, com.velvelix.mvpart.R.string.key_me_phone_album);
        assertEquals(R.string.abc_action_bar_home_description,
                com.velvelix.mvpart.R.string.abc_action_bar_home_description);
        assertEquals(R.string.app_name, com.taltalia.p2pv1.R.string.app_name);
        Context ctx = RuntimeEnvironment.getApplication();
        // Reads the string through the running application, so it checks the text the library
        // resource resolves to, not only its id.
        assertEquals("Phone album", ctx.getString(com.velvelix.mvpart.R.string.key_me_phone_album));
    }
}
