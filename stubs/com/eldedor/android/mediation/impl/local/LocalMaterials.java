// Stand-in for an ad network's materials, which can't be had here: they show the creatives of the
// local creative data file, with images from the app's assets. See LocalPlatform.
package com.eldedor.android.mediation.impl.local;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.ISplashMaterial;
import com.eldedor.android.mediation.api.IStripMaterial;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;

import org.json.JSONObject;

import java.io.InputStream;

final class LocalMaterials {

    static void loadImage(Context context, String asset, ImageView view) {
        try (InputStream in = context.getAssets().open(asset)) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            view.setVisibility(View.GONE);
        }
    }

    static class Native extends EmbeddedMaterialImpl {
        private final Context context;
        private final JSONObject creative;

        Native(Context context, JSONObject creative) {
            this.context = context.getApplicationContext();
            this.creative = creative;
        }

        @Override
        public int getMaterialType() {
            return 901;
        }

        @Override
        public String getTitle() {
            return creative.optString("title");
        }

        @Override
        public String getDescription() {
            return creative.optString("description");
        }

        @Override
        public String getActionTitle() {
            return creative.optString("action");
        }

        @Override
        public boolean hasIcon() {
            return !creative.optString("icon").isEmpty();
        }

        @Override
        public void loadIcon(ImageView view) {
            loadImage(context, creative.optString("icon"), view);
        }

        @Override
        public void loadMedia(ImageView view) {
            loadImage(context, creative.optString("media"), view);
            // The exposure is reported as soon as the media image is set, whether or not the view
            // ever reaches the screen, where an ad network counts an exposure only once the ad is
            // displayed.
            LocalPlatform.uniform.trackAdExpose(creative, this);
        }

        @Override
        public void onClick() {
            super.onClick();
            LocalPlatform.uniform.trackAdClick(this);
        }
    }

    static class Strip extends PopupMaterialImpl implements IStripMaterial {
        private final Context context;
        private final JSONObject creative;
        private final StripSize size;

        Strip(Context context, JSONObject creative, StripSize size) {
            this.context = context.getApplicationContext();
            this.creative = creative;
            this.size = size;
        }

        @Override
        public int getMaterialType() {
            return 902;
        }

        @Override
        public void addStrip(ViewGroup parent) {
            ImageView banner = new ImageView(parent.getContext());
            banner.setScaleType(ImageView.ScaleType.FIT_CENTER);
            banner.setContentDescription(creative.optString("title"));
            loadImage(context, creative.optString("image"), banner);
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Strip.this.onClick();
                    LocalPlatform.uniform.trackAdClick(Strip.this);
                }
            });
            int height = (int) (size.height * parent.getResources().getDisplayMetrics().density);
            parent.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            LocalPlatform.uniform.trackAdExpose(creative, this);
        }

        // A stand-in banner does not rotate its creative, so there is nothing to pause or resume.
        @Override
        public void resume() {
        }

        @Override
        public void pause() {
        }
    }

    /** Shows its image with a skip button; it finishes on skip or when its seconds are up. */
    static class Splash extends MaterialImpl implements ISplashMaterial {
        private final Context context;
        private final JSONObject creative;
        private boolean finished;

        Splash(Context context, JSONObject creative) {
            this.context = context.getApplicationContext();
            this.creative = creative;
        }

        @Override
        public int getMaterialType() {
            return 903;
        }

        @Override
        public void showSplash(Activity activity, final ViewGroup parent, final ISplashListener listener) {
            final FrameLayout frame = new FrameLayout(activity);
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadImage(context, creative.optString("image"), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Splash.this.onClick();
                    LocalPlatform.uniform.trackAdClick(Splash.this);
                    listener.onClick();
                }
            });
            frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final Runnable finish = new Runnable() {
                @Override
                public void run() {
                    if (!finished) {
                        finished = true;
                        parent.removeView(frame);
                        listener.onSkipOrFinish();
                    }
                }
            };
            TextView skip = new TextView(activity);
            skip.setText(creative.optString("skip", "Skip"));
            skip.setPadding(24, 12, 24, 12);
            skip.setBackgroundColor(0xCC000000);
            skip.setTextColor(0xFFFFFFFF);
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish.run();
                }
            });
            frame.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
            parent.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onPresent();
            LocalPlatform.uniform.trackAdExpose(creative, this);
            new Handler(Looper.getMainLooper()).postDelayed(finish, creative.optInt("seconds", 3) * 1000L);
        }
    }
}
