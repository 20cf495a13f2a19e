/*
 * One shared driver of Baidu's location client. requestLocation hands the next fix, with its
 * address, to the given listener once; remove stops the client and drops the module.
 */
package com.cyratra.music.weather;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BDLocationModule {

    /**
     * Process-wide module: getBDLocationModule creates it on first call and remove clears it, so
     * the next call after remove builds a new client.
     */
    private static BDLocationModule instance;
    private LocationClient mLocationClient;

    private BDLocationModule(Context context) {
        // The application context is kept instead of the caller's, so the client held by the
        // static instance does not hold on to whichever activity asked first.
        mLocationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    public static BDLocationModule getBDLocationModule(Context context) {
        // Later calls ignore their context and return the module made by the first call.
        if (instance == null) {
            instance = new BDLocationModule(context);
        }
        return instance;
    }

    public void requestLocation(final BDAbstractLocationListener listener) {
        // Each call registers its own one-shot wrapper, which unregisters itself before
        // forwarding, so the caller's listener hears just one result while the client keeps
        // running.
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                mLocationClient.unRegisterLocationListener(this);
                listener.onReceiveLocation(location);
            }
        });
        // A running client is asked for a new location; a stopped one is started instead.
        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            mLocationClient.start();
        }
    }

    public static void remove() {
        if (instance != null) {
            // The client is stopped before the field is cleared, so no running client is left
            // without a module.
            instance.mLocationClient.stop();
            instance = null;
        }
    }
}
