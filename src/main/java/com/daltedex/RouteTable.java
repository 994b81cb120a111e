/*
 * One shared registry, routeRegistry, keeps routes in registration order, together with a single
 * listener.
 */
package com.daltedex;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The routes that the app registers for {@link UriRouter}, and the listener told of each route.
 */
public class RouteTable {

    public static final RouteTable routeRegistry = new RouteTable();

    /**
     * Copy-on-write, so code iterating the live list from getRouteEntries never sees it change
     * mid-loop; duplicate entries are kept.
     */
    private final List<RouteEntry> routeEntries = new CopyOnWriteArrayList<>();
    /**
     * Holds one listener only: setting another replaces it, and null clears it.
     */
    private RouteListener routeListener;

    public void register(RouteEntry entry) {
        routeEntries.add(entry);
    }

    public List<RouteEntry> getRouteEntries() {
        return routeEntries;
    }

    public RouteListener getRouteListener() {
        return routeListener;
    }

    public void setRouteListener(RouteListener routeListener) {
        this.routeListener = routeListener;
    }

    public interface RouteListener {
        void onRoute(String path, Map<String, String> params);
    }
}
