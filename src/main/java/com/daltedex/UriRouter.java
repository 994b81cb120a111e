package com.daltedex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.business.StringDecoder;
import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * URI routing helper
 */
public class UriRouter {
	public static final String TAG = "";

	/**
	 * Get the path & query data from param uri, and try to route to related activity.
	 * Falls back to the launch activity of the app when no route matches.
	 */
	public void route(Context context, Uri uri) {
		String path = uri.getPath();
		if (path == null || path.isEmpty()) {
			launchMainActivity(context);
			return;
		}
		final String name = path.substring(1, path.length());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Map<String, String> extras = new HashMap<>();
		for (String key : uri.getQueryParameterNames()) {
			String value = uri.getQueryParameter(key);
			extras.put(key, value);
			intent.putExtra(key, value);
		}

		if (RouteTable.routeRegistry.getRouteListener() != null) {
			RouteTable.routeRegistry.getRouteListener().onRoute(name, extras);
		}

		List<RouteEntry> entries = RouteTable.routeRegistry.getRouteEntries();

		if (entries != null) {
			for (RouteEntry entry : entries) {
				final String entryPath = entry.getPath();
				if (name.equals(entryPath)) {
					intent.setClass(context, entry.getActivityClass());
					if (bbase.isDebug()) {
						bbase.log(TAG, StringDecoder.decode("") + entry.getActivityClass());
					}

					try {
						context.startActivity(intent);
						bbase.usage().record(StringDecoder.decode(""),
								singletonMap(StringDecoder.decode(""), name));
						return;
					} catch (Exception e) {
						bbase.usage().record(StringDecoder.decode(""),
								singletonMap(StringDecoder.decode(""), StringDecoder.decode("")));
						e.printStackTrace();
					}
				}
			}
		}
		launchMainActivity(context);
	}

	private void launchMainActivity(Context context) {
		try {
			Intent intent =
					context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			bbase.usage().record(StringDecoder.decode(""),
					singletonMap(StringDecoder.decode(""), StringDecoder.decode("")));
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Map<String, Object> singletonMap(String k, Object v) {
		Map<String, Object> map = new HashMap<>();
		map.put(k, v);
		return map;
	}
}
