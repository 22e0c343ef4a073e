/*
 * Each check writes a remote configuration file and resets the answer to none. It then runs
 * VersionChecker.fetchRemoteConfig with a listener that records which callback fired. Finally it
 * idles the main looper so the callback lands before the answer is returned. Every case is judged
 * against installed code 1.
 */
package com.symeria.athena.versioning;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The installed app is version code 1 (manifest).
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String answer;

    /**
     * Returns none, force or optional; the configuration file is overwritten on every call.
     */
    private String check(String remoteConfig) throws IOException {
        try (FileWriter w = new FileWriter(new File(app.getFilesDir(), "remote_config.json"))) {
            w.write(remoteConfig);
        }
        // Reset so that a call firing no callback reports none rather than the previous answer.
        answer = "none";
        VersionChecker.with(app).setListener(new VersionChecker.VersioningListener() {
            @Override
            public void onForceUpdate() {
                answer = "force";
            }

            @Override
            public void onUpdateAvailable() {
                answer = "optional";
            }
        }).fetchRemoteConfig();
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Test
    public void belowMinimumWithForceFlagForcesUpdateAndFreshCheckUsesStoredCodes() throws Exception {
        // Code 1 is below minimum 5 and the force flag is true, so the forced update is reported
        // rather than the optional one.
        assertEquals("force", check("{\"versionMinimum\":\"5\",\"versionForceMinimum\":\"true\",\"versionLatest\":\"6\"}"));
        // checked less than 8 hours ago: the stored codes answer, the new config is not fetched
        assertEquals("force", check("{\"versionMinimum\":\"1\",\"versionForceMinimum\":\"false\",\"versionLatest\":\"1\"}"));
    }

    @Test
    public void belowLatestOnlyOffersUpdateWhateverTheTestingCode() throws Exception {
        // Code 1 meets minimum 1, so the force flag has no effect; it is below latest 6, and
        // testing code 9 changes nothing.
        assertEquals("optional", check("{\"versionMinimum\":\"1\",\"versionForceMinimum\":\"true\",\"versionLatest\":\"6\",\"versionTesting\":\"9\"}"));
    }

    @Test
    public void upToDateAppHearsNothing() throws Exception {
        // Code 1 equals both the minimum and the latest, so neither callback fires.
        assertEquals("none", check("{\"versionMinimum\":\"1\",\"versionForceMinimum\":\"true\",\"versionLatest\":\"1\"}"));
    }
}
