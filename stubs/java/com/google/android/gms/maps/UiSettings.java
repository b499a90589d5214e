package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings, which no registry serves: whether the map area shows its
 * my-location button (while the my-location layer is on).
 */
public final class UiSettings {

    private final Runnable onChange;
    private boolean myLocationButtonEnabled = true;

    UiSettings(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        onChange.run();
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
