/*
 * Shows one navigation screen as a RecyclerView of option buttons, with the screen id, item layout
 * and padding passed in through the arguments bundle built by newInstance. onAttach registers with
 * the default EventBus before onCreateView requests the NavView, so the posted result reaches
 * onNavViewAvailable. That handler ignores other ids, picks a list or grid layout, installs the
 * adapter, styles background and header, and prefetches every option asset, rebinding all rows as
 * each one arrives. onDetach unregisters so a detached fragment gets no further events.
 */
package com.pelvalia.nav.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.repositories.AssetRepository;
import com.pelvalia.nav.R;
import com.pelvalia.nav.models.NavView;
import com.pelvalia.nav.repositories.NavViewRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NavViewFragment extends Fragment {
    private static final String ARG_NAV_VIEW_ID = "nav-view-id";
    private static final String ARG_ITEM_LAYOUT_RESOURCE = "item-layout-resource";
    private static final String ARG_PADDING = "padding";

    private String _navViewId;
    private int _itemLayoutResource;
    private int _padding;
    private View _rootView;
    private RecyclerView _navViewOptionList;
    private RecyclerViewHeader recyclerHeader;

    public static NavViewFragment newInstance(String navViewId, int itemLayoutResource, int padding) {
        NavViewFragment fragment = new NavViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAV_VIEW_ID, navViewId);
        args.putInt(ARG_ITEM_LAYOUT_RESOURCE, itemLayoutResource);
        args.putInt(ARG_PADDING, padding);
        fragment.setArguments(args);
        return fragment;
    }

    public NavViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is expected to be non-null, so the fragment must be created through
        // newInstance; a missing int defaults to 0.
        _navViewId = getArguments().getString(ARG_NAV_VIEW_ID);
        _itemLayoutResource = getArguments().getInt(ARG_ITEM_LAYOUT_RESOURCE);
        _padding = getArguments().getInt(ARG_PADDING);
    }

    protected View loadNavViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_navview, container, false);
    }

    /**
     * Relies on _rootView already being inflated; the padding is applied equally to all four
     * sides.
     */
    protected RecyclerView loadNavViewOptionListRecyclerView() {
        RecyclerView recyclerView = _rootView.findViewById(R.id.navViewOptionList);
        recyclerView.setPadding(_padding, _padding, _padding, _padding);
        return recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _rootView = loadNavViewLayout(inflater, container);
        _navViewOptionList = loadNavViewOptionListRecyclerView();
        // The request goes out before the layout manager and header are set, which works because
        // the result arrives on another thread and is only applied to views through runOnUiThread.
        loadNavView(_navViewId);
        _navViewOptionList.setLayoutManager(new LinearLayoutManager(_navViewOptionList.getContext()));
        recyclerHeader = _rootView.findViewById(R.id.header);
        recyclerHeader.attachTo(_navViewOptionList);
        return _rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * EventBus delivers on the posting thread by default, here the repository's background thread,
     * so the view changes below are pushed onto the UI thread.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Subscribe
    public void onNavViewAvailable(final NavView navView) {
        // Events can arrive before onCreateView or for screens requested by other fragments; the
        // id match ignores case, so "Main" accepts "main".
        if (_navViewOptionList == null) {
            return;
        }

        if (!(navView.Id.equalsIgnoreCase(_navViewId))) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A ColumnCount of 0 (absent in the JSON) or 1 gives a single-column list, while 3
                // gives a three-column grid; the header is attached again to the new layout
                // manager.
                if (navView.ColumnCount <= 1) {
                    _navViewOptionList.setLayoutManager(new LinearLayoutManager(_navViewOptionList.getContext()));
                } else {
                    _navViewOptionList.setLayoutManager(new GridLayoutManager(_navViewOptionList.getContext(), navView.ColumnCount));
                }
                recyclerHeader.attachTo(_navViewOptionList);
            }
        });

        // Building the adapter removes hidden Logout options from navView.Content itself, so the
        // prefetch loop below skips them.
        final RecyclerView.Adapter adapter = createNavViewOptionRecyclerViewAdapter(navView);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _navViewOptionList.setAdapter(adapter);
                }
            });
        }

        if (getActivity() != null) {
            GraphicElement.applyLayoutKeepEmpty(getActivity(), _rootView, R.id.navView, navView.Background);
            GraphicElement.applyLayout(getActivity(), _rootView, R.id.navViewHeader, navView.Header);
        }

        // One notifier serves every asset fetch: each success rebinds all rows through
        // notifyDataSetChanged so newly loaded images appear, while a failure leaves that row
        // without its image.
        TzCompletionStatusNotifier adapterNotifier = new TzCompletionStatusNotifier() {
            @Override
            public void onSuccess() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.Adapter checkedAdapter = _navViewOptionList.getAdapter();
                        if (checkedAdapter != null) {
                            checkedAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String error) {
            }
        };

        // Prefetch images so they are available when rendering
        for (ButtonElement navViewOption : navView.Content) {
            AssetRepository.getAssetContentAsync(getActivity(), navViewOption.Asset, adapterNotifier);
            if (navViewOption.LeftSideDecoration != null) {
                AssetRepository.getAssetContentAsync(getActivity(), navViewOption.LeftSideDecoration.Asset, adapterNotifier);
            }
            if (navViewOption.RightSideDecoration != null) {
                AssetRepository.getAssetContentAsync(getActivity(), navViewOption.RightSideDecoration.Asset, adapterNotifier);
            }
        }
    }

    /**
     * Storing the id here keeps the event filter in step when a subclass loads a different screen.
     */
    protected void loadNavView(String navViewId) {
        _navViewId = navViewId;
        NavViewRepository.getNavViewAsync(navViewId);
    }

    @NonNull
    protected RecyclerView.Adapter createNavViewOptionRecyclerViewAdapter(NavView navView) {
        return new NavViewOptionRecyclerViewAdapter(navView, _itemLayoutResource);
    }
}
