package com.google.android.gms.location.places;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Places GeoDataApi (see Places): autocomplete answers at once with an
 * "API not connected" status and an empty buffer.
 */
public class GeoDataApi {

    /**
     * Ignores every argument and asks no service; the library sends the query to Places.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
            String query, LatLngBounds bounds, AutocompleteFilter filter) {
        final AutocompletePredictionBuffer buffer =
                new AutocompletePredictionBuffer(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        return new PendingResult<AutocompletePredictionBuffer>() {
            @Override public AutocompletePredictionBuffer await() { return buffer; }
            @Override public AutocompletePredictionBuffer await(long time, TimeUnit unit) { return buffer; }
            @Override public void cancel() { }
            @Override public boolean isCanceled() { return false; }
            // Calls back at once on the calling thread, and the timeouts are ignored.
            @Override public void setResultCallback(ResultCallback<? super AutocompletePredictionBuffer> callback) {
                callback.onResult(buffer);
            }
            @Override public void setResultCallback(ResultCallback<? super AutocompletePredictionBuffer> callback,
                    long time, TimeUnit unit) {
                callback.onResult(buffer);
            }
        };
    }
}
