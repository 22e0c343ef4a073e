/*
 * Lets the user pick a location for a post on a map and save it, optionally with a snapshot of the
 * map. Search text goes through PlacesAutocompleteAdapter, whose filter queries the Places API on
 * a worker thread; a chosen suggestion is geocoded to coordinates, while a long press or marker
 * drag sets coordinates that are then reverse-geocoded to an address. The location and address
 * fields are shared by all these paths, and showLocationOnMap draws them only once onMapReady has
 * run. On each API client connection the post's saved location is loaded first, with the device's
 * last known location as fallback. Confirm takes a snapshot when a map exists and saves through
 * SavePostLocationTask.
 */
package com.weltanix.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.DeviceUtil;
import com.symeria.athena.utils.LogUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.weltanix.core.R;
import com.weltanix.core.data.task.location.GetAddressFromCoordinatesTask;
import com.weltanix.core.data.task.location.GetCoordinatesFromAddressTask;
import com.weltanix.core.data.task.location.LoadPostLocationTask;
import com.weltanix.core.data.task.location.SavePostLocationTask;
import com.weltanix.core.ui.widget.DelayedAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The activity itself receives the API client, map, long-click, marker-drag and snapshot
 * callbacks, so all of them read and write the same location, address and marker fields.
 */
public class LocationActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener,
    GoogleMap.SnapshotReadyCallback, OnMapReadyCallback {

  /**
   * Null until the post's saved location, a geocoding result, the device's last location or a map
   * gesture supplies one; showLocationOnMap needs it to be non-null.
   */
  private Location              location    = null;
  /**
   * Can be set apart from location, for example from a suggestion before its coordinates have been
   * resolved.
   */
  private String                address     = null;
  private GoogleApiClient       apiClient;
  private PlacesAutocompleteAdapter adapter;
  private GoogleMap             map;
  private TextView              locationText;
  /**
   * Created on the first showLocationOnMap call and moved afterwards, so this code adds at most
   * one marker to the map.
   */
  private Marker                marker;
  /**
   * -1 when the intent lacks the extra; it is passed unchanged to the load and save tasks.
   */
  private long                  postId;
  private boolean               mapPending;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_location);
    setupToolbar();
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    postId = getIntent().getLongExtra("com.weltanix.core.extra.post_uid", -1L);

    final DelayedAutoCompleteTextView editText = (DelayedAutoCompleteTextView) findViewById(R.id.tv_location_search);
    // No suggestions are requested until at least 4 characters are typed.
    editText.setThreshold(4);
    editText.setLoadingIndicator((ProgressBar) findViewById(R.id.progress_location_filter));
    editText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        onSuggestionSelected(i);
      }
    });

    // Bounds and filter are null and are passed as such to every autocomplete query.
    adapter = new PlacesAutocompleteAdapter(LocationActivity.this, android.R.layout.simple_list_item_1, null, null);
    editText.setAdapter(adapter);

    locationText = (TextView) findViewById(R.id.tv_selected_location);

    findViewById(R.id.btn_location_confirm).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Without a ready map there is nothing to snapshot, so the post is saved with no image;
        // otherwise saving continues in onSnapshotReady, and the progress shown here is hidden in
        // savePost's callback.
        if (map == null) {
          savePost(null);  // save without snapshot
        } else {
          showProgress("Attaching map to post");
          map.snapshot(LocationActivity.this);
        }
      }
    });

    findViewById(R.id.btn_location_cancel).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });

    // The map is requested on every creation; mapPending keeps showLocationOnMap away from the
    // map until onMapReady runs.
    MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.google_maps);
    mapFragment.getMapAsync(this);
    mapPending = true;

    // Built once per instance but connected in onStart and disconnected in onStop, so onConnected
    // can run again after every restart and reload the post location.
    apiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(LocationServices.API)
        .addApi(Places.GEO_DATA_API)
        .build();
  }

  @Override public void onStart() {
    super.onStart();
    apiClient.connect();
  }

  @Override public void onStop() {
    super.onStop();
    // Only a connected client is disconnected.
    if (apiClient.isConnected()) {
      apiClient.disconnect();
    }
  }

  /**
   * Listeners are attached only once the map exists; a location that arrived earlier is drawn at
   * the end.
   */
  @Override public void onMapReady(GoogleMap googleMap) {
    map = googleMap;
    map.setOnMarkerDragListener(this);
    map.setOnMapLongClickListener(this);
    map.getUiSettings().setMyLocationButtonEnabled(true);
    map.getUiSettings().setCompassEnabled(true);
    map.getUiSettings().setZoomControlsEnabled(true);
    mapPending = false;
    if (location != null) {
      showLocationOnMap();
    }
  }

  private void showLocationOnMap() {
    // Calls made before the map is ready return here and rely on onMapReady to draw the location
    // later.
    if (mapPending) return;

    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
    // The first call adds a draggable marker; later calls move and retitle the same marker.
    if (marker == null) {
      MarkerOptions options = new MarkerOptions();
      options.position(latLng).title(address).draggable(true);
      marker = map.addMarker(options);
    } else {
      // The info window is hidden before the title changes and shown again below, so it displays
      // the new address.
      marker.hideInfoWindow();
      marker.setTitle(address);
      marker.setPosition(latLng);
    }
    locationText.setText(address);
    marker.showInfoWindow();
    // Zoom level 17 is used for every location shown.
    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
  }

  @Override public void onConnected(@Nullable Bundle bundle) {
    // The adapter keeps the client only when it is connected, which enables autocomplete from here
    // on.
    adapter.setApiClient(apiClient);
    // prefer the location saved with the post over the "last known location" of the device
    new LoadPostLocationTask(this, postId, new SimpleTaskCallback() {
      @Override public void onTaskSuccess(Object result) {
        applyPostLocation((Map)result);
      }
      // Keys are checked independently and the coordinates are parsed with Double.parseDouble.
      // With coordinates, the map is drawn and the address re-resolved, overwriting any stored
      // address; with only an address, it is shown and geocoded; with neither, the device location
      // is used. A location kept from an earlier connection also takes the first branch.
      public void applyPostLocation(Map<String, String> resultMap) {
        if (resultMap.containsKey("az_address")) {
          address = resultMap.get("az_address");
        }
        if (resultMap.containsKey("az_latitude") && resultMap.containsKey("az_longitude")) {
          location = new Location("GOOGLE_MAPS");
          location.setLatitude(Double.parseDouble(resultMap.get("az_latitude")));
          location.setLongitude(Double.parseDouble(resultMap.get("az_longitude")));
        }
        if (location != null) {
          showLocationOnMap();
          resolveAddress();
        } else if (!TextUtils.isEmpty(address)) {
          locationText.setText(address);
          resolveCoordinates();
        } else {
          loadLastKnownLocation();
        }
      }
      // A failed load falls back to the device's last known location.
      @Override public void onTaskFailure(AsyncTask task, String message) {
        loadLastKnownLocation();
      }
    }).run();
  }

  /**
   * Autocomplete is off until onConnected passes the client to the adapter again.
   */
  @Override public void onConnectionSuspended(int cause) {
    LogUtils.i("Connection suspended");
    adapter.setApiClient((GoogleApiClient)null);
    apiClient.connect();
  }

  /**
   * No reconnect is attempted here, so autocomplete stays off until the next onStart connects.
   */
  @Override public void onConnectionFailed(@NonNull ConnectionResult result) {
    LogUtils.i("Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    adapter.setApiClient((GoogleApiClient)null);
  }

  /**
   * A long press moves the location to the pressed point.
   */
  @Override public void onMapLongClick(LatLng latLng) {
    updateLocation(latLng);
  }

  /**
   * The info window is hidden while dragging; updateLocation shows it again when the drag ends.
   */
  @Override public void onMarkerDragStart(Marker marker) {
    marker.hideInfoWindow();
  }

  @Override public void onMarkerDrag(Marker marker) {
    // not used
  }

  @Override public void onMarkerDragEnd(Marker marker) {
    updateLocation(marker.getPosition());
  }

  /**
   * Arrives after map.snapshot from the confirm button; the bitmap is saved with the post.
   */
  @Override public void onSnapshotReady(Bitmap bitmap) {
    savePost(bitmap);
  }

  /**
   * An existing Location is changed in place. The map updates at once, while the address text
   * keeps its old value until reverse geocoding returns.
   */
  private void updateLocation(LatLng latLng) {
    if (location == null) location = new Location("GOOGLE_MAPS");
    location.setLatitude(latLng.latitude);
    location.setLongitude(latLng.longitude);
    showLocationOnMap();
    resolveAddress();
  }

  /**
   * Only the description is used; the map moves when geocoding that text succeeds.
   */
  private void onSuggestionSelected(int index) {
    PlacesAutocompleteAdapter.PlaceAutocomplete item = adapter.getPrediction(index);
    LogUtils.i("Item selected: " + item.description);
    address = item.description.toString();
    resolveCoordinates();
    DeviceUtil.hideKeyboard(LocationActivity.this);
  }

  /**
   * mapBitmap is null when no map was ready. The success callback hides progress and finishes
   * whatever Boolean it receives.
   */
  private void savePost(Bitmap mapBitmap) {
    new SavePostLocationTask(this, postId, address, location, mapBitmap, new SimpleTaskCallback() {
      @Override public void onTaskSuccess(Object result) {
        onSaved((Boolean)result);
      }
      public void onSaved(Boolean success) {
        hideProgress();
        finish();
      }
    }).run();
  }

  @Override public boolean hasBroadcasts() {
    return false;
  }

  /**
   * getLastLocation can return null, for example when the device has no fix, in which case nothing
   * is drawn.
   */
  @SuppressLint("MissingPermission")
  private void loadLastKnownLocation() {
    location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
    if (location != null) {
      showLocationOnMap();
      resolveAddress();
    }
  }

  /**
   * The result replaces address and the label; the marker title keeps the old text until the next
   * showLocationOnMap.
   */
  private void resolveAddress() {
    new GetAddressFromCoordinatesTask(this, location, new SimpleTaskCallback() {
      @Override public void onTaskSuccess(Object result) {
        applyAddress((String)result);
      }
      public void applyAddress(String foundAddress) {
        address = foundAddress;
        locationText.setText(address);
      }
    }).run();
  }

  /**
   * The result replaces the whole location object and the map is redrawn with it.
   */
  private void resolveCoordinates() {
    new GetCoordinatesFromAddressTask(this, address, new SimpleTaskCallback() {
      @Override public void onTaskSuccess(Object result) {
        applyCoordinates((Location)result);
      }
      public void applyCoordinates(Location foundLocation) {
        location = foundLocation;
        showLocationOnMap();
      }
    }).run();
  }

  //
  // embedded classes
  //

  /**
   * Adapter that handles autocomplete requests from the input field.
   * The API to call is exposed via a filter
   */
  class PlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {

    /**
     * Null unless setApiClient received a connected client; fetchPredictions returns null while it
     * is null.
     */
    private GoogleApiClient apiClient;
    private LatLngBounds bounds;
    private AutocompleteFilter filter;
    /**
     * Replaced by publishResults; null before the first query and after a failed one.
     */
    private ArrayList<PlaceAutocomplete> predictions;

    /**
     * Rows are PlaceAutocomplete objects, whose toString gives the description shown in the list
     * and the field.
     */
    @Override
    public Object getItem(int position) {
      return getPrediction(position);
    }

    public PlacesAutocompleteAdapter(Context context, int textViewResourceId, LatLngBounds bounds, AutocompleteFilter filter) {
      // No list is given to the superclass; rows come from predictions through the overridden
      // getCount and getItem.
      super(context, textViewResourceId);
      this.bounds = bounds;
      this.filter = filter;
    }

    /**
     * A client that is not connected is stored as null, so fetchPredictions never sends a query
     * through it.
     */
    public void setApiClient(GoogleApiClient apiClient) {
      if (apiClient == null || !apiClient.isConnected()) {
        this.apiClient = null;
      } else {
        this.apiClient = apiClient;
      }
    }

    @Override public int getCount() {
      // no predictions before the first query or after a failed one
      return predictions == null ? 0 : predictions.size();
    }

    /**
     * Indexes the same list that getCount measures, so positions match the rows shown.
     */
    public PlaceAutocomplete getPrediction(int position) {
      return predictions.get(position);
    }

    @Override public Filter getFilter() {
      return new Filter() {
        // Runs on the filter's worker thread and blocks in fetchPredictions; an empty constraint
        // or failed fetch leaves values null and count 0.
        @Override protected FilterResults performFiltering(CharSequence constraint) {
          FilterResults results = new FilterResults();
          if (!TextUtils.isEmpty(constraint)) {
            ArrayList<PlaceAutocomplete> found = fetchPredictions(constraint);
            if (found != null) {
              results.values = found;
              results.count = found.size();
            }
          }
          return results;
        }
        @Override protected void publishResults(CharSequence constraint, FilterResults results) {
          // An empty constraint keeps the previous predictions; otherwise the list is replaced,
          // with null after a failure.
          if (!TextUtils.isEmpty(constraint)) {
            predictions = results == null ? null : (ArrayList<PlaceAutocomplete>) results.values;
          }
          // A count of 0 invalidates the data set so the dropdown is cleared instead of refreshed.
          if (results != null && results.count > 0) {
            notifyDataSetChanged();
          } else {
            notifyDataSetInvalidated();
          }
        }
      };
    }

    /**
     * Blocks for up to 60 seconds; for the text "Main St" it sends that string with the null
     * bounds and filter and turns each prediction into a PlaceAutocomplete. The buffer is released
     * on both the error and the success path.
     */
    private ArrayList<PlaceAutocomplete> fetchPredictions(CharSequence constraint) {
      if (apiClient != null) {
        LogUtils.i("Starting autocomplete query for " + constraint);
        // submit the query to get a prediction from the API and wait for it to return
        AutocompletePredictionBuffer predictions = Places.GeoDataApi
            .getAutocompletePredictions(apiClient, constraint.toString(), bounds, filter)
            .await(60, TimeUnit.SECONDS);
        Status status = predictions.getStatus();
        if (!status.isSuccess()) {
          Toast.makeText(getContext(), "Error contacting API: " + status.toString(), Toast.LENGTH_SHORT).show();
          LogUtils.e("Error getting autocomplete prediction API call: " + status.toString());
          predictions.release();
          return null;
        }
        LogUtils.i("Query completed. Received " + predictions.getCount() + " predictions");
        Iterator<AutocompletePrediction> predictionsIterator = predictions.iterator();
        // The list is built before release so every prediction is read while the buffer is open.
        ArrayList<PlaceAutocomplete> resultList = new ArrayList<>(predictions.getCount());
        while (predictionsIterator.hasNext()) {
          AutocompletePrediction prediction = predictionsIterator.next();
          // getFullText(null) applies no style span to the matched text.
          resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
        }
        predictions.release();
        return resultList;
      } else {
        LogUtils.e("Google API client not connected!");
      }
      return null;
    }

    /**
     * Holder for one suggestion; onSuggestionSelected reads its description.
     */
    public class PlaceAutocomplete {
      public CharSequence placeId;
      public CharSequence description;
      PlaceAutocomplete(CharSequence placeId, CharSequence description) {
        this.placeId = placeId;
        this.description = description;
      }
      @Override public String toString() {
        return description.toString();
      }
    }
  }
}
