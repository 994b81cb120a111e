/*
 * Runs a full-screen loading screen while a popup material for one placement id is requested
 * through MaterialHelper, then shows that popup or a failure view with retry and close buttons.
 * startLoad arms two main-looper timers and fires the request: a fixed minimum wait and an
 * optional timeout. The popup appears only after the request has finished with a material and the
 * minimum wait has passed, whichever happens later. Progress goes to the static listener held by
 * LuckyWindmillManager. Pressing back or stopping the screen cancels the request and ends the
 * activity.
 */
package com.daltedex.tark.windmill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.daltedex.MaterialHelper;
import com.daltedex.business.R;
import com.daltedex.business.StringDecoder;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

public class LuckyWindmillLoadActivity extends Activity {
    public static final String EXTRA_PLACEMENT_ID = StringDecoder.decode("");
    public static final String EXTRA_DELAY_SECONDS = StringDecoder.decode("");
    /**
     * Minimum time in milliseconds the loading view stays up before a loaded popup may be shown,
     * even when the request finishes sooner.
     */
    public static final int MATERIAL_WAIT_MS = 2000;

    private Context appContext;
    private View rainingView;
    private View loadFailView;
    private View closeButton;
    private View retryButton;

    private int placementId = 0;
    private int delaySeconds = 0;

    private IPopupMaterial popupMaterial;
    private boolean isStopped;
    private Handler mainHandler;
    /**
     * Lets cancelLoad, which runs again from onStop after the activity finishes, keep the listener
     * for onClosed instead of reporting onCancel.
     */
    private boolean materialShown = false;
    private boolean loadFinished = false;
    private boolean delayElapsed = false;

    /**
     * Fires once MATERIAL_WAIT_MS has passed. If the request has already ended, it shows the popup
     * or the failure view now; otherwise the request callback does this when it arrives. Example:
     * a request done at 500 ms shows its popup at 2000 ms.
     */
    private Runnable delayElapsedTask = new Runnable() {
        @Override
        public void run() {
            delayElapsed = true;
            if (loadFinished) {
                if (popupMaterial != null) {
                    showMaterial();
                } else {
                    showLoadFailed();
                }
            }
        }
    };

