/* Stand-in for Google's map callback: see SupportMapFragment. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
