// Stand-in for Umeng's analytics SDK (com.umeng.analytics), which no registry here serves. It keeps
// the events of an initialized app in memory, so that a run can read what was tracked.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL }

    private static final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());
    private static PageMode pageMode = PageMode.MANUAL;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId, String label) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("label", label);
        onEventObject(context, eventId, attributes);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        if (UMConfigure.getAppKey() == null) {
            return;
        }
        Map<String, Object> event = new HashMap<>(attributes);
        event.put("event_id", eventId);
        events.add(event);
    }

    /** The events tracked so far, oldest first, each with its id under "event_id". */
    public static List<Map<String, Object>> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
