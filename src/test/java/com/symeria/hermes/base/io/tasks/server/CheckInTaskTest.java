package com.symeria.hermes.base.io.tasks.server;

import com.symeria.hermes.base.data.room.entities.DataSetEntity;
import com.symeria.hermes.base.io.tasks.HermesServerTest;
import com.symeria.hermes.base.io.tasks.server.result.CheckInResult;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheckInTaskTest extends HermesServerTest {

    @Test
    public void checkInStoresReaderTitlesEditionsDatasetsAndProducts() throws Exception {
        Outcome<CheckInResult> o = new Outcome<>();
        CheckInResult result = result(new CheckInTask(context, true, o), o);

        assertEquals(1, result.manifests.size());
        assertFalse(BaobabAccountPreferences.get().getDeviceReaderId(context).isEmpty());
        assertEquals(1L, HermesPreferences.get().getContinuousEditionId(context));
        db(new Callable<Void>() {
            public Void call() {
                assertEquals(2, database().titleDao().getAll().size());
                assertEquals(2, database().editionDao().getEditionsForTitle("weekly").size());
                DataSetEntity daily = database().dataSetDao().getDataSet("daily", 1, "JSON");
                assertTrue(daily.continuousEdition);
                DataSetEntity paid = database().dataSetDao().getDataSet("weekly", 102, "JSON");
                assertTrue(paid.dataSetZipped && paid.requiresEntitlement);
                assertEquals("http://localhost:18080/content/weekly/contacts.json",
                        database().customParamDao().getCustomParam("title", "weekly", "titleContactInfo"));
                assertEquals("hermes.monthly", database().productDao().getProductKey());
                return null;
            }
        });
    }
}
