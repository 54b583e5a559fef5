package com.telrotro.jinghan.core;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The start of the app: the manifest's application is MEApplication, and its start sets up the
 * image pipeline and the database that the screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class MEApplicationTest {

    @Test
    public void startSetsUpTheApplicationImagesAndDatabase() {
        assertSame(RuntimeEnvironment.getApplication(), MEApplication.get());
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(Database.get());
        assertNotNull(MEApplication.getPackageInfo());
    }
}
