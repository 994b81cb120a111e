/*
 * Hosts a popup ad material that MediationManager hands back for the timestamp passed in the
 * intent, and lays it out inside the R.id.ad container. An embedded material is shown either
 * through a custom popup view passed in via the static pendingPopupView, or through a built-in
 * template picked from EXTRA_TEMPLATE. A strip material is added into a FrameLayout and is paused
 * and resumed along with the activity. Lifecycle callbacks go on to the custom view, close buttons
 * record a FULL_SCREEN_CLOSED event, and finishing or destroying notifies the material. Pause and
 * resume may also report whether this activity is listed in recent tasks, at most twice per
 * instance.
 */
package com.eldedor.android.mediation.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.business.R;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.ICustomPopupMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterialMediaView;
import com.eldedor.android.mediation.api.IMaterialView;
import com.eldedor.android.mediation.api.IMaterialViewStyle;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.sdk.Mediation;
import com.eldedor.android.mediation.sdk.MediationManager;

import java.util.HashMap;
import java.util.List;

public class MaterialCarrierActivity extends MaterialBaseActivity {
    public static final String EXTRA_TEMPLATE = "EXTRA_TEMPLATE";
    public static final String EXTRA_MATERIAL_TIMESTAMP = "EXTRA_MATERIAL_TIMESTAMP";

