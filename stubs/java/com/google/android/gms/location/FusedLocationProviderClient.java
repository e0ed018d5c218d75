// Stand-in for Play services' fused location client: hands on Android's LocationManager fixes from the GPS and network providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FusedLocationProviderClient {
    private final LocationManager manager;
    private final Map<LocationCallback, List<LocationListener>> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Listens on every enabled provider the request's priority allows and hands each fix to the
     * callback on the looper (the calling thread's when none is given), none sooner than the
     * fastest interval after the last. The freshest last known fix, if any, goes first.
     */
    public synchronized Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Looper target = looper != null ? looper : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        removeListeners(callback);
        List<LocationListener> registered = new ArrayList<>();
        Delivery delivery = new Delivery(callback, request.getFastestInterval());
        Location lastKnown = null;
        try {
            for (String provider : request.providers()) {
                if (!manager.isProviderEnabled(provider)) {
                    continue;
                }
                Listener listener = new Listener(delivery);
                // Fixes are not fused: each enabled provider is asked separately with the
                // request's interval and no minimum distance, and its fixes are passed on one by
                // one, whereas Play services merges its sources into one stream.
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, target);
                registered.add(listener);
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            }
        } catch (SecurityException e) {
            for (LocationListener listener : registered) {
                manager.removeUpdates(listener);
            }
            return Tasks.forException(e);
        }
        listeners.put(callback, registered);
        if (lastKnown != null) {
            Location first = lastKnown;
            new Handler(target).post(() -> {
                if (isRegistered(callback)) {
                    delivery.deliver(first);
                }
            });
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> removeLocationUpdates(LocationCallback callback) {
        removeListeners(callback);
        return Tasks.forResult(null);
    }

    private synchronized boolean isRegistered(LocationCallback callback) {
        return listeners.containsKey(callback);
    }

    private void removeListeners(LocationCallback callback) {
        List<LocationListener> registered = listeners.remove(callback);
        if (registered != null) {
            for (LocationListener listener : registered) {
                manager.removeUpdates(listener);
            }
        }
    }

    /** Hands fixes to one callback, dropping any that comes sooner than the fastest interval. */
    private static final class Delivery {
        private final LocationCallback callback;
        private final long fastestInterval;
        private long lastDelivered = Long.MIN_VALUE;

        Delivery(LocationCallback callback, long fastestInterval) {
            this.callback = callback;
            this.fastestInterval = fastestInterval;
        }

        void deliver(Location location) {
            long now = SystemClock.elapsedRealtime();
            if (lastDelivered != Long.MIN_VALUE && now - lastDelivered < fastestInterval) {
                return;
            }
            lastDelivered = now;
            callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        }
    }

    private static final class Listener implements LocationListener {
        private final Delivery delivery;

        Listener(Delivery delivery) {
            this.delivery = delivery;
        }

        @Override
        public void onLocationChanged(Location location) {
            delivery.deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
