/* Stand-in for Google's CameraPosition: the camera's target, tilt and zoom. */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float tilt;
    public final float zoom;

    private CameraPosition(LatLng target, float tilt, float zoom) {
        this.target = target;
        this.tilt = tilt;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float tilt;
        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** Like Google's, a camera position needs a target: without one this throws. */
        public CameraPosition build() {
            if (target == null) {
                throw new NullPointerException("camera target must not be null");
            }
            return new CameraPosition(target, tilt, zoom);
        }
    }
}
