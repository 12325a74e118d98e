package com.pelvalia.activations.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvalia.activations.R;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.models.Route;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;
import com.pelvalia.nav.models.NavBar;
import com.pelvalia.nav.repositories.NavBarRepository;
import com.pelvalia.nav.ui.NavViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts a CheckInFragment under the shared nav bar. The fragment is shown once the NavBar arrives
 * through EventBus, or when a new intent brings a route.
 */
public class CheckinActivity extends AppCompatActivity {

    // Side Nav Bar
    private Toolbar     _navBarToolbar;
    private DrawerLayout _sideNavDrawer;
    private ActionBarDrawerToggle _sideNavDrawerToggle;

    // The Right Button
    private ImageView _rightButtonImageView;

    private NavBar _navBar;
    private String _checkinKey;
    private Route _route;
    private String  _onCompletionRouteKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Show our check-in UI
        setContentView(R.layout.checkin_main);

        // Get the route section
        _route = AppRouter.unpackRoute(this, getIntent());
        // Without a Route the activity keeps its bare layout. It has no EventBus registration, no
        // nav bar, and the drawer fields stay null.
        if (_route == null) {
            PelvaliaApplication.logNegativeEvent("CheckinActivity launched without a Route.");
            return;
        }

        // begin listening for events
        EventBus.getDefault().register(this);

        // Configure the Navigation Bar
        configureNavBar();

        // The drawer is unlocked here only on a fresh launch, not on re-creation from saved state.
        if (savedInstanceState == null) {
            _sideNavDrawerToggle.setDrawerIndicatorEnabled(true);
            _sideNavDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        _checkinKey = _route.MobileModuleConfigId;
    }

    @Override
    public void onResume() {

        super.onResume();

        // onCreate has already registered this activity. The check stops a second registration,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {

        // stop listening for events
        EventBus.getDefault().unregister(this);

        // If the drawer is open when the activity pauses, the drawer is closed and the activity
        // finishes instead of staying alive. Without a route there is no drawer.
        if (_sideNavDrawer != null && _sideNavDrawer.isDrawerOpen(Gravity.START))
        {
            _sideNavDrawer.closeDrawer(Gravity.START);
            finish();
        }
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // A new intent replaces the route and shows a fresh fragment for its key straight away,
        // without waiting for the NavBar.
        _route = AppRouter.unpackRoute(this, intent);
        if (_route == null) {
            PelvaliaApplication.logNegativeEvent("CheckinActivity launched without a Route.");
            return;
        }

        _checkinKey = _route.MobileModuleConfigId;
        showFragment(CheckInFragment.newInstance(_checkinKey), "CheckInFrag");
    }

    // Show a fragment
    public void showFragment(final Fragment frag, final String name) {

        if (!isFinishing()) {
            // Posted to the UI thread so this can be called from an EventBus subscriber on any
            // thread.
            runOnUiThread(new Runnable() {
                public void run() {

                    // Respect the route settings for the right button
                    if (_route.RightNavEnabled) {
                        if (_rightButtonImageView != null) {
                            _rightButtonImageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (_rightButtonImageView != null) {
                            _rightButtonImageView.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Respect the route settings for the side nav
                    if (_route.LeftNavEnabled) {
                        if (_sideNavDrawerToggle != null) {
                            _sideNavDrawerToggle.setDrawerIndicatorEnabled(true);
                        }
                        _sideNavDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    } else {
                        if (_sideNavDrawerToggle != null) {
                            _sideNavDrawerToggle.setDrawerIndicatorEnabled(false);
                        }
                        _sideNavDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }

                    // Re-syncs the toggle icon after the indicator setting changes.
                    _sideNavDrawerToggle.syncState();

                    getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, frag, name)
                    .commit();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {

        // The count is read before super.onBackPressed, which may pop an entry. Zero beforehand
        // means nothing was left to pop, so the activity cancels and finishes.
        int iBackStackCountBefore = getSupportFragmentManager().getBackStackEntryCount();

        // if the drawer is open, close it
        if (_sideNavDrawer != null && _sideNavDrawer.isDrawerOpen(Gravity.START)) {

            _sideNavDrawer.closeDrawer(Gravity.START);
        }
        else
        {
            super.onBackPressed();

            // if none left, back out!
            if (iBackStackCountBefore == 0)
            {
                // Reports RESULT_CANCELED to a caller that started this activity for a result.
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        }
    }

    // The Right Navigation Bar Menu Button
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nav_bar_right_side_menu, menu);

        // The right button comes from the menu's action view. It stays null until the options menu
        // is created, which is why it is null-checked elsewhere.
        LinearLayout linearLayout =  (LinearLayout) menu.findItem(R.id.toolbar_right_button).getActionView();
        _rightButtonImageView = linearLayout.findViewById(R.id.imageView);
        // The menu may be built before or after the NavBar arrives. Both paths apply the route's
        // right-button visibility.
        if (_navBar != null) {
            _navBar.applyRightButtonLayout(_rightButtonImageView);
            if (_route.RightNavEnabled) {
                if (_rightButtonImageView != null) {
                    _rightButtonImageView.setVisibility(View.VISIBLE);
                }
            } else {
                if (_rightButtonImageView != null) {
                    _rightButtonImageView.setVisibility(View.INVISIBLE);
                }
            }
        }
        return true;
    }
    private void configureNavBar() {

        // Get the one and only Toolbar on the overall NavBar UI widget.
        _navBarToolbar = findViewById(R.id.navBarToolbar);
        setSupportActionBar(_navBarToolbar);

        // Get the DrawerLayout for our menu nav slider.
        _sideNavDrawer = findViewById(R.id.activity_checkin);
        _sideNavDrawerToggle = new ActionBarDrawerToggle(
                this,
                _sideNavDrawer,
                _navBarToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        _sideNavDrawer.addDrawerListener(_sideNavDrawerToggle);
        _sideNavDrawerToggle.syncState();

        // Submit a request to get the NavBar from the server.
        // onNavBarAvailable is called when we get a NavBar from the server.
        NavBarRepository.getNavBarAsync(MobileAppRepository.getMobileApp().NavBarId);
    }

    // generate the side nav bar when available
    @Subscribe
    public void onNavBarAvailable(NavBar navBar)
    {
        // Ignores a NavBar that arrives before configureNavBar has set the toolbar.
        if (_navBarToolbar == null)
        {
            return;
        }

        _navBar = navBar;

        // Set the NavBar's layout based on the read info.
        _navBar.applyLayout(this, _navBarToolbar, _sideNavDrawerToggle, _rightButtonImageView);

        // Show the side nav menu when the nav bar has a left button.
        if (_navBar.LeftNavBarButton != null)
        {
            NavViewFragment navViewFrag = NavViewFragment.newInstance(
                    AppRouter.getRoute(_navBar.LeftNavBarButton.RouteKey).MobileModuleConfigId,
                    com.pelvalia.nav.R.layout.layout_navviewoption_sidenav,
                    2);

            if (!isFinishing()) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.side_nav_menu_container, navViewFrag, "SideNavMenu")
                        .commit();
            }
        }

        // The check-in fragment is shown only after the NavBar layout is applied, so the nav bar
        // and the route settings appear together.
        showFragment(CheckInFragment.newInstance(_checkinKey), "CheckInFrag");

        // NavBar downloaded, don't need to receive events anymore
        EventBus.getDefault().unregister(this);
    }
}
