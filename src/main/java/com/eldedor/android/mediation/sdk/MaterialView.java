/*
 * Inflates a style's layout and fills its optional parts by fixed ids: title, description and CTA
 * text, icon and media. Views missing from the layout are skipped, and empty texts and absent
 * icons are hidden. The root and the CTA both pass clicks to the material, and each setMaterial
 * call records a TEMPLATE_SHOWN event with the template name.
 */
package com.eldedor.android.mediation.sdk;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.business.R;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterialView;
import com.eldedor.android.mediation.api.IMaterialViewStyle;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds an embedded material into the layout of a style; a click anywhere on it is the material's.
 */
class MaterialView implements IMaterialView {
    private final View view;

    MaterialView(IMaterialViewStyle style) {
        // Inflated with no parent, so the layout root's own layout params are not applied;
        // MaterialViewCompat supplies its own when adding the view.
        view = LayoutInflater.from(style.getContext()).inflate(style.getLayoutId(), null);
    }

    @Override
    public void setMaterial(final IEmbeddedMaterial material, String template) {
        setText(R.id.material_title, material.getTitle());
        setText(R.id.material_description, material.getDescription());
        setText(R.id.material_cta, material.getActionTitle());
        ImageView icon = view.findViewById(R.id.material_icon);
        if (icon != null) {
            if (material.hasIcon()) {
                material.loadIcon(icon);
            } else {
                // A material without an icon hides the icon view rather than leaving an empty
                // space.
                icon.setVisibility(View.GONE);
            }
        }
        View media = view.findViewById(R.id.material_media);
        // Only the mediation layer's own media view is filled; any other view under that id is
        // left as it is.
        if (media instanceof MaterialMediaView) {
            ((MaterialMediaView) media).setEmbeddedMaterial(material);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                material.onClick();
            }
        };
        view.setOnClickListener(click);
        View cta = view.findViewById(R.id.material_cta);
        if (cta != null) {
            // The CTA gets the listener too, so a tap on it counts even when the CTA handles
            // touches itself.
            cta.setOnClickListener(click);
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put("template", template);
        // Recorded on every call, so binding the same view again records another event.
        MediationManager.getInstance().recordMaterialEvent("TEMPLATE_SHOWN", material, extra);
    }

    private void setText(int id, String text) {
        TextView textView = view.findViewById(id);
        if (textView == null) {
            return;
        }
        // Null or empty text hides the view, and nothing here makes it visible again; other text
        // is parsed as HTML.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(Html.fromHtml(text));
        }
    }

    @Override
    public View getView() {
        return view;
    }
}
