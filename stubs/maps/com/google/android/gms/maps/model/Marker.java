/* Stand-in for Google's Marker: it keeps its position, title and visibility. */
package com.google.android.gms.maps.model;

/**
 * Holds position, title and visibility only in fields; unlike Google's marker, changing them
 * redraws nothing.
 */
public final class Marker {
    private LatLng position;
    private final String title;
    private boolean visible = true;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
