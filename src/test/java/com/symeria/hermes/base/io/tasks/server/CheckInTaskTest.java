/*
 * Checks what a check-in stores: the reader id, the continuous edition id, titles, editions,
 * datasets, custom parameters and the product key. Two cases serve a second manifest from a data
 * copy. They then turn that manifest into a directory so its download fails, once through
 * CheckInTask and once through HermesSetupTask. In both cases the titles stored from the earlier
 * successful check-in must remain.
 */
package com.symeria.hermes.base.io.tasks.server;

import com.symeria.hermes.base.data.room.entities.DataSetEntity;
import com.symeria.hermes.base.io.tasks.HermesServerTest;
import com.symeria.hermes.base.io.tasks.server.result.CheckInResult;
import com.symeria.hermes.base.io.tasks.test.HermesSetupTask;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheckInTaskTest extends HermesServerTest {

    /** The check-in then lists two manifests: the stand-in's own (daily, weekly) and one with a monthly title. */
    private File serveASecondManifest() throws Exception {
        // The file is written into the copy that the restarted server now serves.
        File monthly = new File(dataCopy(), "manifests/monthly.json");
        Files.write(monthly.toPath(), ("{\"tenantKey\":\"hermes\",\"titles\":[{\"key\":\"monthly\","
                + "\"title\":\"Hermes Monthly\",\"type\":\"EDITION\",\"tenantKey\":\"hermes\",\"visible\":true,\"titleIndex\":2,"
                + "\"editions\":[]}]}").getBytes(StandardCharsets.UTF_8));
        return monthly;
    }

    /** The second manifest is still listed, but its download fails. */
    private static void failToServe(File manifest) {
        // The file is replaced by a directory of the same name. If delete fails, mkdir is not
        // tried and the assertion fails.
        assertTrue(manifest.delete() && manifest.mkdir());
    }

    private int titleCount() throws Exception {
        return db(new Callable<Integer>() {
            public Integer call() {
                return database().titleDao().getAll().size();
            }
        });
    }

    @Test
    public void checkInStoresReaderTitlesEditionsDatasetsAndProducts() throws Exception {
        Outcome<CheckInResult> o = new Outcome<>();
        CheckInResult result = result(new CheckInTask(context, true, o), o);

        // Only the server's own manifest is listed in the default data.
        assertEquals(1, result.manifests.size());
        assertFalse(BaobabAccountPreferences.get().getDeviceReaderId(context).isEmpty());
        assertEquals(1L, HermesPreferences.get().getContinuousEditionId(context));
        db(new Callable<Void>() {
            public Void call() {
                // Two titles, daily and weekly; the weekly title has two editions.
                assertEquals(2, database().titleDao().getAll().size());
                assertEquals(2, database().editionDao().getEditionsForTitle("weekly").size());
                DataSetEntity daily = database().dataSetDao().getDataSet("daily", 1, "JSON");
                assertTrue(daily.continuousEdition);
                DataSetEntity paid = database().dataSetDao().getDataSet("weekly", 102, "JSON");
                // Weekly edition 102 is delivered zipped and requires entitlement.
                assertTrue(paid.dataSetZipped && paid.requiresEntitlement);
                assertEquals("http://localhost:18080/content/weekly/contacts.json",
                        database().customParamDao().getCustomParam("title", "weekly", "titleContactInfo"));
                // This key matches the productId that subscribe() sends with its purchase.
                assertEquals("hermes.monthly", database().productDao().getProductKey());
                return null;
            }
        });
    }

    @Test
    public void checkInKeepsTheTitlesOfEveryManifest() throws Exception {
        File monthly = serveASecondManifest();
        Outcome<CheckInResult> o = new Outcome<>();
        assertEquals(2, result(new CheckInTask(context, true, o), o).manifests.size());
        // Three titles in total: two from the first manifest and one from the monthly manifest.
        assertEquals(3, titleCount());

        failToServe(monthly);
        Outcome<CheckInResult> again = new Outcome<>();
        // Only one manifest is reported this time, yet the monthly title stays stored.
        assertEquals(1, result(new CheckInTask(context, true, again), again).manifests.size());
        assertEquals(3, titleCount());
    }

    @Test
    public void setupCheckInKeepsTheTitlesOfEveryManifest() throws Exception {
        File monthly = serveASecondManifest();
        Outcome<Boolean> o = new Outcome<>();
        // The setup task performs the check-in itself, and the same title counts are expected
        // before and after the failure.
        result(new HermesSetupTask(context, false, true, o), o);
        assertEquals(3, titleCount());

        failToServe(monthly);
        Outcome<Boolean> again = new Outcome<>();
        result(new HermesSetupTask(context, false, true, again), again);
        assertEquals(3, titleCount());
    }
}
