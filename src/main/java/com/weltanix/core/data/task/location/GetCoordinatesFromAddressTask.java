/*
 * Turns a free-text address into a Location by asking Android's Geocoder for one match inside
 * exec, and passes the callback on to MojoAsyncTask.
 */
package com.weltanix.core.data.task.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.List;

public class GetCoordinatesFromAddressTask extends MojoAsyncTask<Location>
{
	private String address;

	public GetCoordinatesFromAddressTask(Context context, String address, BaseTaskCallback<Location> callback)
	{
		super(context, callback);
		this.address = address;
	}

	@Override
	protected Location exec() throws Exception
	{
		// A null address fails the task with IllegalArgumentException before the Geocoder is
		// reached.
		if (address == null) {
			throw new IllegalArgumentException("Address cannot be null");
		}

		Geocoder geocoder = new Geocoder(context);
		// Only the first match is used. No match gives null, as in GetAddressFromCoordinatesTask.
		List<Address> addresses = geocoder.getFromLocationName(address, 1);
		if (addresses == null || addresses.size() <= 0)
			return null;

		Address found = addresses.get(0);
		// Only latitude and longitude are set; the provider string just labels the Location.
		Location location = new Location("geocoder");
		location.setLatitude(found.getLatitude());
		location.setLongitude(found.getLongitude());
		return location;
	}
}
