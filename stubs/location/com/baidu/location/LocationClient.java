/*
 * Stand-in for Baidu's location SDK (a device with its server, not rebuilt here). While started,
 * each start or requestLocation delivers one fix, on the main thread, to every registered
 * listener. The device is this machine: the fix's city is the system property location.city, and
 * a fix has no city when that is unset or empty.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String city = System.getProperty("location.city");
                BDLocation fix = new BDLocation(option.needAddress && city != null && !city.isEmpty() ? city : null);
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    if (started) {
                        listener.onReceiveLocation(fix);
                    }
                }
            }
        });
        return 0;
    }
}
