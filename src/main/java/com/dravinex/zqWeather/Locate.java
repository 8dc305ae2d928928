package com.dravinex.zqWeather;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.dravinex.zqUtil.log.Logger;

import java.io.IOException;
import java.util.List;

// Locates the device: a fix of the LocationManager, its city and province from the Geocoder
public final class Locate implements LocationListener
{
    private static final Locate instance = new Locate();
    /** The last located position, a LocationEx once the fix is resolved */
    public Location location;
    public final Client client = new Client();
    /** Finds the city and province of a fix */
    final Geocoder geocoder = new Geocoder(App.getContext());
    /** The thread waiting for the location */
    private Thread waiting;

    public static Locate getInstance()
    {
        return instance;
    }

    /** The location updates of the device */
    public final class Client
    {
        void start(Thread thread)
        {
            waiting = thread;
            location = null;
            manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f,
                    Locate.this, Looper.getMainLooper());
        }

        public void stop()
        {
            manager().removeUpdates(Locate.this);
        }
    }

    private static LocationManager manager()
    {
        return (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onLocationChanged(Location fix)
    {
        Address address = null;
        try
        {
            List<Address> found = geocoder.getFromLocation(
                    fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && found.size() > 0)
                address = found.get(0);
        }
        catch (IOException e)
        {
            Logger.error("Locate", "geocoder failed", e);
        }
        location = new LocationEx(fix, address);
        Thread thread = waiting;
        if (thread != null)
        {
            synchronized (thread)
            {
                thread.notify();
            }
        }
    }

    /** A location with its city and province, null when no address was found */
    public static class LocationEx extends Location
    {
        private final String city;
        private final String province;

        LocationEx(Location fix, Address address)
        {
            super(fix);
            city = address == null ? null : address.getLocality();
            province = address == null ? null : address.getAdminArea();
        }

        public String getCity()
        {
            return city;
        }

        public String getProvince()
        {
            return province;
        }
    }
}
