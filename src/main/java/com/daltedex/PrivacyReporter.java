/*
 * Reports consent-related events for one app key through the shared PrivacyClient of its context.
 * Each public method sends one event with a fixed category and action pair, and some also change
 * the client's state, the order of the two steps differing by method.
 */
package com.daltedex;

import android.content.Context;

import com.daltedex.business.StringDecoder;
import com.daltedex.tark.privacy.PrivacyClient;

import java.util.HashMap;
import java.util.Map;

public class PrivacyReporter {

    private String appKey;
    private Context context;

    public PrivacyReporter(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    /**
     * The event category is fixed, the event action is a fixed prefix plus category, and the
     * params carry the app key and the action.
     */
    private void reportEvent(String category, String action) {
        String eventCategory = StringDecoder.decode("");
        String eventAction = StringDecoder.decode("") + category;
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), appKey);
        params.put(StringDecoder.decode(""), action);
        PrivacyClient.getInstance(this.context).trackEvent(eventCategory, eventAction, params);
    }

    public void reportIfPending() {
        // Reports only while the client has no decision recorded.
        if (!PrivacyClient.getInstance(this.context).isDecided()) {
            reportEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }


    public void reportDefault() {
        reportEvent(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public void reportConsent() {
        // The event is tracked before consent is accepted.
        reportEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        PrivacyClient.getInstance(context).acceptConsent();
    }

    public void reportAndFlush() {
        // The event is tracked before flush is requested.
        reportEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        PrivacyClient.getInstance(context).flush();
    }

    public void reportAndClear() {
        // Unlike the other methods, the client is cleared first and the event is tracked
        // afterwards.
        PrivacyClient.getInstance(context).clear();
        reportEvent(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
