/*
 * Binds each option button of a NavView into rows built from a caller-supplied layout. The
 * constructor first drops options whose route's module type is Logout while no platform event is
 * selected. onBindViewHolder then copies image, background colour, alpha, title and both side
 * decorations onto the row's views, and routes the option's RouteKey on click. Images come from
 * assets that may still be loading, so rows bind without them until the fragment calls
 * notifyDataSetChanged.
 */
package com.pelvalia.nav.ui;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.UIHelper;
import com.pelvalia.mobilecore.models.Route;
import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.nav.R;
import com.pelvalia.nav.models.NavView;

import java.util.ArrayList;
import java.util.List;

class NavViewOptionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ButtonElement> _navViewOptions;
    private final int _itemLayoutResource;

    NavViewOptionRecyclerViewAdapter(NavView navView, int itemLayoutResource) {
        // The list is the NavView's own Content, so the removals below change that list too.
        _navViewOptions = navView.Content;

        // Logout options are hidden while no platform event is selected
        List<ButtonElement> navViewOptionsToRemove = new ArrayList<>();
        for (ButtonElement option : _navViewOptions) {
            Route route = AppRouter.getRoute(option.RouteKey);
            if (route != null && "Logout".equalsIgnoreCase(route.MobileModuleTypeKey)) {
                if (CurrentUser.getCurrentPlatformEvent() == null) {
                    navViewOptionsToRemove.add(option);
                }
            }
        }

        for (ButtonElement option : navViewOptionsToRemove) {
            _navViewOptions.remove(option);
        }

        _itemLayoutResource = itemLayoutResource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(_itemLayoutResource, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        Activity activity = UIHelper.getActivity(viewHolder.View);
        final ButtonElement navViewOption = _navViewOptions.get(position);
        // An asset that has not loaded yet yields a null drawable, and the image is left as is
        // until a later rebind.
        if (navViewOption.Asset != null
                && navViewOption.Asset.getDrawableContent() != null) {
            viewHolder.CenterImage.setImageDrawable(navViewOption.Asset.getDrawableContent());

        }

        if (!TextUtils.isEmpty(navViewOption.BackColor)) {
            viewHolder.View.setBackgroundColor(Color.parseColor(navViewOption.BackColor));
        }

        // Alpha is a 0 to 1 fraction scaled to 0 to 255 and truncated, so 0.5 gives 127; a value
        // of 0 or less leaves the background alpha unchanged.
        if (viewHolder.View.getBackground() != null && navViewOption.Alpha > 0) {
            viewHolder.View.getBackground().setAlpha((int) (navViewOption.Alpha * 255));
        }

        ButtonElement.applyTitle(activity, navViewOption.Title, viewHolder.CenterText);

        // Visibility is set in both branches because rows are recycled: a row that showed a
        // decoration must hide it when bound to an option without one.
        if (navViewOption.LeftSideDecoration == null) {
            viewHolder.LeftDecoration.setVisibility(View.GONE);
        } else {
            viewHolder.LeftDecoration.setVisibility(View.VISIBLE);
            if (navViewOption.LeftSideDecoration.Asset != null && navViewOption.LeftSideDecoration.Asset.getDrawableContent() != null) {
                viewHolder.LeftDecoration.setBackground(navViewOption.LeftSideDecoration.Asset.getDrawableContent());
            }
            ButtonElement.applyTitle(activity, navViewOption.LeftSideDecoration.Title, viewHolder.LeftDecoration);
        }

        if (navViewOption.RightSideDecoration == null) {
            viewHolder.RightDecoration.setVisibility(View.GONE);
        } else {
            viewHolder.RightDecoration.setVisibility(View.VISIBLE);
            if (navViewOption.RightSideDecoration.Asset != null && navViewOption.RightSideDecoration.Asset.getDrawableContent() != null) {
                viewHolder.RightDecoration.setBackground(navViewOption.RightSideDecoration.Asset.getDrawableContent());
            }
            ButtonElement.applyTitle(activity, navViewOption.RightSideDecoration.Title, viewHolder.RightDecoration);
        }

        viewHolder.View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty RouteKey is only logged; routing is still attempted with it.
                if (TextUtils.isEmpty(navViewOption.RouteKey)) {
                    PelvaliaApplication.logNegativeEvent("NavViewOption without RouteKey set.");
                }

                AppRouter.routeTo(UIHelper.getActivity(view), navViewOption.RouteKey);
            }
        });
    }

    @Override
    public int getItemCount() {
        return _navViewOptions.size();
    }

    /**
     * Looks up the row's four child views once per inflated row so each bind reuses them.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        final View View;
        final ImageView CenterImage;
        final TextView CenterText;
        final Button LeftDecoration;
        final Button RightDecoration;

        ViewHolder(View view) {
            super(view);
            View = view;
            CenterImage = View.findViewById(R.id.navViewCenterImage);
            CenterText = View.findViewById(R.id.navViewCenterText);
            LeftDecoration = View.findViewById(R.id.navViewLeftDecoration);
            RightDecoration = View.findViewById(R.id.navViewRightDecoration);
        }
    }
}
