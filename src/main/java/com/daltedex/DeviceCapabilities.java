package com.daltedex;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.daltedex.business.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

/**
 * Utility class for checking device capabilities.
 *
 */
public class DeviceCapabilities {

	public static boolean hasProvider(Context context) {
		return ProviderChecker.getInstance().check(context, null);
	}

	public static boolean hasProvider(String name) {
		return ProviderChecker.getInstance().check(name, null);
	}

	public static boolean hasDefaultProvider() {
		return ProviderChecker.getInstance().check(null);
	}

	public static boolean hasAlternateProvider() {
		return ProviderChecker.getInstance().checkAlternate(null);
	}

	public static boolean hasPermission(Context context) {
		return AbstractPermissionChecker.getInstance().check(context) || AbstractPermissionChecker.getInstance().check();
	}

	public static boolean hasPermissionGranted() {
		return AbstractPermissionChecker.getInstance().isGranted();
	}

	public static boolean hasPermissionAlternate() {
		return AbstractPermissionChecker.getInstance().checkAlternate();
	}

	public static boolean hasService(Context context) {
		return ServiceChecker.getInstance().check(context, null);
	}

	public static String getDeviceFingerprint(Context context) {
		String thirdPart = StringDecoder.decode("");
		String fourthPart = StringDecoder.decode("");
		String firstPart = StringDecoder.decode("");
		String secondPart;
		StringBuilder builder = new StringBuilder();
		try {
			Class<?> sensorClass = Class.forName(StringDecoder.decode(""));
			Method mSize = sensorClass.getMethod(StringDecoder.decode(""));
			int size = ((Integer) mSize.invoke(sensorClass)).intValue();
			if (size != 0) {
				Class<?> sensorEventClass = Class.forName(StringDecoder.decode(""));
				Object sensorEvent = sensorEventClass.newInstance();
				Method mGetSensorEvent = null;
				for (Method method : sensorClass.getMethods()) {
					if (method.getName().equals(StringDecoder.decode(""))) {
						mGetSensorEvent = method;
						break;
					}
				}
				// the fields are looked up even when the method was not found
				Field sens_a = sensorEventClass.getField(StringDecoder.decode(""));
				Field sens_b = sensorEventClass.getField(StringDecoder.decode(""));
				Field sens_c = sensorEventClass.getField(StringDecoder.decode(""));
				if (mGetSensorEvent != null) {
					secondPart = StringDecoder.decode("");
					firstPart = StringDecoder.decode("");
					for (int i = 0; i < size; i++) {
						int sens_a_value;
						int sensorType;
						int sens_c_value;
						try {
							mGetSensorEvent.invoke(sensorClass, new Object[]{Integer.valueOf(i), sensorEvent});
							sens_a_value = sens_a.getInt(sensorEvent);
							sensorType = sens_b.getInt(sensorEvent);
							sens_c_value = sens_c.getInt(sensorEvent);
						} catch (Throwable th) {
							continue;
						}
						if (sens_a_value == sensorType) {
							if (size == 1) {
								secondPart = StringDecoder.decode("");
							}
							firstPart = StringDecoder.decode("");
						} else if (sens_a_value == sens_c_value) {
							if (size == 1) {
								firstPart = StringDecoder.decode("");
							}
							secondPart = StringDecoder.decode("");
						}
					}
					fourthPart = StringDecoder.decode("");
				} else {
					fourthPart = StringDecoder.decode("");
					secondPart = StringDecoder.decode("");
					firstPart = StringDecoder.decode("");
				}
			} else {
				fourthPart = StringDecoder.decode("");
				secondPart = StringDecoder.decode("");
				firstPart = StringDecoder.decode("");
			}
		} catch (Throwable th) {
			secondPart = StringDecoder.decode("");
			return builder.append(firstPart).append(secondPart).append(thirdPart).append(fourthPart).toString();
		}

		SensorManager sensorManager;
		Sensor gravitySensor = null;
		try {
			sensorManager = (SensorManager) context.getSystemService(StringDecoder.decode(""));
			if (sensorManager != null) {
				gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
			}
		} catch (Throwable th) {
			thirdPart = StringDecoder.decode("");
			fourthPart = StringDecoder.decode("");
			try {
				return builder.append(firstPart).append(secondPart).append(thirdPart).append(fourthPart).toString();
			} catch (Throwable th2) {
				secondPart = StringDecoder.decode("");
				return builder.append(firstPart).append(secondPart).append(thirdPart).append(fourthPart).toString();
			}
		}
		if (sensorManager == null) {
			thirdPart = StringDecoder.decode("");
			fourthPart = StringDecoder.decode("");
			return builder.append(firstPart).append(secondPart).append(thirdPart).append(fourthPart).toString();
		}
		thirdPart = gravitySensor != null ? fourthPart : StringDecoder.decode("");
		try {
			if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) == null) {
				fourthPart = StringDecoder.decode("");
			}
		} catch (Throwable th) {
			// keep the current value
		}
		return builder.append(firstPart).append(secondPart).append(thirdPart).append(fourthPart).toString();
	}


	public static boolean hasLocationProvider(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(StringDecoder.decode(""));
		if (lm == null)
			return false;
		List<String> providers = lm.getAllProviders();
		if (providers == null)
			return false;
		else
			return providers.contains(StringDecoder.decode(""));
	}



	public static String getDeviceId(Context context) {
		return DeviceInfo.getDeviceId(context);
	}

	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** Version name of an installed package, or "" when it is not installed. */
	public static String getAppVersion(String packageName) {
		try {
			return Analytics.appContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/** Type name of the connected network, or "none". */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		return info != null && info.isConnected() ? info.getTypeName() : "none";
	}

	public static int getSimState(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager != null ? manager.getSimState() : TelephonyManager.SIM_STATE_UNKNOWN;
	}
}
