/*
 * Runs the address-to-coordinates path with a shadowed Geocoder. GetCoordinatesFromAddressTask
 * looks an address up, SavePostLocationTask stores the address and Location for a post, and
 * LoadPostLocationTask reads them back as a map of meta keys. The shadow is registered in the
 * class's Config, so each Geocoder in this test uses it. The unknown address must give a null
 * Location; the known one gives fixed coordinates that are checked as strings after the save and
 * load.
 */
package com.weltanix.core.data.task.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.data.blogs.SitePreferences;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.PostEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * W5, location by address: the address picked on the location screen is geocoded and saved with
 * the post, as LocationActivity does after a suggestion is picked and confirmed. (The screen's
 * autocomplete needs Google Play services, which the test host has not.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GetCoordinatesFromAddressTaskTest.DeviceGeocoder.class)
public class GetCoordinatesFromAddressTaskTest {

    /** The device's geocoder, knowing one address; Robolectric's own answers no name lookups. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Only the overload that answers through a GeocodeListener is replaced; maxResults and the
         * bounding box are ignored.
         */
        @Implementation
        protected void getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
                double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude,
                Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            // The match is an exact, case-sensitive string compare; any other name yields an empty
            // list.
            if (name.equals("1 Long Street, Cape Town")) {
                Address address = new Address(Locale.UK);
                address.setLatitude(-33.9249);
                address.setLongitude(18.4241);
                found.add(address);
            }
            // The listener is called even when nothing matched, with an empty list, which the test
            // expects to end as a null Location.
            listener.onGeocode(found);
        }
    }

    @Test
    public void aPickedAddressIsSavedWithItsCoordinates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // State is reset before the database is opened, so the post below starts from an empty
        // store.
        MojoTestSupport.resetProcessState();
        MojoDatabase db = MojoDatabase.getInstance(context);
        long uid = MojoTestSupport.onBackground(() -> {
            PostEntity post = new PostEntity();
            // The post belongs to whatever site SitePreferences reports as active; this test sets
            // none.
            post.blogId = SitePreferences.get().getActiveSite(context);
            post.title = "Night market";
            return db.postDao().insert(post);
        });

        MojoTestSupport.Result<Location> unknown = new MojoTestSupport.Result<>();
        new GetCoordinatesFromAddressTask(context, "Nowhere Lane", unknown).run();
        assertNull(unknown.await().value);

        String address = "1 Long Street, Cape Town";
        MojoTestSupport.Result<Location> found = new MojoTestSupport.Result<>();
        new GetCoordinatesFromAddressTask(context, address, found).run();
        Location location = found.await().value;
        MojoTestSupport.Result<Boolean> saved = new MojoTestSupport.Result<>();
        new SavePostLocationTask(context, uid, address, location, null, saved).run();
        assertTrue(saved.await().value);

        MojoTestSupport.Result<Map<String, String>> loaded = new MojoTestSupport.Result<>();
        new LoadPostLocationTask(context, uid, loaded).run();
        Map<String, String> meta = loaded.await().value;
        assertEquals(address, meta.get("az_address"));
        // Both coordinates are compared as text, so the save and load must keep -33.9249 and
        // 18.4241 with no added digits or rounding.
        assertEquals("-33.9249", meta.get("az_latitude"));
        assertEquals("18.4241", meta.get("az_longitude"));
    }
}
