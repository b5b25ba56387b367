/*
 * Checks that client start-up registers the device with a local game server and stores the client
 * id it receives in an encrypted property file. The property file sits in the app's files
 * directory.
 */
package com.briroria.tears.androidplatform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.briroria.tears.app.AppEnvironment;
import com.lantafen.tool.PropertyFile;

import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {

    @Test
    public void startupStoresTheClientIdTheServerGave() throws Exception {
        GameServer server = new GameServer(0, new File("stubs/server/monsters.json"));
        System.setProperty(ApiConnector.SERVER_URL_PROPERTY, server.url());
        try {
            // startup runs once per client: earlier tests' launchers may have run it already
            Field instance = PlatformClient.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Activity activity = Robolectric.setupActivity(Activity.class);
            PlatformClient.getInstance().startup(activity);
            Dialog progress = ShadowDialog.getLatestDialog();
            // Polls for up to 500 rounds of 10 ms, about 5 s, while the progress dialog shows,
            // running the main looper each round so that posted results are handled.
            for (int i = 0; i < 500 && progress.isShowing(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The file key is the MD5 digest of the Android id followed by "c"; without the same
            // key the stored id cannot be read back.
            byte[] key = MessageDigest.getInstance("MD5")
                    .digest((AppEnvironment.getAndroidId(activity) + "c").getBytes(AppEnvironment.charset));
            File client = new File(activity.getFilesDir(), "tears.client");
            // The stored client_id must be 36 characters long.
            assertEquals(36, new PropertyFile(client.getPath(), false, key).getString("client_id").length());
        } finally {
            // Clears the property and stops the server even when the test fails, so later tests do
            // not reach a stopped server.
            System.clearProperty(ApiConnector.SERVER_URL_PROPERTY);
            server.stop();
        }
    }
}
