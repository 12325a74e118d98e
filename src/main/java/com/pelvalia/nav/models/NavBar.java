/*
 * Holds navigation bar settings parsed from JSON and applies them to a Toolbar. applyLayout styles
 * the background, tints the drawer toggle arrow with the left button's title font colour, places
 * the centre graphic, and starts loading the right button's asset. When that load succeeds, the
 * drawable is cached and the options menu is invalidated, so a menu rebuild can call
 * applyRightButtonLayout to show the icon and wire its route. The cached state lives in transient
 * fields, which Gson skips when parsing.
 */
package com.pelvalia.nav.models;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.UIHelper;
import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.repositories.AssetRepository;
import com.pelvalia.nav.R;

public class NavBar {
    public GraphicElement Background;
    public ButtonElement BackNavBarButton;
    public ButtonElement LeftNavBarButton;
    public ButtonElement RightNavBarButton;
    public GraphicElement CenterGraphic;

    /**
     * Each element is optional: a null Background, LeftNavBarButton or RightNavBarButton skips its
     * step, while CenterGraphic is passed unchanged to GraphicElement.applyLayout.
     */
    public void applyLayout(final Activity context, Toolbar toolBar, @Nullable final ActionBarDrawerToggle sideNavDrawerToggle, @Nullable final ImageView rightButtonImageView) {
        _rightButtonImageView = rightButtonImageView;
        if (Background != null) {
            Background.applyLayout(context, toolBar);
        }

        if (LeftNavBarButton != null) {
            if (LeftNavBarButton.Title != null
                    && LeftNavBarButton.Title.Font != null
                    && LeftNavBarButton.Title.Font.Color != null) {
                // The tint needs a non-null toggle and a complete Title.Font.Color chain;
                // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB.
                if (sideNavDrawerToggle != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sideNavDrawerToggle.getDrawerArrowDrawable().setColor(Color.parseColor(LeftNavBarButton.Title.Font.Color));
                        }
                    });
                }
            }
        }
        GraphicElement.applyLayout(context, toolBar, R.id.centerGraphic, CenterGraphic);

        if (RightNavBarButton != null) {
            // The asset is fetched in the background; on failure nothing happens, leaving no icon
            // and the menu unchanged.
            AssetRepository.getAssetContentAsync(context, RightNavBarButton.Asset, new TzCompletionStatusNotifier() {
                @Override
                public void onSuccess() {
                    _rightButtonIcon = RightNavBarButton.Asset.getDrawableContent();
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Invalidating makes Android rebuild the options menu, which is where
                            // the cached icon can be applied.
                            context.invalidateOptionsMenu();
                        }
                    });
                }

                @Override
                public void onFailure(String error) {
                }
            });

        }
    }

    private transient Drawable _rightButtonIcon;
    private transient ImageView _rightButtonImageView;

    @SuppressWarnings("UnusedDeclaration")
    public void applyRightButtonLayout(final ImageView rightIconImageView) {
        // Until the asset load finishes the icon is null and the view keeps its current image; the
        // click listener is still set whenever a route key exists.
        if (_rightButtonIcon != null) {
            rightIconImageView.setImageDrawable(_rightButtonIcon);
        }

        if (RightNavBarButton != null && !TextUtils.isEmpty(RightNavBarButton.RouteKey)) {
            rightIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppRouter.routeTo(UIHelper.getActivity(view), RightNavBarButton.RouteKey);
                }
            });
        }
    }
}
