/*
 * Shows a store's location on a Google map in portrait only. onCreate reads the user and store
 * coordinates, the store address and a user-location flag from the intent, wires the close button,
 * and requests the map asynchronously. onMapReady adds a marker for the store and copies the
 * address to the clipboard when the marker's info window is tapped. It then positions the camera:
 * with a valid user location it fits a box with the store at its center, and otherwise it zooms in
 * on the store.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.loyaltea.util.MapUtils;

import loyaltea.m666910.tonixmobil.R;

public class MapDetailActivity extends AppCompatActivity implements OnMapReadyCallback {
    private Context mContext;

    private LatLng userLatLng;
    private LatLng storeLatLng;
    private String storeAddress;
    private boolean isUserLoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_detail);

        Injector.inject(this);

        Intent i = getIntent();
        // Both coordinates arrive as Parcelable LatLng extras, and a missing extra yields null.
        userLatLng = i.getParcelableExtra("CURRENT_LOCATION");
        storeLatLng = i.getParcelableExtra("STORE_LOCATION");
        storeAddress = i.getStringExtra("STORE_ADDRESS");
        isUserLoc = i.getBooleanExtra("USE_USER_LOCATION", false);

        // Forces screen to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mContext = this;
        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        Button btn = (Button) findViewById(R.id.btn_close);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Async map
        mapFrag.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap){
        Ln.d("onMapReady");
        GoogleMap map = googleMap;
        // The my-location layer is shown while its built-in button is hidden.
        map.setMyLocationEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(false);

        map.addMarker(new MarkerOptions().position(storeLatLng).title(storeAddress));

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false keeps the map's default behavior, which opens the info window
                // and centers on the marker.
                return false;
            }
        });

        map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
            }
        });

        // Map info window
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Copy address to clipboard
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The address serves as both the clip label and the copied text.
                ClipData clip = ClipData.newPlainText(storeAddress, storeAddress);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, R.string.address_copy, Toast.LENGTH_SHORT).show();
            }
        });

        if (MapUtils.isValidLatLng(userLatLng)) {
            // The differences run from the user to the store and are used to mirror the user point
            // through the store.
            double diffLati = storeLatLng.latitude - userLatLng.latitude;
            double diffLongi = storeLatLng.longitude - userLatLng.longitude;

            // Wrap the longitude difference when it spans more than 180 degrees
            if (diffLongi > 180) {
                // For example, a store at longitude 179 and a user at -179 give 358, which becomes
                // -2, so the mirrored point lands at 177 instead of across the globe.
                diffLongi = diffLongi - 360;
            } else if (diffLongi < -180) {
                diffLongi = diffLongi + 360;
            }

            // Calculate opposite corner of user location
            LatLng oppositeCurr = new LatLng(storeLatLng.latitude + diffLati, storeLatLng.longitude + diffLongi);

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(storeLatLng);
            builder.include(userLatLng);
            builder.include(oppositeCurr);

            LatLngBounds bounds = builder.build();
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            // The full display size is passed with 100 px padding, so the bounds fit inside the
            // screen even before the map view has been measured.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, 100);

            map.moveCamera(cu);
        }
        else {
            // With no valid user location, the camera centers on the store at zoom level 14.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(storeLatLng, 14));
        }
    }
}
