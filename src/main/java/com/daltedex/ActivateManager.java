/*
 * Drives device activation and token handling for the app. activate() either asks an installed
 * TokenProvider for a token or posts doActivate() to a private HandlerThread. doActivate() picks
 * NEW or UPGRADE from the stored old token, reports it and calls the Eden activation and token
 * requests. Tokens from either path pass through parseToken, and empty or unchanged values are
 * skipped; the rest are persisted in SettingsStore and fanned out to registered ActivateListeners.
 * The activating flag blocks overlapping runs, and a Timer started once by startPeriodicRefresh
 * syncs the current token in the background.
 */
package com.daltedex;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.daltedex.business.StringDecoder;
import com.daltedex.business.bbase;
import com.daltedex.business.config.SettingId;
import com.daltedex.business.utils.DisplayUtils;
import com.daltedex.business.utils.PrivacyUtils;
import com.daltedex.business.utils.SettingsStore;
import com.daltedex.eden.ActivateType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ActivateManager {
    private static final long TIMER_PERIOD_MS = 30000L;
    private static ActivateManager instance;
    private Handler handler;
    private final ArrayList<ActivateListener> listeners = new ArrayList<>();
    private Context context;
    /**
     * Volatile because the runnable on the handler thread, the provider callback, isActivating and
     * setActivating all touch it without the instance lock that activate() holds.
     */
    private volatile boolean activating = false;
    private EdenSession edenSession;

    /**
     * Static and written only by edenListener.onActivated; onTokenReceived copies its current
     * value into the usage attributes of each token it handles.
     */
    private static boolean activated;

    /**
     * Elapsed-realtime mark of the latest activation start; onTokenReceived subtracts it, so a
     * start at 1000 and a token at 4500 record 3500 ms.
     */
    private long activateStartTime;

    private ActivateType activateType;

    private Timer timer;

    private TokenProvider tokenProvider;

    /**
     * One callback object is handed to Eden for both activate and requestToken. onActivated stores
     * the flag and reports COMPLETE init status, onToken goes through onTokenReceived, and token
     * changes from Eden are ignored here.
     */
    private com.daltedex.eden.EdenCallback edenListener = new com.daltedex.eden.EdenCallback() {
        @Override
        public void onActivated(boolean canSendOffers) {
            activated = canSendOffers;
            bbase.loge(StringDecoder.substance("") + canSendOffers);
            bbase.initStatusObserver.onStatus(bbase.BBaseInitStatus.COMPLETE);
        }

        @Override
        public void onToken(String token) {
            bbase.loge(StringDecoder.substance("") + token);
            onTokenReceived(token);
        }

        @Override
        public void onTokenChanged(String token) {
            //do nothing
        }
    };

    /**
     * Synchronized on the instance like activate(), so handling a token and starting a run do not
     * interleave.
     */
    private synchronized void onTokenReceived(String token) {
        /**
         * time out at 3s
         */
        handler.postDelayed(resetActivatingTask, 3000);
        // The reset posted above is scheduled before either return path below, so the activating
        // flag clears after 3 s even for an empty or repeated token.
        final String newToken = parseToken(token);
        // The stored old token is the comparison base here, while onTokenChanged compares against
        // ActivationManager's token instead.
        final String historyToken = SettingsStore.getInstance(context).getString(SettingId.ACTIVATE_OLD_TOKEN);

        bbase.loge(StringDecoder.substance("") + token);
        bbase.loge(StringDecoder.substance("") + historyToken);

        Map<String, Object> attr = new HashMap<>();
        attr.put(StringDecoder.substance(""), newToken);
        attr.put(StringDecoder.substance(""), historyToken);
        attr.put(StringDecoder.substance(""), activated);
        attr.put(StringDecoder.substance(""), SystemClock.elapsedRealtime() - activateStartTime);
        attr.put(StringDecoder.substance(""), activateType);
        // For example, if parseToken yields "abc" and the old token is "abc", only a usage event
        // is recorded and no listener is called.
        if (TextUtils.isEmpty(newToken) || newToken.equals(historyToken)) {
            bbase.usage().recordNoFireBase(StringDecoder.substance(""), attr);
            return;
        }
        // A new token is saved as both the current and the old token along with the version code,
        // so receiving it again takes the early return above.
        bbase.usage().recordNoFireBase(StringDecoder.substance(""), attr);
        int versionCode = DisplayUtils.getVersionCode(context);
        bbase.loge(StringDecoder.substance(""), StringDecoder.substance("") + versionCode);
        SettingsStore.getInstance(context).putInt(SettingId.LAST_ACTIVATE_VERSION, versionCode);
        SettingsStore.getInstance(context).putString(SettingId.ACTIVATE_TOKEN, newToken);
        SettingsStore.getInstance(context).putString(SettingId.ACTIVATE_OLD_TOKEN, newToken);
        SettingsStore.getInstance(context).putLong(StringDecoder.substance(""), System.currentTimeMillis());
        // Listeners run on the caller's thread while this method still holds the instance lock.
        notifyListeners(newToken);
    }

    /**
     * Runs on the handler thread. The start time is reset here so the elapsed value in
     * onTokenReceived counts from this run, and the type is resolved once so the usage event, the
     * old-token report and Eden all see the same value.
     */
    private void doActivate() {
        activateStartTime = SystemClock.elapsedRealtime();
        bbase.loge(StringDecoder.substance(""));
        activateType = resolveActivateType();
        bbase.usage().recordNoFireBase(StringDecoder.substance(""), activateType.name());
        reportOldToken(activateType);
        com.daltedex.eden.Eden.setActivateType(activateType, context);
        com.daltedex.eden.Eden.activate(context, edenListener);
        com.daltedex.eden.Eden.requestToken(context, edenListener);
    }

    /**
     * Posted with a 3000 ms delay by onTokenReceived; it only clears the flag so a later
     * activate() can start a new run.
     */
    Runnable resetActivatingTask = new Runnable() {
        @Override
        public void run() {
            activating = false;
        }
    };

    /**
     * Keeps the application context rather than the caller's. On a version change, it saves the
     * parsed login token as the old token, or else the stored ACTIVATE_TOKEN if the login token is
     * empty. It then clears ACTIVATE_TOKEN, and a non-empty old token makes resolveActivateType
     * return UPGRADE.
     */
    private ActivateManager(Context context) {
        this.context = context.getApplicationContext();
        // if the version changed, keep the old token
        if (ActivationManager.isVersionChanged(this.context)) {
            String loginToken = parseToken(bbase.ibc().getLoginToken());
            if (!TextUtils.isEmpty(loginToken)) {
                SettingsStore.getInstance(this.context).putString(SettingId.ACTIVATE_OLD_TOKEN, loginToken);
            } else {
                String token = SettingsStore.getInstance(this.context).getString(SettingId.ACTIVATE_TOKEN);
                if (!TextUtils.isEmpty(token)) {
                    SettingsStore.getInstance().putString(SettingId.ACTIVATE_OLD_TOKEN, token);
                }
            }
            SettingsStore.getInstance().putString(SettingId.ACTIVATE_TOKEN, null);
        }

        // The handler thread and the Eden session are created only after the token migration
        // above.
        initHandler(this.context);
    }

    public void addListener(ActivateListener listener) {
        synchronized (listeners) {
            // Null and already-registered listeners (by equals) are ignored, so each listener is
            // called once per token.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ActivateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static synchronized ActivateManager getInstance(Context context) {
        if (instance == null) {
            instance = new ActivateManager(context);
        }
        return instance;
    }

    public EdenSession getEdenSession() {
        return edenSession;
    }

    private void initEden(Context context) {
        edenSession = new EdenSession(context);
        com.daltedex.eden.Eden.init(edenSession);
    }

    /**
     * Snapshots the list under its lock and calls listeners outside it, so a listener may add or
     * remove listeners during the callback. An exception from one listener is printed and does not
     * stop the others.
     */
    private void notifyListeners(String token) {
        Object[] receiver = null;
        synchronized (listeners) {
            if (listeners.size() > 0) {
                receiver = listeners.toArray();
            }
        }

        if (receiver != null) {
            for (Object obj : receiver) {
                try {
                    ((ActivateListener) obj).onToken(token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns early when activation waits for privacy acceptance that has not happened, or when a
     * run is already in progress. With a TokenProvider, the flag clears as soon as it answers and
     * only a non-empty token is processed. Without one, doActivate runs on the handler thread and
     * the flag clears through resetActivatingTask once Eden delivers a token.
     */
    public synchronized void activate() {
        if (bbase.ibc().isDelayActivateAfterPrivacyPolicyAccepted() && !PrivacyUtils.PolicyState.isAccepted(context)) {
            bbase.loge(StringDecoder.substance(""));
            return;
        }
        if (activating) {
            bbase.loge(StringDecoder.substance(""));
            return;
        }
        activating = true;
        if (tokenProvider != null) {
            activateStartTime = SystemClock.elapsedRealtime();
            bbase.loge(StringDecoder.substance(""));
            tokenProvider.requestToken(new TokenProvider.TokenCallback() {
                @Override
                public void onToken(String token) {
                    activating = false;
                    bbase.loge(StringDecoder.substance("") + token);
                    if (!TextUtils.isEmpty(token)) {
                        onTokenReceived(token);
                    }
                }
            });
        } else {
            handler.post(() -> doActivate());
        }
    }

    public boolean isActivating(){
        return activating;
    }

    /**
     * A NEW install has no old token to report; otherwise the stored old token is appended to a
     * prefix string and sent through Eden.report.
     */
    private void reportOldToken(ActivateType activateType) {
        if (activateType == ActivateType.NEW) {
            return;
        }
        final String oldToken = SettingsStore.getInstance(context).getString(SettingId.ACTIVATE_OLD_TOKEN);
        com.daltedex.eden.Eden.report(StringDecoder.substance("") + oldToken, context);
    }

    /**
     * An empty or missing old token means NEW and anything else UPGRADE. The old token is filled
     * by the constructor on a version change and by every accepted token.
     */
    private ActivateType resolveActivateType() {
        if (TextUtils.isEmpty(SettingsStore.getInstance(context).getString(SettingId.ACTIVATE_OLD_TOKEN))) {
            return ActivateType.NEW;
        }
        return ActivateType.UPGRADE;
    }

    /**
     * Passes true to sync, while the periodic timer passes false for the same current token.
     */
    public static synchronized void forceSyncToken() {
        com.daltedex.eden.TokenSync.getInstance().sync(bbase.getToken(), true);
    }

    /**
     * Creates the timer only once, so repeated calls do nothing. The first sync runs after 15 s
     * and then every 30 s on the Timer's own thread.
     */
    public void startPeriodicRefresh() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    com.daltedex.eden.TokenSync.getInstance().sync(bbase.getToken(), false);
                }
            }, 15000, TIMER_PERIOD_MS);
        }
    }

    private void reportToken(String token) {
        com.daltedex.eden.Eden.report(token, context);
        notifyListeners(token);
    }

    public void setActivating(boolean activating) {
        this.activating = activating;
    }

    /**
     * Splits the raw token into pairs, then each pair into key and value, using separators from
     * StringDecoder. The trimmed value of the first pair whose key matches replaces the token;
     * with no match, the whole input is kept. A further sequence is then stripped from the result,
     * and null or empty input yields "", which callers treat as no token.
     */
    private String parseToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        String[] pairs = token.split(StringDecoder.substance(""));
        if (pairs != null) {
            for (String pair : pairs) {
                if (pair != null) {
                    String[] pairArray = pair.split(StringDecoder.substance(""));
                    if (pairArray != null && pairArray.length > 1) {
                        String key = pairArray[0].trim();
                        String value = pairArray[1].trim();
                        if (StringDecoder.substance("").equals(key)) {
                            token = value;
                            break;
                        }
                    }
                }
            }
        }
        token = token.replace(StringDecoder.substance(""), "");
        return token;
    }

    private void initHandler(Context context) {
        // The thread is started before its looper is read, because getLooper needs a running
        // thread to return one.
        HandlerThread thread = new HandlerThread(StringDecoder.substance(""));
        thread.start();
        handler = new Handler(thread.getLooper());
        initEden(context);
    }

    public void setTokenProvider(TokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    /**
     * Persists the new token synchronously on the caller's thread, then reports it to Eden and
     * notifies listeners on the handler thread.
     */
    public void onTokenChanged(String token) {
        token = parseToken(token);
        final String historyToken = ActivationManager.getActivateToken(bbase.app());
        if (TextUtils.isEmpty(token) || token.equals(historyToken)) {
            return;
        }
        SettingsStore.getInstance(context).putInt(SettingId.LAST_ACTIVATE_VERSION, DisplayUtils.getVersionCode(context));
        SettingsStore.getInstance(context).putString(SettingId.ACTIVATE_TOKEN, token);
        SettingsStore.getInstance(context).putString(SettingId.ACTIVATE_OLD_TOKEN, token);
        final String tokenFinal = token;
        handler.post(() -> {
            reportToken(tokenFinal);
        });
    }

    public interface ActivateListener {
        void onToken(String token);
    }

    /**
     * Returns null only if the session has not been created; the constructor creates it through
     * initHandler.
     */
    public String getEdenId() {
        return (edenSession != null ? edenSession.getEdenId() : null);
    }
}
