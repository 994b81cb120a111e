/*
 * Image view that shows an app wall entrance icon when the product data has entrances, and opens
 * AppWallActivity when tapped. It starts hidden, registers with AppWallManager when built and each
 * time it is attached, and unregisters on detach. onProductLoaded sets the visibility and loads
 * the first entrance's icon with Glide. Clicks do nothing until AppWallConfig holds a product;
 * then a stat is recorded, the outside listener runs and the activity is launched.
 */
package com.solnetec.aw.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.daltedex.AppWallConfig;
import com.daltedex.AppWallManager;
import com.daltedex.ProductListener;
import com.daltedex.StatsRecorder;
import com.solnetec.aw.bean.Product;

import java.util.List;

public class AppWallEntranceView extends AppCompatImageView implements ProductListener {


    /**
     * Set through setEntranceClickListener; it runs before the activity launch, not instead of it.
     */
    private OnClickListener clickListener;

    public AppWallEntranceView(Context context) {
        this(context, null);
    }

    public AppWallEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppWallEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept hidden until a product with at least one entrance arrives.
        setVisibility(View.GONE);
        setupClickListener();
    }

    private void setupClickListener() {
        // The internal listener takes the view's only click slot, so callers should use
        // setEntranceClickListener; a later setOnClickListener would replace this behaviour.
        super.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (AppWallConfig.getInstance().getProduct() == null) {
                    return;
                }
                StatsRecorder.getInstance().record("wall_click_entrance", "1");
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                Context context = getContext();
                Intent webActivity = new Intent(context, AppWallActivity.class);
                getContext().startActivity(webActivity);
            }
        });
        // Registering when the view is built lets a product arrive before attach;
        // onAttachedToWindow registers again after a detach.
        AppWallManager.register(this);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppWallManager.register(this);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppWallManager.unregister(this);
    }
    public void setEntranceClickListener(OnClickListener listener) {
        clickListener = listener;
    }



    @Override
    public void onProductLoaded(Product product) {
        boolean visible = false;
        List<Product.Entrance> entrance = null;
        if (product != null) {
            entrance = product.getEntrance();
            // Example: a product whose entrance list is empty hides the view, just as a null
            // product does.
            visible = entrance != null && entrance.size() > 0;
        }
        if (visible) {
            setVisibility(View.VISIBLE);
            showEntrance(entrance.get(0));
            return;
        }
        setVisibility(View.GONE);
    }

    public void showEntrance(Product.Entrance entrance){
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Reaches the hosting activity so that no image load starts for an activity that is
        // finishing or destroyed.
        context = findActivity(getContext());
        if (context instanceof Activity) {
            if (((Activity)context).isFinishing()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity)context).isDestroyed()) {
                    return;
                }
            }
        }
        // The GIF icon wins when present; a null or empty GIF string falls back to the static
        // icon.
        boolean isGif = !TextUtils.isEmpty(entrance.getGifIcon());
        try {
            if (isGif) {
                Glide.with(getContext()).load(entrance.getGifIcon()).into(this);
            } else {
                Glide.with(getContext()).load(entrance.getIcon()).into(this);
            }
        } catch (Exception e) {
            // A failed load is only printed, and the view keeps its previous image.
            e.printStackTrace();
        }
    }

    /**
     * Checks the context and one wrapped base only; deeper wrappers return the original context,
     * which then skips the activity checks in showEntrance.
     */
    private Context findActivity(Context context) {
        if (context instanceof Activity) {
            return context;
        }
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper)context).getBaseContext();
            if (baseContext instanceof Activity) {
                return baseContext;
            }
        }
        return context;
    }
}
