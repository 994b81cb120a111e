/*
 * Acts on extras carried by an incoming intent. handleIntent reads a web URL, an app id, a deep
 * link and a tracking id from the extras bundle, removing each one. It then tries, in that order,
 * to open the URL in a web view, launch the installed app and start the deep link, and sends usage
 * data afterwards. Helpers cover downloading a bitmap over HTTP, handing out random ids that do
 * not repeat, and recycling two cached bitmaps held in static fields.
 */
package com.daltedex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.business.StringDecoder;
import com.daltedex.business.utils.IntentLauncher;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class NotificationIntentHandler {
    public static final String KEY_CHANNEL = StringDecoder.decode("");
    private static final String LEGACY_KEY = StringDecoder.decode("");
    private static final String extraWebUrl = StringDecoder.decode("");
    private static final String extraDeepLink = StringDecoder.decode("");
    private static final String extraTrackingId = StringDecoder.decode("");
    private static final int REQUEST_CODE = 291;
    public static int counter = 0;
    private static final String KEY_PAYLOAD = StringDecoder.decode("");
    private static final String KEY_SOURCE = StringDecoder.decode("");
    private static final String KEY_FLAG = StringDecoder.decode("");
    public static final String TAG = NotificationIntentHandler.class.getSimpleName();
    private static final String extraAppId = StringDecoder.decode("");
    private static final String KEY_EXTRA = StringDecoder.decode("");
    /**
     * Ids already handed out by generateUniqueId; entries are added and never removed, so no id is
     * returned twice while the process lives.
     */
    private static ArrayList<Integer> generatedIds = new ArrayList<>();
    private static Bitmap cachedBitmap;
    private static Bitmap placeholderBitmap;

    public NotificationIntentHandler() {
    }

    /**
     * Returns false for a null intent or a missing bundle; otherwise returns true if at least one
     * of the three actions succeeded.
     */
    public static boolean handleIntent(Context context, Intent intent) {
        if(intent == null) {
            return false;
        } else {
            bbase.log(StringDecoder.decode(""));
            boolean handled = false;
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                String webUrl = "";
                // Each extra is read in its own try block, so a failure on one key still leaves
                // the others readable. A missing key gives null, which TextUtils.isEmpty treats as
                // empty below.
                try {
                    webUrl = bundle.getString(extraWebUrl);
                    Log.d(TAG, StringDecoder.decode("") + webUrl);
                    bundle.remove(extraWebUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String appId = "";

                try {
                    appId = bundle.getString(extraAppId);
                    bundle.remove(extraAppId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String deepLink = "";

                try {
                    deepLink = bundle.getString(extraDeepLink);
                    bundle.remove(extraDeepLink);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The tracking id is removed from the bundle, but its value is not kept or used.
                try {
                    bundle.getString(extraTrackingId);
                    bundle.remove(extraTrackingId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The three actions run independently: a failed or skipped one does not stop the
                // next, and any one that succeeds sets handled.
                if(!TextUtils.isEmpty(webUrl) && openWebView(webUrl)) {
                    handled = true;
                }

                if(!TextUtils.isEmpty(appId) && openInstalledApp(context, appId)) {
                    handled = true;
                }

                if(!TextUtils.isEmpty(deepLink) && launchUrl(context, deepLink)) {
                    handled = true;
                }

                // Usage is sent whenever a bundle was present, whether or not any action
                // succeeded.
                bbase.usage().send();
            }

            return handled;
        }
    }

    /**
     * Splits the link on a decoded separator and starts the first part as a URI with the decoded
     * action. FLAG_ACTIVITY_NEW_TASK is needed because the context need not be an activity. If
     * that fails, it retries with the second part. With no separator there is only one part, so
     * the retry reuses the same URI.
     */
    private static boolean launchUrl(Context context, String url) {
        String[] arr = url.split(StringDecoder.decode(""));
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(Uri.parse(arr[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // fall back to the second uri, if one was given
            if(arr.length > 1) {
                intent.setData(Uri.parse(arr[1]));
            }

            try {
                context.startActivity(intent);
                return true;
            } catch (Exception retryError) {
                retryError.printStackTrace();
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Starts with 0 as the candidate and draws random values from 0 to 9999 until one is not yet
     * recorded. The first call therefore returns 0, and each result is recorded before it is
     * returned.
     */
    private static int generateUniqueId() {
        Random rand = new Random();

        int ri;
        for(ri = 0; generatedIds.contains(Integer.valueOf(ri)); ri = rand.nextInt(10000)) {
            ;
        }

        generatedIds.add(Integer.valueOf(ri));
        return ri;
    }

    /**
     * Returns the decoded image, or null after any URL, connection or read error; BitmapFactory
     * also returns null for data it cannot decode. The stream closes through try-with-resources
     * and the connection is disconnected in finally on every path.
     */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection)(new URL(url)).openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Usage is recorded before the launch, so it is recorded even if the launch then throws; any
     * exception gives false.
     */
    private static boolean openInstalledApp(Context context, String pkgName) {
        try {
            bbase.usage().record(StringDecoder.decode(""));
            IntentLauncher.launch(context, pkgName);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Usage is recorded only after openUrl returns without throwing. If recording itself throws,
     * the method still returns false.
     */
    private static boolean openWebView(String link) {
        bbase.log(TAG, StringDecoder.decode("") + link);

        try {
            bbase.webview().openUrl(link);
            bbase.usage().record(StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * A null bitmap makes isRecycled throw, and the catch swallows it. A null cachedBitmap
     * therefore also skips the check on placeholderBitmap.
     */
    public static void recycleBitmaps() {
        try {
            if(!cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
            }

            if(!placeholderBitmap.isRecycled()) {
                placeholderBitmap.recycle();
            }
        } catch (Exception e) {
            ;
        }

    }
}
