/*
 * Stores the privacy consent in its own preferences file and queues privacy events until they are
 * flushed to bbase's usage records. trackEvent queues each event and flushes at once when consent
 * is stored; before that, events wait for acceptConsent or a flush call. Each event becomes a
 * record keyed by its category, with its action added to the params. getInstance must run first,
 * since it sets the context the preferences are read through.
 */
package com.daltedex.tark.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.bbase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the privacy consent across starts and holds privacy events until they are flushed to
 * bbase's usage records; once consent is given, events go out at once.
 */
public class PrivacyClient {

    private static final String PREFS = "privacy_client";
    private static final String KEY_CONSENT = "consent_given";
    private static final PrivacyClient instance = new PrivacyClient();

    private final List<Event> pending = new ArrayList<>();
    private Context context;

    public static PrivacyClient getInstance(Context context) {
        // Each call replaces the shared context with the given one's application context.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isDecided() {
        return prefs().getBoolean(KEY_CONSENT, false);
    }

    public void acceptConsent() {
        prefs().edit().putBoolean(KEY_CONSENT, true).apply();
        flush();
    }

    public void trackEvent(String category, String action, Map<String, Object> params) {
        synchronized (pending) {
            pending.add(new Event(category, action, params));
        }
        if (isDecided()) {
            flush();
        }
    }

    public void flush() {
        List<Event> events;
        synchronized (pending) {
            // Copied and cleared under the lock, then recorded outside it, so record runs without
            // the lock held.
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (Event event : events) {
            Map<String, Object> params = new HashMap<>(event.params);
            // Put into a copy, so an action key in the caller's params is replaced in the record
            // but not in the caller's map.
            params.put("action", event.action);
            bbase.usage().record(event.category, params);
        }
    }

    public void clear() {
        synchronized (pending) {
            pending.clear();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static class Event {
        final String category;
        final String action;
        final Map<String, Object> params;

        Event(String category, String action, Map<String, Object> params) {
            this.category = category;
            this.action = action;
            this.params = params != null ? params : new HashMap<String, Object>();
        }
    }
}
