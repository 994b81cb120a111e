package com.daltedex;

import android.content.Context;
import android.content.SharedPreferences;

import com.cloud.autotrack.tracer.TracerManager;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TracerPreferences {

	private static final ConcurrentHashMap<String, TracerPreferences> instances = new ConcurrentHashMap<>();
	private SharedPreferences prefs;

	private TracerPreferences(String name, int mode) {
		prefs = TracerManager.getInstance().getContext().getSharedPreferences(name, mode);
	}

	private TracerPreferences(String name) {
		prefs = TracerManager.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static TracerPreferences getDefault() {
		String name = "";
		if (TracerManager.isMultiProcess()) {
			final String processName = ProcessNameResolver.resolve(TracerManager.getApplication(),
					TracerManager.getInstance().getContext().getPackageName());
			if (!"main".equals(processName) && !"null".equals(processName)) {
				name = "Tracer_" + processName.replace('.', '_');
			}
		}
		return getInstance(name, Context.MODE_PRIVATE);
	}

	public static TracerPreferences getByName(String name) {
		return getInstance(name, Context.MODE_PRIVATE);
	}

	public static TracerPreferences getInstance(String name, int mode) {
		if (isBlank(name)) {
			name = "Tracer";
		}

		TracerPreferences result = instances.get(name);
		if (result != null) {
			return result;
		}

		result = new TracerPreferences(name, mode);
		instances.put(name, result);
		return result;
	}

	private static boolean isBlank(String name) {
		if (name == null) {
			return true;
		}
		for (int i = 0, length = name.length(); i < length; i++) {
			if (!Character.isWhitespace(name.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public boolean contains(String key) {
		return prefs.contains(key);
	}

	public Map<String, ?> getAll() {
		return prefs.getAll();
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public int getInt(String key) {
		return getInt(key, -1);
	}

	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public long getLong(String key) {
		return getLong(key, -1);
	}

	public String getString(String key) {
		return getStringWithDefault(key, "");
	}

	public String getStringWithDefault(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public Set<String> getStringSet(String key) {
		return getStringSet(key, Collections.<String>emptySet());
	}

	public Set<String> getStringSet(String key, Set<String> defaultValue) {
		return prefs.getStringSet(key, defaultValue);
	}

	public float getFloat(String key, float defaultValue) {
		return prefs.getFloat(key, defaultValue);
	}

	public float getFloat(String key) {
		return getFloat(key, -1f);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public void putInt(String key, int value, boolean commit) {
		if (commit)
			prefs.edit().putInt(key, value).commit();
		else
			prefs.edit().putInt(key, value).apply();
	}

	public void putInt(String key, int value) {
		putInt(key, value, false);
	}

	public void putLong(String key, long value, boolean commit) {
		if (commit)
			prefs.edit().putLong(key, value).commit();
		else
			prefs.edit().putLong(key, value).apply();
	}

	public void putLong(String key, long value) {
		putLong(key, value, false);
	}

	public void putString(String key, String value, boolean commit) {
		if (commit)
			prefs.edit().putString(key, value).commit();
		else
			prefs.edit().putString(key, value).apply();
	}

	public void putString(String key, String value) {
		putString(key, value, false);
	}

	public void putStringSet(String key, Set<String> values, boolean commit) {
		if (commit)
			prefs.edit().putStringSet(key, values).commit();
		else
			prefs.edit().putStringSet(key, values).apply();
	}

	public void putStringSet(String key, Set<String> values) {
		putStringSet(key, values, false);
	}

	public void putFloat(String key, float value, boolean commit) {
		if (commit)
			prefs.edit().putFloat(key, value).commit();
		else
			prefs.edit().putFloat(key, value).apply();
	}

	public void putFloat(String key, float value) {
		putFloat(key, value, false);
	}

	public void putBoolean(String key, boolean value, boolean commit) {
		if (commit)
			prefs.edit().putBoolean(key, value).commit();
		else
			prefs.edit().putBoolean(key, value).apply();
	}

	public void putBoolean(String key, boolean value) {
		putBoolean(key, value, false);
	}

	public void remove(String key, boolean commit) {
		if (commit)
			prefs.edit().remove(key).commit();
		else
			prefs.edit().remove(key).apply();
	}

	public void remove(String key) {
		remove(key, false);
	}

	public void clear(boolean commit) {
		if (commit)
			prefs.edit().clear().commit();
		else
			prefs.edit().clear().apply();
	}

	public void clear() {
		clear(false);
	}

}
