// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a client over Android's own
// LocationManager. Each fix of the network or GPS provider reaches the listeners as a BDLocation of type 161.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String[] PROVIDERS = { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };
	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;
	private final LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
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
	};

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (mStarted)
			return;
		mStarted = true;
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		for (String p : PROVIDERS) {
			try {
				if (!lm.getAllProviders().contains(p))
					continue;
				lm.requestLocationUpdates(p, mOption.scanSpan, 0, mLocationListener, Looper.getMainLooper());
				Location last = lm.getLastKnownLocation(p);
				if (last != null)
					deliver(last);
			} catch (SecurityException e) {
			} catch (IllegalArgumentException e) {
			}
		}
	}

	public void stop() {
		if (!mStarted)
			return;
		mStarted = false;
		((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mLocationListener);
	}

	private void deliver(Location fix) {
		BDLocation location = new BDLocation();
		// Every fix gets type 161 here, GPS fixes included; in the Baidu SDK 161 marks a network
		// fix and a GPS fix has type 61.
		location.setLocType(161);
		location.setLatitude(fix.getLatitude());
		location.setLongitude(fix.getLongitude());
		for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners))
			l.onReceiveLocation(location);
	}
}
