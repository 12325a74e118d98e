/*
 * Shows a walkthrough as swipeable pages and asks for the Android permissions those pages declare.
 * The Route in the launching intent supplies a config id for WalkthroughViewModel. The view model
 * reports the page list and page changes back through a listener. The activity then builds a
 * WalkthroughPagerAdapter, links the circle indicator, and turns page keywords into permission
 * strings in permArray. A page's permissions are requested when the user leaves it, or on skip or
 * completion. If any permission is still denied at finish, routing to the completion route waits
 * for onRequestPermissionsResult with request code 1000. The nav bar is loaded separately and
 * arrives as an EventBus event.
 */
package com.pelvalia.walkthrough.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.messages.EventChangeNotification;
import com.pelvalia.mobilecore.models.Route;
import com.pelvalia.mobilecore.models.elements.LabelElement;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;
import com.pelvalia.nav.models.NavBar;
import com.pelvalia.nav.repositories.NavBarRepository;
import com.pelvalia.walkthrough.R;
import com.pelvalia.walkthrough.databinding.ActivityWalkthroughBinding;
import com.pelvalia.walkthrough.models.WalkthroughPage;
import com.pelvalia.walkthrough.viewmodels.WalkthroughViewModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives the view model's finish callbacks; skip and completion both end in
 * finishWalkthroughActivity.
 */
public class WalkthroughActivity extends AppCompatActivity implements WalkthroughViewModel.OnWalkthroughFinishedListener
{
    private WalkthroughViewModel _viewModel;
    private Toolbar _navBarToolbar;
    ActivityWalkthroughBinding _binding;
    /**
     * Last page list reported by the view model, read by onCurrentPageChanged to find the
     * permissions of the page being entered; null until the first onPageListChanged.
     */
    private List<WalkthroughPage> WT_pages;
    /**
     * Android permission strings for the page most recently entered; the list is cleared and
     * rebuilt for each page with a non-null PermissionsRequired, not merged across pages.
     */
    private ArrayList<String> permArray = new ArrayList<>();
    /**
     * Set when the pages shown so far need permissions that have not been requested yet. They are
     * requested on the next page change or on finish. Each instance of this activity has its own.
     */
    private boolean _askPermissison = false;
    /**
     * Set only when finishWalkthroughActivity has sent a permission request, so the result
     * callback performs the routing and finish that were put off.
     */
    private boolean _shuttingDown = false;

