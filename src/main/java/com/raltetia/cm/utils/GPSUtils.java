package com.raltetia.cm.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Locale;

/**
 * Device location and distances on the earth.
 */
public class GPSUtils {

	private static final double EARTH_RADIUS = 6371000;// 米

	/**
	 * True when no location provider (GPS or network) is on, i.e. no location can be had.
	 */
	public static boolean gpsInvalid(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm == null || !(lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	/**
	 * The newest last-known fix of the enabled providers, or null.
	 */
	public static Location getLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		if (lm == null) {
			return null;
		}
		for (String provider : lm.getProviders(true)) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (SecurityException e) {
				// No location permission: no fix.
			}
		}
		return best;
	}

	/**
	 * Great-circle distance in metres (haversine); longitude before latitude for both points.
	 */
	public static double GetDistance(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/**
	 * Metres as text: "350 m" below a kilometre, "1.2 km" from there on.
	 */
	public static String convertDistance(double distance) {
		if (distance < 1000) {
			return Math.round(distance) + " m";
		}
		return String.format(Locale.US, "%.1f km", distance / 1000);
	}
}
