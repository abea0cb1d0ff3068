/*
 * Draws a straight two-point segment on the map right away, then asks the distance service about
 * the same pair and fills three text views when the reply arrives. The map and context are fixed
 * at construction, and the context only supplies the service key.
 */
package com.obratec.ezloading.pathandroute;

import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.obratec.ezloading.Other.AppConfig;
import com.obratec.ezloading.R;
import com.obratec.ezloading.Response.DistanceAPI_Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Draws one leg of a trip on the map and shows the distance service's duration and distance for
 * it.
 */
public class RoutePath {
    private final Context context;
    private final GoogleMap map;

    public RoutePath(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
    }

    public void setRoutePath(LatLng from, LatLng to, final TextView tvDuration, final TextView tvDurationExt,
                             final TextView tvDistance) {
        map.addPolyline(new PolylineOptions().add(from, to));
        // Each point is sent as "lat,lon" built by string concatenation, so 18.52 and 73.85 become
        // "18.52,73.85".
        AppConfig.loadInterface().GetDistance(from.latitude + "," + from.longitude, to.latitude + "," + to.longitude,
                context.getString(R.string.distance_key)).enqueue(new Callback<DistanceAPI_Response>() {
            @Override
            public void onResponse(Call<DistanceAPI_Response> call, Response<DistanceAPI_Response> response) {
                // A non-success reply leaves all three views unchanged, and so does a failed call,
                // which is only logged.
                if (response.isSuccessful()) {
                    // Only the first row's first element is read, which matches the single origin
                    // and single destination that were sent.
                    DistanceAPI_Response.Element element = response.body().getRows().get(0).getElements().get(0);
                    tvDuration.setText(element.getDuration().getText());
                    tvDurationExt.setText(element.getDuration().getText());
                    tvDistance.setText(element.getDistance().getText());
                }
            }

            @Override
            public void onFailure(Call<DistanceAPI_Response> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