    /**
     * Data-binding adapter for the pageSelectorLayout attribute. BackColor sets the unselected
     * circles, HighlightColor the selected one, and the title font color the stroke. Empty values
     * keep the indicator's defaults, and Color.parseColor throws IllegalArgumentException on a
     * string it cannot parse, for example "red2".
     */
    @BindingAdapter("pageSelectorLayout")
    public static void applyPageSelectorLayout(CirclePageIndicator pageIndicator, LabelElement pageSelector) {
        if (pageSelector == null)
            return;

        if (!TextUtils.isEmpty(pageSelector.BackColor))
            pageIndicator.setPageColor(Color.parseColor(pageSelector.BackColor));
        if (!TextUtils.isEmpty(pageSelector.HighlightColor))
            pageIndicator.setFillColor(Color.parseColor(pageSelector.HighlightColor));
        if (pageSelector.Title != null && pageSelector.Title.Font != null &&
                !TextUtils.isEmpty(pageSelector.Title.Font.Color))
            pageIndicator.setStrokeColor(Color.parseColor(pageSelector.Title.Font.Color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent and then set as the content view; the binding is kept so
        // bindViewModel can give it the view model.
        _binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_walkthrough, null, false);
        setContentView(_binding.getRoot());
        // Must come after setContentView, because bindViewModel looks up the ViewPager and the
        // indicator with findViewById.
        bindViewModel(getIntent());

        _navBarToolbar = findViewById(R.id.navBarToolbar);
        setSupportActionBar(_navBarToolbar);

        // Registered before the nav bar request, so a NavBar posted in answer can reach
        // onNavBarAvailable.
        EventBus.getDefault().register(this);

        NavBarRepository.getNavBarAsync(MobileAppRepository.getMobileApp().NavBarId);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Rebinds to the walkthrough named by the new intent's Route, building a new view model
        // and page listener.
        bindViewModel(intent);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // onCreate has already registered on the first start, and EventBus throws if a subscriber
        // registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        // While the activity is stopped, events such as a NavBar are not delivered to it.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 is the request code used by both permission requests in this class; the grant
        // results are not inspected, so a denial still lets a pending finish proceed.
        if(requestCode == 1000)
        {
            // Only finishWalkthroughActivity sets _shuttingDown; requests sent on a page change
            // end here with no further action.
            if (this._shuttingDown) {
                // Unregister so that we can finish and start the next activity.
                EventBus.getDefault().unregister(this);
                AppRouter.routeTo(this, _viewModel.getOnCompletionRouteKey());
                finish();
            }
        }
    }

    @Override
    public void onWalkthroughSkipped()
    {
        finishWalkthroughActivity();
    }

    @Override
    public void onWalkthroughCompleted()
    {
        finishWalkthroughActivity();
    }

    @Override
    public void onDestroy()
    {
        // The null check covers a launch without a Route, where bindViewModel returned before
        // creating a view model.
        if (_viewModel != null) {
            _viewModel.onDestroy();
            _viewModel = null;
        }

        super.onDestroy();
    }

    @Subscribe
    public void onNavBarAvailable(NavBar navBar) {
        // Styles the toolbar that onCreate installed as the action bar.
        navBar.applyLayout(this, _navBarToolbar, null, null);
    }

    @Subscribe
    public void onEventChanged(EventChangeNotification notification) {
        // Any event change triggers a fresh nav bar load, whose result comes back through
        // onNavBarAvailable.
        NavBarRepository.getNavBarAsync(MobileAppRepository.getMobileApp().NavBarId);
    }

    private void bindViewModel(Intent intent)
    {
        // This activity has been launched or relaunched to show a specific walkthrough.
        Route route = AppRouter.unpackRoute(this, intent);
        // Without a Route nothing is bound: no view model is created (it stays null on a first
        // launch) and the pager gets no adapter.
        if (route == null) {
            PelvaliaApplication.logNegativeEvent("WalkthroughActivity launched without a Route.");
            return;
        }

        String mobileModuleConfigId = route.MobileModuleConfigId;
        // A fresh view model per bind, keyed by the Route's config id.
        _viewModel = new WalkthroughViewModel(mobileModuleConfigId, this);

        final ViewPager viewPager = findViewById(R.id.viewpager);

        // Captured so the anonymous listener can pass the activity to the permission check and
        // request calls.
        final WalkthroughActivity activity = this;
        _viewModel.setOnPageListChangedListener(new WalkthroughViewModel.OnPageListChangedListener() {
            @Override
            public void onPageListChanged(final List<WalkthroughPage> pages) {
                // Applied on the UI thread because it replaces the pager adapter and relinks the
                // indicator.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WT_pages = pages;
                        // A new adapter for each list change, so every page view is inflated
                        // again.
                        WalkthroughPagerAdapter pagerAdapter = new WalkthroughPagerAdapter(pages);
                        viewPager.setAdapter(pagerAdapter);
                        CirclePageIndicator indicator = findViewById(R.id.circles);
                        indicator.setViewPager(viewPager);
                        // Any permissions queued from an earlier list are dropped; only the first
                        // page's keywords are queued, to be requested when the user leaves that
                        // page.
                        _askPermissison = false;
                        permArray.clear();
                        if (pages != null && !pages.isEmpty() && pages.get(0).PermissionsRequired != null) {
                            for (String permission : pages.get(0).PermissionsRequired) {
                                // "album" adds the two external storage permissions, while
                                // "camera", "contacts" and "microphone" add one each;
                                // "pushNotification" and unknown keywords add none. Example:
                                // {"album","camera"} gives READ_EXTERNAL_STORAGE,
                                // WRITE_EXTERNAL_STORAGE, CAMERA.
                                switch (permission) {
                                    case "album":
                                        permArray.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                                        permArray.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        break;
                                    case "camera":
                                        permArray.add(android.Manifest.permission.CAMERA);
                                        break;
                                    case "contacts":
                                        permArray.add(android.Manifest.permission.READ_CONTACTS);
                                        break;
                                    case "microphone":
                                        permArray.add(android.Manifest.permission.RECORD_AUDIO);
                                    case "pushNotification":
                                        break;
                                }
                            }
                            if (permArray.size() > 0) {
                                _askPermissison = true;
                            }
                        }
                    }
                });
            }
            @Override
            public void onCurrentPageChanged(int currentPageIndex) {
                // Requests the permissions queued by the page being left, and only then queues the
                // new page's. Example: moving from a "camera" page to a "contacts" page requests
                // CAMERA now and queues READ_CONTACTS.
                if (_askPermissison) {
                    _askPermissison = false;
                    if(permArray.size() > 0) {
                        boolean permissionsToBeRequested = false;
                        // The whole queued array is sent if even one entry is ungranted; if all
                        // are granted, no dialog appears.
                        for(int i = 0; i < permArray.size(); i++) {
                            String permissionToCheck = permArray.get(i);
                            if (ContextCompat.checkSelfPermission(activity, permissionToCheck) != PackageManager.PERMISSION_GRANTED) {
                                permissionsToBeRequested = true;
                            }
                        }
                        if(permissionsToBeRequested) {
                            ActivityCompat.requestPermissions(activity, permArray.toArray(new String[0]), 1000);
                        }
                    }
                }
                // For a page with null PermissionsRequired, permArray keeps its old content but
                // _askPermissison is already false, so nothing is requested when leaving that
                // page.
                if (WT_pages != null && WT_pages.get(currentPageIndex).PermissionsRequired != null) {
                    permArray.clear();
                    // Same keyword mapping as for the first page in onPageListChanged.
                    for (String permission : WT_pages.get(currentPageIndex).PermissionsRequired) {
                        switch (permission) {
                            case "album":
                                permArray.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                                permArray.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                break;
                            case "camera":
                                permArray.add(android.Manifest.permission.CAMERA);
                                break;
                            case "contacts":
                                permArray.add(android.Manifest.permission.READ_CONTACTS);
                                break;
                            case "microphone":
                                permArray.add(android.Manifest.permission.RECORD_AUDIO);
                            case "pushNotification":
                                break;
                        }
                    }
                    if (permArray.size() > 0) {
                        _askPermissison = true;
                    }
                }
                // Keeps the ViewPager on the index the view model reports, with a smooth scroll.
                viewPager.setCurrentItem(currentPageIndex, true);
            }
        });

        // The layout's walkthrough variable gets the view model.
        _binding.setWalkthrough(_viewModel);
        // The view model is also added as the pager's page change listener, so it sees swipes.
        viewPager.addOnPageChangeListener(_viewModel);
    }

    /**
     * Permissions queued by the last page and not yet granted are still requested here. In that
     * case routing waits for onRequestPermissionsResult instead of happening now.
     */
    private void finishWalkthroughActivity() {
        if (this._askPermissison) {
            this._askPermissison = false;
            if(this.permArray.size() > 0) {
                boolean permissionsToBeRequested = false;
                for(int i = 0; i < this.permArray.size(); i++) {
                    String permissionToCheck = this.permArray.get(i);
                    if (ContextCompat.checkSelfPermission(this, permissionToCheck) != PackageManager.PERMISSION_GRANTED) {
                        permissionsToBeRequested = true;
                    }
                }
                // After a request, the dialog result arrives later in onRequestPermissionsResult,
                // which does the routing and finish.
                if(permissionsToBeRequested) {
                    ActivityCompat.requestPermissions(this, this.permArray.toArray(new String[0]), 1000);
                    // Returning here keeps the activity open and registered on EventBus until the
                    // permission result comes in.
                    this._shuttingDown = true;
                    return;
                }
            }
        }
        // Unregister so that we can finish and start the next activity.
        EventBus.getDefault().unregister(this);
        // Routes to the next screen first, then finishes so this activity does not stay in the
        // back stack.
        AppRouter.routeTo(this, _viewModel.getOnCompletionRouteKey());
        finish();
    }
}
