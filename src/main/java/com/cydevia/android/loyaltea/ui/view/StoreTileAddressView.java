/*
 * Store-tile row that shows an address and a static map image of the store location. The
 * constructor inflates the tile layout into itself and keeps its text and image views. setAddress
 * fills the text. updateMapInStoreTile builds a Google Static Maps URL centred on the coordinate
 * with a marker and hands it to the NetworkImageView. setMapOnClickListener attaches one listener
 * to both the map and the whole tile.
 */
package com.cydevia.android.loyaltea.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.android.base.util.UiHelper;
import com.cydevia.android.loyaltea.util.MapUtils;

import loyaltea.m666910.tonixmobil.R;

public class StoreTileAddressView extends LinearLayout { 
    
	private TextView tvMap;

	private NetworkImageView ivMap;

	public StoreTileAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Inflating with this as root attaches the layout's views to the tile, so findViewById
        // below can find them.
        View.inflate(context, R.layout.store_tile_addr, this);
        this.tvMap = (TextView) findViewById(R.id.action_map);
        this.ivMap = (NetworkImageView) findViewById(R.id.map_view);
    }
    
    public void setAddress(String string){
        tvMap.setText(string);
        
    }
    
    /**
     * Loads a static map image sized to the screen width with a 4:3 aspect ratio.
     * @param latLng
     */
    public void updateMapInStoreTile(LatLng latLng,Activity activity) {

        // An invalid coordinate leaves the image view unchanged.
        if (MapUtils.isValidLatLng(latLng)) {
            
            Point screenSize = UiHelper.getDeviceSize(activity.getWindowManager());
            int mapWidth = screenSize.x;
            // Keeps a 4:3 ratio: a screen 1080 pixels wide asks for a 1080x810 map.
            int mapHeight = 3 * mapWidth / 4;
            
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://maps.google.com/maps/api/staticmap?");
            String markerLatLng = new StringBuilder().append(latLng.latitude).append(",")
                    .append(latLng.longitude).toString();
            urlBuilder.append("center=").append(markerLatLng).append("&");
            urlBuilder.append("zoom=15&");
            urlBuilder.append("size=").append(mapWidth).append("x").append(mapHeight).append("&");
            urlBuilder.append("maptype=roadmap&");
            // %7C is a URL-encoded pipe that separates the marker style parts from the marker
            // location.
            urlBuilder.append("markers=color:red%7Clabel:*%7C").append(markerLatLng).append("&");

            urlBuilder.append("sensor=false");

            ivMap.setImageUrl(urlBuilder.toString());
        }
        

    }
    
    /**
     * The same listener goes on the map image and on the tile, so a tap on either triggers it.
     */
    public void setMapOnClickListener(OnClickListener listener){
        ivMap.setOnClickListener(listener);
        
        setOnClickListener(listener);
    }
    
}
