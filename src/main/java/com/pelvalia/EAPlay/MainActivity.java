package com.pelvalia.EAPlay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.ObservableArrayList;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.gson.Gson;
import com.pelvalia.activations.ui.CheckInFragment;
import com.pelvalia.activations.ui.ScanToWinFragment;
import com.pelvalia.eventschedule.ui.EventActivityDetailFragment;
import com.pelvalia.eventschedule.ui.EventScheduleFragment;
import com.pelvalia.eventschedule.viewmodels.EventActivityViewModel;
import com.pelvalia.eventschedule.viewmodels.EventScheduleViewModel;
import com.pelvalia.fancam.ui_gallery.CameraRollPhotoListFragment;
import com.pelvalia.lightshow.LightshowActivity;
import com.pelvalia.listentowin.ui.ListenToWinFragment;
import com.pelvalia.livewave.ui.LiveWaveListenFragment;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.messages.EventChangeNotification;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.models.Route;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;
import com.pelvalia.nav.models.NavBar;
import com.pelvalia.nav.repositories.NavBarRepository;
import com.pelvalia.nav.ui.NavViewFragment;
import com.pelvalia.userreg.ui.EventPassFragment;
import com.pelvalia.userreg.ui.ScanQrFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The main activity for the app. It routes every incoming intent to the
 * matching module (usually shown as a fragment) and uses the nav bar model
 * to configure the toolbar, the right nav button and the side nav.
 */