    /**
     * Static handoff slot: a caller fills it before the activity starts, and onCreate moves it
     * into popupView and clears it, so one view serves only one activity instance.
     */
    static ICustomPopupMaterialView pendingPopupView;
    private IPopupMaterial popupMaterial;
    private ICustomPopupMaterialView popupView = null;
    /**
     * Stays null until the first report, so the first successful recent-tasks check is always
     * reported, whatever its value.
     */
    private Boolean lastIncludedInRecent = null;
    private int resumeCount = 0;
    private int pauseCount = 0;
    /**
     * Counts INCLUDE_IN_RECENT events actually sent; once it reaches MAX_INCLUDE_RECENT_COUNT,
     * reportIncludeInRecent returns early.
     */
    private int recentReportCount;
    private static final int MAX_INCLUDE_RECENT_COUNT = 2;

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish call, including those from the close buttons; when onCreate found
        // no material, popupMaterial is null and nothing is notified.
        if (popupMaterial != null) {
            popupMaterial.onClose();
        }
    }

    @Override
    public void onBackPressed() {
        // If the custom view claims the back press, nothing happens and the activity stays open;
        // otherwise an IllegalStateException from the default handling is swallowed.
        if (popupView != null && popupView.blockBackPress()) {
        } else {
           try {
               super.onBackPressed();
           } catch (IllegalStateException ignored){}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embedded_popup);
        // A missing extra gives 0, and that value is still passed to the lookup.
        long timestamp = getIntent().getLongExtra(EXTRA_MATERIAL_TIMESTAMP, 0);
        popupMaterial = (IPopupMaterial) MediationManager.getInstance().withDrawMaterial(timestamp);
        // The window is shown above the lock screen only when the material asks for it.
        if (popupMaterial != null && popupMaterial.isShownTopOnLS()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // Take ownership of the pending custom view and clear the static slot, so a later launch
        // does not reuse it.
        popupView = pendingPopupView;
        pendingPopupView = null;
        RelativeLayout ad = findViewById(R.id.ad);
        View closeBtn = findViewById(R.id.close);
        if (popupMaterial != null && popupMaterial instanceof IEmbeddedMaterial) {
            if (popupView != null) {
                if (closeBtn != null) {
                    // The custom view is bound through bindEmbeddedView, and the shared close
                    // button is hidden for it.
                    closeBtn.setVisibility(View.GONE);
                }
                bindEmbeddedView((IEmbeddedMaterial) popupMaterial, popupView);
            } else {
                // final so the click listeners below can log the template that was actually
                // chosen.
                final String template;
                String requestedTemplate = getIntent().getStringExtra(EXTRA_TEMPLATE);

                IMaterialViewStyle materialViewStyle;
                // Template names match case-insensitively: "FULL_SCREEN_POSTER_1" gives the poster
                // 1 style and keeps the shared close button visible. The hj, tc and 5 templates
                // hide that button.
                if ("full_screen_hj".equalsIgnoreCase(requestedTemplate)) {
                    template = "full_screen_hj";
                    materialViewStyle = new FullScreenHjStyle(this);
                    if (closeBtn != null) {
                        closeBtn.setVisibility(View.GONE);
                    }
                } else if ("full_screen_poster_1".equalsIgnoreCase(requestedTemplate)) {
                    template = "full_screen_poster_1";
                    materialViewStyle = new FullScreenPoster1Style(this);
                } else if ("full_screen_poster_2".equalsIgnoreCase(requestedTemplate)) {
                    template = "full_screen_poster_2";
                    materialViewStyle = new FullScreenPoster2Style(this);
                } else if ("full_screen_tc".equalsIgnoreCase(requestedTemplate)) {
                    template = "full_screen_tc";
                    materialViewStyle = new FullScreenTcStyle(this);
                    if (closeBtn != null) {
                        closeBtn.setVisibility(View.GONE);
                    }
                } else {
                    // Any other or null template falls back on the material's space: non-internal
                    // spaces get full_screen_5, internal ones get full_screen_4. For example, a
                    // null extra with an internal space gives full_screen_4 with the shared close
                    // button showing.
                    if ("full_screen_5".equalsIgnoreCase(requestedTemplate)
                            || !MediationManager.getInstance().isInternalSpace(popupMaterial.getMediationSpace())) {
                        template = "full_screen_5";
                        materialViewStyle = new FullScreen5Style(this);
                        if (closeBtn != null) {
                            closeBtn.setVisibility(View.GONE);
                        }
                    } else {
                        template = "full_screen_4";
                        materialViewStyle = new FullScreen4Style(this);
                    }
                }
                IEmbeddedMaterial embedded = (IEmbeddedMaterial) popupMaterial;
                IMaterialView view = new Mediation().createMaterialView(materialViewStyle);
                view.setMaterial(embedded, template);
                View materialView = view.getView();
                materialView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ad.addView(materialView);
                // A template view may expose its own close control tagged AD_CLOSE_TAG; that
                // control and the shared button both log the close with the template name, then
                // finish.
                View close = materialView.findViewWithTag("AD_CLOSE_TAG");
                if (close != null) {
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            recordFullScreenClosed(template);

                            finish();
                        }
                    });
                }
                if (closeBtn != null) {
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recordFullScreenClosed(template);

                            finish();
                        }
                    });
                }
            }
        } else if (popupMaterial != null && popupMaterial instanceof IStripMaterial) {
            // The strip fills the width and wraps its height inside the ad container.
            IStripMaterial stripMaterial = (IStripMaterial) popupMaterial;
            FrameLayout viewGroup = new FrameLayout(this);
            viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ad.addView(viewGroup);

            stripMaterial.addStrip(viewGroup);

            if (closeBtn != null) {
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Strip closes are logged under the fixed template name "banner".
                        recordFullScreenClosed("banner");

                        finish();
                    }
                });
            }
        } else {
            // No material, or a type that is neither embedded nor strip: the activity closes at
            // once, and the creation tracking below still runs.
            finish();
        }
        if (activityTracker != null) {
            activityTracker.trackCreated(MaterialCarrierActivity.class.getSimpleName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The material is destroyed before the custom view receives onDestroy.
        if (popupMaterial != null) {
            popupMaterial.destroy();
        }
        if (popupView != null) {
            popupView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Strip pausing runs on every pause; the counter gives 1-based indexes, so the first pause
        // reports event_index 1.
        setStripResumed(false);
        pauseCount += 1;
        reportIncludeInRecent("pause", pauseCount);
        if (popupView != null) {
            popupView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStripResumed(true);
        resumeCount += 1;
        reportIncludeInRecent("resume", resumeCount);
        if (popupView != null) {
            popupView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (popupView != null) {
            popupView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (popupView != null) {
            popupView.onStop();
        }
    }

    /**
     * Inflates the custom view's layout and fills its banner, icon, title, description and CTA
     * slots from the material. It then wraps them in an ICustomMaterialView adapter and registers
     * that adapter with Mediation. The view returned by that call is what gets added to the ad
     * container, and onCreateView runs only after it is attached.
     */
    private void bindEmbeddedView(IEmbeddedMaterial material, final ICustomPopupMaterialView displayView) {
        displayView.onCreate(this);
        ViewGroup ad = findViewById(R.id.ad);
        // Inflated with no parent; full-size layout params are set later on the registered view,
        // not on this root.
        final View rootView = getLayoutInflater().inflate(displayView.getLayoutId(), null);
        final ViewGroup bannerFrame = displayView.getBannerFrame(rootView);
        if (bannerFrame != null) {
            IMaterialMediaView mediaView = new Mediation().createMaterialMediaView();
            bannerFrame.addView(mediaView.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mediaView.setEmbeddedMaterial(material);
        }
        final ImageView iconView = displayView.getIconView(rootView);
        if (iconView != null) {
            // A material without an icon hides the icon slot instead of leaving it empty.
            if (material.hasIcon()) {
                material.loadIcon(iconView);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
        final TextView titleView = displayView.getTitleView(rootView);
        String title = material.getTitle();
        if (titleView != null) {
            // An empty title hides its view; otherwise the title is parsed as HTML, and the
            // description below is handled the same way.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(Html.fromHtml(title));
            }
        }
        final TextView descriptionView = displayView.getDescriptionView(rootView);
        String description = material.getDescription();
        if (descriptionView != null) {
            if (TextUtils.isEmpty(description)) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setText(Html.fromHtml(description));
            }
        }
        final TextView ctaView = displayView.getCTAView(rootView);
        String action = material.getActionTitle();
        if (ctaView != null) {
            // The CTA text is set as given, even when it is null or empty.
            ctaView.setText(action);
        }
        // Adapter handed to Mediation. The five content slots return views resolved once above,
        // while the ad-choice, tag, logo and opt-out views are looked up from the custom view on
        // every call.
        ICustomMaterialView customMaterialView = new ICustomMaterialView() {


            @Override
            public View getRootView() {
                return rootView;
            }

            @Override
            public View getTitleView() {
                return titleView;
            }

            @Override
            public View getIconView() {
                return iconView;
            }

            @Override
            public View getBannerView() {
                return bannerFrame;
            }

            @Override
            public View getDescriptionView() {
                return descriptionView;
            }

            @Override
            public View getCTAView() {
                return ctaView;
            }

            @Override
            public View getAdChoiceView() {
                return displayView.getAdChoiceView(rootView);
            }

            @Override
            public View getAdTagView() {
                return displayView.getAdTagView(rootView);
            }

            @Override
            public ImageView getFlurryBrandLogo() {
                return displayView.getFlurryBrandLogo(rootView);
            }

            @Override
            public ImageView getOptOutView() {
                return displayView.getOptIconView(rootView);
            }

            @Override
            public ImageView getPangolinLogo() {
                return displayView.getPangolinLogo(rootView);
            }

        };
        View materialView = new Mediation().registerCustomMaterialView(customMaterialView, material, displayView.getMediaWidthHeightRatio());
        materialView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ad.addView(materialView);
        displayView.onCreateView(rootView);
    }
    /**
     * Only the click listeners in the embedded and strip branches call this, and both need a
     * non-null popupMaterial, so reading its space here does not hit a null.
     */
    private void recordFullScreenClosed(String template) {
        if (activityTracker != null) {
            activityTracker.trackClosed();
        }
        if (MediationManager.sDataCollect != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ad_space", popupMaterial.getMediationSpace());
            params.put("template", template);
            MediationManager.sDataCollect.recordInternalData("FULL_SCREEN_CLOSED", params);
        }
    }

    /**
     * Only strip materials are paused or resumed; other materials ignore the call.
     */
    private void setStripResumed(boolean isResume) {
        if (popupMaterial != null && popupMaterial instanceof IStripMaterial) {
            IStripMaterial stripMaterial = (IStripMaterial) popupMaterial;
            if (isResume) {
                stripMaterial.resume();
            } else {
                stripMaterial.pause();
            }
        }
    }

    // Reports whether this activity shows up in the recent tasks list, only when the state changes.
    private void reportIncludeInRecent(String state, int stateIndex) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Stops once two reports were sent, or when there is no material to name the ad space.
        if (am == null || recentReportCount >= MAX_INCLUDE_RECENT_COUNT || popupMaterial == null) {
            return;
        }
        List<ActivityManager.RecentTaskInfo> taskInfoList = null;
        try {
            // Reads up to 10 recent tasks; a SecurityException leaves the list null, and then
            // nothing is reported.
            taskInfoList = am.getRecentTasks(10, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (taskInfoList == null) {
            return;
        }
        boolean includedInRecent = false;
        for (ActivityManager.RecentTaskInfo info : taskInfoList) {
            if (info.baseIntent == null || info.baseIntent.getComponent() == null) {
                continue;
            }
            // Compares against the runtime class name, so ViceMaterialCarrierActivity looks for
            // its own entry.
            if (info.baseIntent.getComponent().getClassName().equalsIgnoreCase(getClass().getName())) {
                includedInRecent = true;
                break;
            }
        }
        // Example: resume 1 finds it included and reports, since nothing was sent yet. Pause 1
        // finds it included again and sends nothing. Resume 2 finds it absent and reports, which
        // brings the count to 2, so every later call returns early.
        if (MediationManager.sDataCollect != null && (lastIncludedInRecent == null || includedInRecent != lastIncludedInRecent)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("sdk_int", Build.VERSION.SDK_INT);
            params.put("manufacturer", Build.MANUFACTURER);
            params.put("model", Build.MODEL);
            params.put("brand", Build.BRAND);
            params.put("board", Build.BOARD);
            params.put("included", includedInRecent);
            params.put("event", state);
            params.put("event_index", stateIndex);
            params.put("ad_space", popupMaterial.getMediationSpace());
            MediationManager.sDataCollect.recordInternalData("INCLUDE_IN_RECENT", params);
            lastIncludedInRecent = includedInRecent;
            recentReportCount += 1;
        }
    }
}
