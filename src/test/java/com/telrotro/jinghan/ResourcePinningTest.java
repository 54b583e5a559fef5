/*
 * Looks up resources in the running app through the R fields of the pay module and
 * exoplayercompat, and checks that each resolves to the app's resource of the matching name.
 */
package com.telrotro.jinghan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The committed R classes of the pay module and exoplayercompat name the same resources at run time. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinningTest {

    @Test
    public void committedResourceNumbersNameTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        // Equal text under the same name shows that each module's app_name number points at the
        // app's string.
        assertEquals(context.getString(R.string.app_name), context.getString(com.gallabex.me.mpay.R.string.app_name));
        assertEquals(context.getString(R.string.app_name), context.getString(com.lsjwzh.media.exoplayercompat.R.string.app_name));
        // getResourceEntryName turns the number back into its resource name, which must equal the
        // field's name.
        assertEquals("ALI_CANCEL", context.getResources().getResourceEntryName(com.gallabex.me.mpay.R.string.ALI_CANCEL));
        assertEquals("ic_launcher", context.getResources().getResourceEntryName(com.lsjwzh.media.exoplayercompat.R.drawable.ic_launcher));
        // The pay module's layout number must inflate a view tree in which the module's view id
        // numbers are found.
        View share = LayoutInflater.from(context).inflate(com.gallabex.me.mpay.R.layout.share_fragment, null);
        assertNotNull(share.findViewById(com.gallabex.me.mpay.R.id.content_grid_view));
        assertNotNull(share.findViewById(com.gallabex.me.mpay.R.id.cancel_button));
    }
}
