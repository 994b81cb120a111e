package com.daltedex;

public interface KeyValueStore {

	void putString(String value);
	void putLong(String key, long value);
	void putFloat(float value);

	String getString();
	long getLong(String key);
	float getFloat();

}