public class MainActivity extends AppCompatActivity 
        implements EventScheduleViewModel.OnEventActivitySelectedListener {

    private Toolbar _navBarToolbar;
    private DrawerLayout _sideNavDrawer;
    private ActionBarDrawerToggle _sideNavDrawerToggle;
    private ImageView _rightButtonImageView;
    private NavBar _navBar;         // Managing, configuring, and retrieving the nav bar model.
    private Route _route;           // The currently loaded route, to allow retrieving its settings.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Make sure the activity is being the event bus to receive publications.
        EventBus.getDefault().register(this);

        // Begin the asynchronous callback process to obtain a nav model.
        configureNavBar();

        // Saved state is null only on a first launch. After recreation the fragment manager
        // restores the shown fragments itself, so routing again here would stack a second copy.
        // configureNavBar must run first because it creates the drawer toggle used below.
        if (savedInstanceState == null) {
            PelvaliaApplication.logAppEvent("MainActivity=Started-Android");

            _sideNavDrawerToggle.setDrawerIndicatorEnabled(true);
            _sideNavDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            // After those are configured, deal with the actual operation.
            subrouteTo(getIntent());
        } else {
            // The restored fragments still read _route through showFragment.
            _route = new Gson().fromJson(savedInstanceState.getString(AppRouter.INTENT_EXTRA_ROUTE), Route.class);
        }

        // If we're coming back to this activity, just wait for new intents to
        // arrive via the onNewIntent method.
    }
    @Override
    protected void onNewIntent(Intent intent) {
        subrouteTo(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(AppRouter.INTENT_EXTRA_ROUTE, new Gson().toJson(_route));
    }

    /**
     * Satisfy the permissions requests of the AppRouter, then continue to
     * navigate from within that intent.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 is handed to the AppRouter; any other code reaches just the
        // superclass.
        if (requestCode == AppRouter.PERMISSION_REQUEST) {
            AppRouter.onRequestPermissionsResult(this, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment baseFrag = getSupportFragmentManager().findFragmentById(R.id.container);
        // The container may be empty, e.g. when only an external activity was launched.
        if (baseFrag != null) {
            baseFrag.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Close the side nav if it is open; otherwise navigate back and
     * finish the activity when the back stack is empty.
     */
    @Override
    public void onBackPressed() {
        if (_sideNavDrawer.isDrawerOpen(GravityCompat.START)) {
            _sideNavDrawer.closeDrawer(GravityCompat.START);
            PelvaliaApplication.logAppEvent("SideNav Closed");
        } else {
            // First, notify the superclass.
            super.onBackPressed();

            // Get the size of the back navigation stack
            FragmentManager fragMgr = getSupportFragmentManager();
            // The count is read after super.onBackPressed has popped, so it is the depth that
            // remains. For example, 1 left logs entry 0's name, and 0 left finishes the activity.
            int count = fragMgr.getBackStackEntryCount();

            if (count > 0) {
                PelvaliaApplication.logAppEvent("Back key navigation to " + fragMgr.getBackStackEntryAt(count-1).getName());
            } else {
                finish();
            }
        }
        return;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nav_bar_right_side_menu, menu);
        // The menu item's action view must be a LinearLayout holding R.id.imageView, or this cast
        // fails.
        LinearLayout layout = (LinearLayout)menu.findItem(R.id.toolbar_right_button).getActionView();
        _rightButtonImageView = layout.findViewById(R.id.imageView);
        // The nav bar may arrive before the menu exists, when _rightButtonImageView is still null.
        // So the right button layout is applied again here once the view exists.
        if (_navBar != null) {
            if (_route != null && _route.RightNavEnabled == true) {
                if (_rightButtonImageView != null) _rightButtonImageView.setVisibility(View.VISIBLE);
            } else {
                if (_rightButtonImageView != null) _rightButtonImageView.setVisibility(View.INVISIBLE);
            }
            _navBar.applyRightButtonLayout(_rightButtonImageView);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Don't want to lose this registration, but do want it added once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onPause() {
        // When paused, stop receiving publications and close the drawer.
        EventBus.getDefault().unregister(this);
        // The drawer is closed on pause, so it is shut when the activity comes back.
        if (_sideNavDrawer.isDrawerOpen(GravityCompat.START)) {
            _sideNavDrawer.closeDrawer(GravityCompat.START);
        }
        super.onPause();
    }

    /**
     * If the current user changes the active event, the routing must be 
     * re-reconfigured with all of the permissions for the newly selected event.
     * @param notification
     */
    @Subscribe
    public void onEventChanged(EventChangeNotification notification) {

        final Activity context = this;
        // The app data is reloaded for the new event before the router and the nav bar are rebuilt
        // from it.
        MobileAppRepository.reinitializeMobileAppAsync(new TzCompletionStatusNotifier() {
            @Override
            public void onSuccess() {
                // Configure the AppRouter with the newly loaded information.
                PelvaliaApplication.getCurrentApplication().configureAppRouter();
                AppRouter.continueSwitchingEvent(context);
                // configureNavBar touches views, so it is posted to the UI thread. runOnUiThread
                // runs it at once if the callback is already there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        configureNavBar();
                    }
                });
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }

    /**
     * Whenever a NavBar is loaded asynchronously, perform whatever
     * reconfiguration is necessary.
     * @param navBar
     */
    @Subscribe
    public void onNavBarAvailable(NavBar navBar) {
        /*
            Store the navBar to allow reconfiguring the standard nav buttons
            at any time.
        */
        _navBar = navBar;

        // _rightButtonImageView can still be null here if the options menu has not been created
        // yet. onCreateOptionsMenu then applies the right button later.
        _navBar.applyLayout(this, _navBarToolbar, _sideNavDrawerToggle, _rightButtonImageView);
        
        /*
            The side nav's view is defined by a single instance
            encapsulated in a fragment.
        */
        if (_navBar.LeftNavBarButton != null) {
            Route sideNavMenuRoute = AppRouter.getRoute(_navBar.LeftNavBarButton.RouteKey);
            NavViewFragment sideNavMenu = NavViewFragment.newInstance(
                    sideNavMenuRoute.MobileModuleConfigId,
                    R.layout.layout_navviewoption_sidenav,
                    2);

            // No commit is made once the activity is finishing. The side nav transaction stays off
            // the back stack, so Back never removes the menu.
            if (!isFinishing()) {
            /*
                Don't let this transaction be added to the activity backstack.
            */
            FragmentManager fragMgr = getSupportFragmentManager();
            FragmentTransaction trans = fragMgr.beginTransaction();
            trans.replace(R.id.side_nav_menu_container, sideNavMenu, "SideNavMenu");
            trans.commit();
            }
        }
    }

    /**
     * Sets up the toolbar and the side nav drawer, then requests the NavBar
     * for the current mobile app, which may configure new left or right
     * buttons within the toolbar.
     */
    private void configureNavBar() {
        // Load the nav bar and assign it to the action bar.
        _navBarToolbar = findViewById(R.id.navBarToolbar);
        setSupportActionBar(_navBarToolbar);

        // The drawer is the root view of activity_main.
        _sideNavDrawer = findViewById(R.id.activity_main);

        // Set the listener for toggling the drawer with the nav button.
        _sideNavDrawerToggle = new ActionBarDrawerToggle(
                this, _sideNavDrawer, _navBarToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Each call creates a new toggle and adds it as a drawer listener.
        _sideNavDrawer.addDrawerListener(_sideNavDrawerToggle);
        _sideNavDrawerToggle.syncState();

        // Start the process to look up the correct navBar; the result
        // arrives via onNavBarAvailable.
        NavBarRepository.getNavBarAsync (MobileAppRepository.getMobileApp().NavBarId);
    }

    /**
     * Intents sent to this activity are unpacked into a route and sent to
     * the appropriate module to show the desired page.
     */
    private void subrouteTo(Intent launchIntent) {
        // An intent without a route keeps _route, which showFragment reads; subrouteTo(Route) sets
        // it before any show method runs.
        Route route = AppRouter.unpackRoute(this, launchIntent);
        if (route == null) {
            PelvaliaApplication.logNegativeEvent("MainActivity launched without a Route.");
            return;
        }
        subrouteTo(route);
    }
    private void subrouteTo(final Route route) {

        _route = route;
        // Go ahead and close the side nav.
        if (_sideNavDrawer.isDrawerOpen(GravityCompat.START)) {
            _sideNavDrawer.closeDrawer(GravityCompat.START);
        }

        // Keys are compared in lower case, so any casing matches, and MobileModuleTypeKey must not
        // be null. An unknown key is only logged and the current screen stays.
        switch(route.MobileModuleTypeKey.toLowerCase()) {
            case "livewavelightshow":
                showLightShow(route);
                break;
            case "navview":
                showNavView(route);
                break;
            case "webview":
                showWebView(route);
                break;
            case "browser":
                showBrowser(route);
                break;
            // Both "scanqr" and "userprofile" go to showUserProfile, which picks the fragment by
            // NavTarget.
            case "scanqr":
                showUserProfile(route);
                break;
            case "userprofile":
                showUserProfile(route);
                break;
            case "eventschedule":
                showEventSchedule(route);
                break;
            case "fancam":
                showMyPhotos(route);
                break;
            case "livewavelisten":
                showLiveWaveListen(route);
                break;
            case "checkin":
                showCheckIn(route);
                break;
            case "scantowin":
                showScanToWin(route);
                break;
            case "listentowin":
                showListenToWin(route);
                break;
            case "settings":
                showSettings(route);
                break;
            case "logout":
                // Logout needs confirmation; only "continue" logs the user out.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                {
                    builder.setMessage(R.string.confirm_logout);
                    builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doLogout();
                        }
                    });
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing, just close the dialog.
                        }
                    });
                    builder.create().show();
                }
                break;
            case "sendappinvite":
                showSendAppInvite(route);
                break;
            default:
                PelvaliaApplication.logNegativeEvent(String.format("Unexpected MobileModuleTypeKey in MainActivty.subrouteTo: %s.", route.MobileModuleTypeKey));
        }
    }

    private void showLightShow(Route route) {
        // Lightshow route keys must start with "lightshow" in any case; other keys are logged as
        // errors and nothing is launched.
        if (!route.RouteKey.toLowerCase().startsWith("lightshow")) {
            PelvaliaApplication.logError(new Exception("Incorrect RouteKey ( " + route.RouteKey + ") set for lightshow."));
            return;
        }
        // Create an intent that can launch the lightshow module activity...
        Intent lightshowIntent = new Intent(getApplicationContext(), LightshowActivity.class);      // This activity must be part of this same app.
        lightshowIntent.putExtra("selectedTeam", 1);

        // ... and launch it.
        // THIS HAS TO BE STARTED AS AN ACTIVITY SINCE IT IS ESSENTIALLY
        // ITS OWN APP, ALBEIT WITHIN THE OUTER APP THAT ALLOWS IT TO BE LAUNCHED.
        startActivity(lightshowIntent);
    }

    private void showNavView(Route route) {
        // Every branch builds the same fragment; an unexpected key is only logged as well. The
        // route key becomes the fragment name, and showFragment matches it case-sensitively.
        if (route.RouteKey.toLowerCase().contains("homemenu")) {
            showFragment(NavViewFragment.newInstance(route.MobileModuleConfigId, R.layout.layout_navviewoption_app_specific, 5), route.RouteKey);
        } else if (route.RouteKey.toLowerCase().contains("eventselectionnavview")) {
            showFragment(NavViewFragment.newInstance(route.MobileModuleConfigId, R.layout.layout_navviewoption_app_specific, 5), route.RouteKey);
        } else {
            PelvaliaApplication.logNegativeEvent(String.format("Unexpected NavView in MainActivity: %s.", route.RouteKey));
            showFragment(NavViewFragment.newInstance(route.MobileModuleConfigId, R.layout.layout_navviewoption_app_specific, 5), route.RouteKey);
        }
    }

    private void showWebView(Route route) {
        String url = route.NavArgs.get("url");
        // Any url containing ".pdf" anywhere is opened externally instead of in the WebFragment.
        if (url != null && url.contains(".pdf")) {
            showBrowser(route);
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            PlatformEvent currentPlatformEvent = CurrentUser.getCurrentPlatformEvent();
            if(currentPlatformEvent != null)
            {
                // With no current event, {PelvaliaEventId} stays in the url as written. For example,
                // ".../{PelvaliaEventId}?v={version}" with event "42" and versionName "3.1" becomes
                // ".../42?v=3.1".
                url = url.replace("{PelvaliaEventId}", currentPlatformEvent.Id);
            }
            url = url.replace("{PelvaliaQR}", CurrentUser.getCurrentQRCode());
            try {
                // If the package lookup fails, {version} stays in the url and the page still
                // loads.
                url = url.replace("{version}", this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                PelvaliaApplication.logError(e);
            }
            showFragment(WebFragment.newInstance(url), "NavViewWebFragment");
        } else {
            PelvaliaApplication.logNegativeEvent(String.format("Route %s had a missing or empty url.", route.RouteKey));
        }
    }

    private void showBrowser(Route route) {
        String url = route.NavArgs.get("url");
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent openBrowserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(openBrowserIntent);
            // For twitter and fuse keys this activity finishes after handing off to the browser,
            // so returning from the browser does not land here.
            if(route.RouteKey.toLowerCase().contains("twitter"))
            {
                finish();
            }

            if(route.RouteKey.toLowerCase().contains("fuse"))
            {
                finish();
            }

        } else {
            PelvaliaApplication.logNegativeEvent(String.format("Route %s had a missing or empty url.", route.RouteKey));
        }
    }

    private void showUserProfile(Route route) {
        // NavTarget must not be null; an unknown target is only logged.
        switch (route.NavTarget.toLowerCase()) {
            case "scanqr":
                showFragment(ScanQrFragment.newInstance(route.MobileModuleConfigId), "ScanQrFragment");
                break;
            case "eventpass":
                // The event pass fragment is tagged "QRCodeFragment", which is also its back stack
                // name.
                showFragment(EventPassFragment.newInstance(route.MobileModuleConfigId), "QRCodeFragment");
                break;
            default:
                PelvaliaApplication.logNegativeEvent(String.format("Invalid %s NavTarget: %s.", route.MobileModuleTypeKey, route.MobileModuleTypeKey));
        }
    }

    private void showEventSchedule(Route route) {
        switch (route.NavTarget.toLowerCase()) {
            case "eventlist":
                String eventTimeFilter = route.NavArgs.get("filter");
                boolean showMyEvents = false;
                // Only "myevents", in any case, selects the user's events; a missing or other
                // filter shows all events.
                if (!TextUtils.isEmpty(eventTimeFilter) && eventTimeFilter.equalsIgnoreCase("myevents")) {
                    showMyEvents = true;
                } else {
                    showMyEvents = false;
                }
                showFragment(EventScheduleFragment.newInstance(route.MobileModuleConfigId, showMyEvents), "EventScheduleFragment");
                break;
            default:
                PelvaliaApplication.logNegativeEvent(String.format("Invalid %s NavTarget: %s.", route.MobileModuleTypeKey, route.MobileModuleTypeKey));
        }
    }

    private void showMyPhotos(Route route) {
        showFragment(CameraRollPhotoListFragment.newInstance(route.MobileModuleConfigId), "MyPhotosFrag");
    }

    private void showLiveWaveListen(Route route) {
        showFragment(LiveWaveListenFragment.newInstance(route.MobileModuleConfigId), "LiveWaveListenFragment");
    }

    private void showCheckIn(Route route) {
        showFragment(CheckInFragment.newInstance(route.MobileModuleConfigId), "CheckInFrag");
    }

    private void showScanToWin(Route route) {
        showFragment(ScanToWinFragment.newInstance(route.MobileModuleConfigId), "ScanToWinFrag");
    }

    private void showListenToWin(Route route) {
        showFragment(ListenToWinFragment.newInstance(route.MobileModuleConfigId), "ListenToWinFrag");
    }

    private void showSettings(Route route) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + this.getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    private void showSendAppInvite (Route route)
    {
        // The Facebook SDK is initialized before canShow is asked. When the dialog can't be shown,
        // nothing happens and nothing is logged.
        FacebookSdk.sdkInitialize(getApplicationContext());

        String facebookAppLinkURL = route.NavArgs.get("facebookAppLinkURL");

        String facebookAppLinkPreviewImgURL = route.NavArgs.get("facebookAppLinkPreviewImgURL");

        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(facebookAppLinkURL)
                    .setPreviewImageUrl(facebookAppLinkPreviewImgURL)
                    .build();
            AppInviteDialog.show(this, content);
        }
    }
    

    /**
     * Button and drawer state come from _route, the last routed route, not from the fragment being
     * shown.
     */
    private void showFragment (final Fragment fragToShow, final String fragmentName) {
        // These calls must be made from the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_route.RightNavEnabled == true) {
                    if (_rightButtonImageView != null) _rightButtonImageView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space in the toolbar.
                    if (_rightButtonImageView != null) _rightButtonImageView.setVisibility(View.INVISIBLE);
                }
                if (_route.LeftNavEnabled == true) {
                    if(_sideNavDrawerToggle != null) _sideNavDrawerToggle.setDrawerIndicatorEnabled(true);
                    // Setting the sidenav drawer toggle doesn't work if it is locked on the screen...
                    _sideNavDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                } else {
                    if(_sideNavDrawerToggle != null) _sideNavDrawerToggle.setDrawerIndicatorEnabled(false);
                    // Setting the sidenav drawer toggle doesn't work if it is locked on the screen...
                    _sideNavDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                // Necessary otherwise hamburger icon stays the same after new empty NavView loaded
                _sideNavDrawerToggle.syncState();

                // Commits are skipped while finishing. The back stack name given here is what
                // onBackPressed logs.
                if (!isFinishing()) {
                    // The event selection view is not added to the back stack;
                    // all other fragments are.
                    if(fragmentName.contains("EventSelectionNavView")) {
                        FragmentManager fragMgr = getSupportFragmentManager();
                        FragmentTransaction trans = fragMgr.beginTransaction();
                        trans.replace(R.id.container, fragToShow, "EventSelectionNavView");
                        trans.commit();
                    } else if(fragmentName.contains("HomeMenu")) {
                        FragmentManager fragMgr = getSupportFragmentManager();
                        FragmentTransaction trans = fragMgr.beginTransaction();
                        // The tag is always "HomeMenu", while the back stack entry keeps the full
                        // route key.
                        trans.replace(R.id.container, fragToShow, "HomeMenu").addToBackStack(fragmentName);
                        trans.commit();
                    } else {
                        FragmentManager fragMgr = getSupportFragmentManager();
                        FragmentTransaction trans = fragMgr.beginTransaction();
                        trans.replace(R.id.container, fragToShow, fragmentName).addToBackStack(fragmentName);
                        trans.commit();
                    }
                }
            }
        });
    }

    private void doLogout() {
        CurrentUser.LogOut();
        // After logout the app routes to the mobile app's startup route.
        AppRouter.routeTo(this, MobileAppRepository.getMobileApp().StartupRouteKey);
    }


    /**
     * Show the specified activity in a fragment.
     * @param activityId The id of the activity to show.
     * @param activities The list of activities that should be scrollable while showing an activity.
     * @param selectedActivityIndex The index in the activities list on which the activity to show is.
     */
    @Override
    public void onEventActivitySelected(String activityId, ObservableArrayList<EventActivityViewModel> activities, int selectedActivityIndex) {
        // The detail page inherits nav button and drawer settings from the last routed route.
        showFragment(EventActivityDetailFragment.newInstance(activityId, activities, selectedActivityIndex), "EventActivityDetailFragment");
    }

}
