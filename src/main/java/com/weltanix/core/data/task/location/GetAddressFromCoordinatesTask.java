/*
 * Reverse-geocodes a Location with the platform Geocoder and returns the first address line of the
 * best match, or null when the geocoder returns no match.
 */
package com.weltanix.core.data.task.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.List;

public class GetAddressFromCoordinatesTask extends MojoAsyncTask<String>
{
	private Location location;

	public GetAddressFromCoordinatesTask(Context context, Location location, BaseTaskCallback<String> callback)
	{
		super(context, callback);
		this.location = location;
	}

	@Override
	protected String exec() throws Exception
	{
		// A null location fails at once with a clear message instead of a NullPointerException
		// inside the geocoder call.
		if (location == null) {
			throw new IllegalArgumentException("Location cannot be null");
		}

		Geocoder geocoder = new Geocoder(context);
		// A max result count of 1 asks only for the top candidate; an IOException from
		// getFromLocation is not caught here and propagates out of exec.
		List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
		if (addresses == null || addresses.size() <= 0)
			return null;

		Address address = addresses.get(0);
		return address.getAddressLine(0);
	}
}