    /**
     * Acts only when no popup is ready yet. If the timeout is shorter than the minimum wait and a
     * popup is already loaded, it does nothing, and the popup still appears at 2000 ms.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!loadFinished || popupMaterial == null) {
                onLoadTimeout();
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelLoad();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Together with the finish override, this removes the open and close transition
        // animations.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null) {
            placementId = intent.getIntExtra(EXTRA_PLACEMENT_ID, 0);
            delaySeconds = intent.getIntExtra(EXTRA_DELAY_SECONDS, 0);
        }
        // A missing or non-positive placement id ends the activity before any view, handler or
        // request is created.
        if (placementId <= 0 && !isFinishing()) {
            finish();
            return;
        }
        appContext = getApplicationContext();
        mainHandler = new Handler(appContext.getMainLooper());
        setContentView(R.layout.activity_lucky_windmill_load);

        rainingView = findViewById(R.id.raining_view);
        loadFailView = findViewById(R.id.load_fail_view);
        closeButton = findViewById(R.id.btn_fail_close);
        retryButton = findViewById(R.id.btn_try_again);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoad();
                if (LuckyWindmillManager.getListener() != null) {
                    LuckyWindmillManager.getListener().onRetry();
                }
            }
        });

        if (LuckyWindmillManager.getListener() != null) {
            LuckyWindmillManager.getListener().onLoadStart();
        }
        startLoad();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The screen does not outlive going to the background: stopping cancels the request and
        // finishes, so a popup is never shown after the user has left.
        isStopped = true;
        cancelLoad();
        finish();
    }

    private void onLoadTimeout() {
        // When this fires before the minimum wait, delayElapsed stays false, so a request that
        // completes later only stores its popup.
        mainHandler.removeCallbacks(delayElapsedTask);
        mainHandler.removeCallbacks(timeoutTask);
        MaterialHelper.finishRequest(placementId);
        showLoadFailed();
    }

    private void showMaterial() {
        if (isStopped) {
            return;
        }
        if (delayElapsed && popupMaterial != null) {
            mainHandler.removeCallbacks(timeoutTask);
            try {
                popupMaterial.setOnMaterialClickListener(new OnMaterialClickListener() {
                    @Override
                    public void onMaterialClick() {
                        if (LuckyWindmillManager.getListener() != null) {
                            LuckyWindmillManager.getListener().onMaterialClick();
                        }
                    }
                });
                popupMaterial.setOnMaterialCloseListener(new OnMaterialCloseListener() {
                    @Override
                    public void onMaterialClose() {
                        if (LuckyWindmillManager.getListener() != null) {
                            LuckyWindmillManager.getListener().onClosed();
                            LuckyWindmillManager.setListener(null);
                        }
                    }
                });
                popupMaterial.showAsPopup();
                // Cleared so that releaseMaterial, run from onStop after this activity finishes,
                // does not destroy the popup now on screen. If showAsPopup throws, the field stays
                // set and materialShown stays false, so the later cancelLoad destroys it and
                // reports onCancel.
                popupMaterial = null;
                materialShown = true;
                if (LuckyWindmillManager.getListener() != null) {
                    LuckyWindmillManager.getListener().onShown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isFinishing()) {
                finish();
            }
        }
    }

    private void cancelLoad() {
        mainHandler.removeCallbacks(delayElapsedTask);
        mainHandler.removeCallbacks(timeoutTask);
        MaterialHelper.finishRequest(placementId);
        releaseMaterial();
        // Runs from both onBackPressed and onStop. Clearing the listener after the first onCancel
        // keeps the second run from reporting again.
        if (LuckyWindmillManager.getListener() != null && !materialShown) {
            LuckyWindmillManager.getListener().onCancel();
            LuckyWindmillManager.setListener(null);
        }
    }

    private void startLoad() {
        // Resets the flags and pending timers so that a retry starts from the same state as the
        // first load.
        materialShown = false;
        loadFinished = false;
        delayElapsed = false;
        mainHandler.removeCallbacks(delayElapsedTask);
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.postDelayed(delayElapsedTask, MATERIAL_WAIT_MS);
        if (delaySeconds > 0) {
            // Example: delaySeconds 5 posts the timeout at 5000 ms. Zero or a negative value posts
            // none, so only the request's completion ends the wait.
            mainHandler.postDelayed(timeoutTask, delaySeconds * 1000);
        }
        rainingView.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
        MaterialHelper.requestMaterial(placementId, new LoadMaterialCallBack() {
            @Override
            public void onFailed() {
                loadFinished = true;
                // Before the minimum wait ends, the failure view is left to delayElapsedTask,
                // which finds no popup.
                if (delayElapsed) {
                    showLoadFailed();
                }
            }

            @Override
            public void onFinished() {
                loadFinished = true;
                // If the fetch returns null, any earlier popup stays in place.
                IPopupMaterial popup = MaterialHelper.fetchPopupMaterial(placementId);
                if (popup != null) {
                    popupMaterial = popup;
                }
                if (delayElapsed) {
                    if (popupMaterial != null) {
                        showMaterial();
                    } else {
                        showLoadFailed();
                    }
                }
            }
        });
    }

    private void showLoadFailed() {
        mainHandler.removeCallbacks(delayElapsedTask);
        mainHandler.removeCallbacks(timeoutTask);
        rainingView.setVisibility(View.GONE);
        loadFailView.setVisibility(View.VISIBLE);
    }

    private void releaseMaterial() {
        // Destroys only a loaded popup that was never shown; after showMaterial the field is
        // already null.
        IPopupMaterial popup = popupMaterial;
        if (popup != null) {
            MaterialHelper.destroyMaterial(popup);
            popupMaterial = null;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen. A failing start is only
     * printed.
     */
    public static void start(Context context, int placementId, int delaySeconds) {
        Intent intent = new Intent(context, LuckyWindmillLoadActivity.class);
        intent.putExtra(EXTRA_PLACEMENT_ID, placementId);
        intent.putExtra(EXTRA_DELAY_SECONDS, delaySeconds);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
