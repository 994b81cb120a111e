/*
 * Tests MaterialCarrierActivity and ViceMaterialCarrierActivity, the activities that host popup
 * materials from MediationManager. load requests a material for a space, idles until the request
 * finishes, fetches the material and attaches a close listener; showInHost then shows it as a
 * popup, captures the started intent and builds the wanted host class from it. Analytics events
 * read back from MobclickAgent.getEvents, each a map keyed by "event_id", confirm the template and
 * space recorded on close and the activity names recorded on create. A custom popup view is filled
 * from the material through the ICustomPopupMaterialView getters.
 */
package com.eldedor.android.mediation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.business.R;
import com.eldedor.android.mediation.api.ICustomPopupMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MaterialCarrierActivityTest {

    /**
     * Shared by the load callback, the close listener and CustomView.onCreateView, so the expected
     * lists mix all three sources in call order.
     */
    private final List<String> heard = new ArrayList<>();

    /** Loads a material of the space as the app's start configured it. */
    private IMaterial load(int space) {
        MediationManager.getInstance().requestMaterial(space, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                heard.add("loaded");
            }

            @Override
            public void onFailed() {
                heard.add("failed");
            }
        });
        ShadowLooper.idleMainLooper();
        // The request must finish during this idle; a failed or still-pending request fails here
        // before any fetch.
        assertEquals(List.of("loaded"), heard);
        // Only space 1005 is fetched from the embedded pool, where its first entry is taken; the
        // other spaces come from the popup pool.
        IMaterial material = space == 1005 ? MediationManager.getInstance().fetchEmbeddedMaterial(space).get(0)
                : MediationManager.getInstance().fetchPopupMaterial(space);
        material.setOnMaterialCloseListener(() -> heard.add("closed"));
        return material;
    }

    /** Shows the material as a popup and starts the popup host that it asked for. */
    private <T extends Activity> T showInHost(PopupMaterialImpl material, Class<T> host) {
        material.showAsPopup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MaterialCarrierActivity.class.getName(), intent.getComponent().getClassName());
        // setClass points the captured intent at host, so the chosen host gets the same extras the
        // popup put there.
        return Robolectric.buildActivity(host, intent.setClass(RuntimeEnvironment.getApplication(), host)).setup().get();
    }

    /**
     * Scans every recorded analytics event and keeps those whose event_id matches, in recording
     * order; an event never recorded gives an empty list.
     */
    private static List<Map<String, Object>> recorded(String event) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> e : MobclickAgent.getEvents()) {
            if (event.equals(e.get("event_id"))) {
                found.add(e);
            }
        }
        return found;
    }

    private static Map<String, Object> lastRecorded(String event) {
        List<Map<String, Object>> found = recorded(event);
        // Throws on an empty list, so each caller needs at least one matching event.
        return found.get(found.size() - 1);
    }

    @Test
    public void popupShowsInTheSpacesTemplateAndItsCloseViewRecordsTheClose() {
        MaterialCarrierActivity activity = showInHost((PopupMaterialImpl) load(1002), MaterialCarrierActivity.class);
        ViewGroup ad = activity.findViewById(R.id.ad);
        // With this template the activity's own close view stays hidden, and closing goes through
        // the view tagged AD_CLOSE_TAG inside the ad.
        assertEquals(View.GONE, activity.findViewById(R.id.close).getVisibility());
        assertEquals("Gem Rush", ((TextView) ad.findViewById(R.id.material_title)).getText().toString());
        ad.findViewWithTag("AD_CLOSE_TAG").performClick();
        activity.finish();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("loaded", "closed"), heard);
        // The close event carries the space's template name and the space id as an integer.
        assertEquals("full_screen_5", lastRecorded("FULL_SCREEN_CLOSED").get("template"));
        assertEquals(1002, lastRecorded("FULL_SCREEN_CLOSED").get("ad_space"));
    }

    @Test
    public void stripPopupShowsTheBannerAndRecordsABannerClose() {
        MaterialCarrierActivity activity = showInHost((PopupMaterialImpl) load(1004), MaterialCarrierActivity.class);
        // For the strip space 1004 the ad container's first child is a frame, and that frame's
        // first child is an ImageView.
        FrameLayout frame = (FrameLayout) ((ViewGroup) activity.findViewById(R.id.ad)).getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof ImageView);
        // Here the activity's own close view is used, and the close is recorded with template
        // "banner".
        activity.findViewById(R.id.close).performClick();
        assertEquals("banner", lastRecorded("FULL_SCREEN_CLOSED").get("template"));
        assertEquals(List.of("loaded", "closed"), heard);
    }

    @Test
    public void customPopupViewIsFilledFromTheMaterial() {
        IEmbeddedMaterial material = (IEmbeddedMaterial) load(1005);
        CustomView custom = new CustomView();
        // The host takes the custom view from this static field while it is created, so the field
        // must be set before showInHost.
        MaterialCarrierActivity.pendingPopupView = custom;
        MaterialCarrierActivity activity = showInHost((PopupMaterialImpl) material, MaterialCarrierActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.close).getVisibility());
        // onCreate received the host activity, and the title and CTA views handed back by the
        // getters were filled from the material.
        assertNotNull(custom.created);
        assertEquals("Word Garden", custom.title.getText().toString());
        assertEquals("Install", custom.cta.getText().toString());
        // The CTA click adds no entry of its own to heard.
        custom.cta.performClick();
        activity.finish();
        assertEquals(List.of("loaded", "view created", "closed"), heard);
    }

    @Test
    public void viceHostRecordsItsCreateUnderBothNamesAndWithoutMaterialFinishes() {
        // The event log is not cleared, so the two new entries are found by offset from this count
        // taken beforehand.
        int before = recorded("POPUP_ACTIVITY_CREATED").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViceMaterialCarrierActivity.class)
                .putExtra(MaterialCarrierActivity.EXTRA_MATERIAL_TIMESTAMP, 42L);
        Activity vice = Robolectric.buildActivity(ViceMaterialCarrierActivity.class, intent).create().get();
        assertTrue(vice.isFinishing());
        List<Map<String, Object>> created = recorded("POPUP_ACTIVITY_CREATED");
        // One create of the vice host yields two events, first under MaterialCarrierActivity and
        // then under ViceMaterialCarrierActivity.
        assertEquals("MaterialCarrierActivity", created.get(before).get("activity"));
        assertEquals("ViceMaterialCarrierActivity", created.get(before + 1).get("activity"));
    }

    /**
     * Test view over layout material_native: it hands back the icon, title, description and CTA
     * views from that layout, keeps the title and CTA for the assertions, returns null for the
     * banner frame and each optional view, and records "view created"; the lifecycle hooks do
     * nothing.
     */
    private class CustomView implements ICustomPopupMaterialView {
        Activity created;
        TextView title;
        TextView cta;

        @Override
        public void onCreate(Activity activity) {
            created = activity;
        }

        @Override
        public int getLayoutId() {
            return R.layout.material_native;
        }

        @Override
        public ViewGroup getBannerFrame(View root) {
            return null;
        }

        @Override
        public ImageView getIconView(View root) {
            return root.findViewById(R.id.material_icon);
        }

        @Override
        public TextView getTitleView(View root) {
            return title = root.findViewById(R.id.material_title);
        }

        @Override
        public TextView getDescriptionView(View root) {
            return root.findViewById(R.id.material_description);
        }

        @Override
        public TextView getCTAView(View root) {
            return cta = root.findViewById(R.id.material_cta);
        }

        @Override
        public View getAdChoiceView(View root) {
            return null;
        }

        @Override
        public View getAdTagView(View root) {
            return null;
        }

        @Override
        public ImageView getFlurryBrandLogo(View root) {
            return null;
        }

        @Override
        public ImageView getOptIconView(View root) {
            return null;
        }

        @Override
        public ImageView getPangolinLogo(View root) {
            return null;
        }

        @Override
        public float getMediaWidthHeightRatio() {
            // Width over height of the media area, close to 16:9.
            return 1.78f;
        }

        @Override
        public void onCreateView(View root) {
            heard.add("view created");
        }

        @Override
        public boolean blockBackPress() {
            // Returning false lets the back press go through to the host.
            return false;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }
    }
}
