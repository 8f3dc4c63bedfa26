/*
 * Shows one location on an AMap 2D map, centred at zoom 13 under a custom pin icon. The
 * coordinates arrive as the string extras "latitude" and "longitude". Each lifecycle callback is
 * forwarded to the MapView so the map is created, resumed, paused, saved and destroyed along with
 * the activity.
 */
package com.zennerel.sy.yj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.zennerel.sy.yj.R;
import com.zhy.autolayout.AutoLayoutActivity;

public class ShowMapActivity extends AutoLayoutActivity {


    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.map)
    MapView mMap;
    private AMap mAMap;
    private double mLatitude;
    private double mLongitude;
    LatLng mLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_map);
        ButterKnife.bind(this);

        mTvTitle.setText("楼盘地址");

        String latitude = getIntent().getStringExtra("latitude");
        String longitude = getIntent().getStringExtra("longitude");
        // A missing extra (null) or a non-numeric string makes parseDouble throw, so callers must
        // pass both values as decimal strings.
        mLatitude = Double.parseDouble(latitude);
        mLongitude = Double.parseDouble(longitude);

        // The MapView must get onCreate with the saved state before getMap is asked for the map.
        mMap.onCreate(savedInstanceState);
        if (mAMap == null) {
            mAMap = mMap.getMap();
        }
        initMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMap.onSaveInstanceState(outState);
    }

    // 初始化配置高德地图
    private void initMap() {
        // Zoom is set first, then the camera moves to the point; both are immediate moves with no
        // animation.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(13f));// 设置地图默认的缩放比例
        mLatLng = new LatLng(mLatitude, mLongitude);
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mLatLng));// 移动地图到定位点
        // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate, so the tip of the
        // pin marks the spot.
        Marker marker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 1)
                .position(mLatLng)
                .draggable(true));

        // The icon is built by turning an ImageView that holds the drawable into a
        // BitmapDescriptor, then set on the marker that was already added.
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.address_position_icon);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(imageView);
        marker.setIcon(bitmapDescriptor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMap.onDestroy();
    }

    @OnClick({R.id.fl_back, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.ib_back:
                this.finish();
                break;
        }
    }
}
