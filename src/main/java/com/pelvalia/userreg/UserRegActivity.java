/*
 * Hosts user registration. At creation it either auto-registers a returning attendee for the
 * current event through AttendeeRepository and then finishes, or it builds the layout, requests
 * the nav bar and resolves the launch route. A route with a url NavArg shows a web registration
 * fragment. Otherwise the registration config is fetched and arrives on the EventBus at
 * onUserRegRetrieved, which shows the waiver or the login fragment. Fragments read their templates
 * through the getters, and finishRegistration moves on using the config's completion route key.
 * EventBus registration follows onStart and onStop, and configureUI also registers early.
 */
package com.pelvalia.userreg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.models.Route;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;
import com.pelvalia.nav.models.NavBar;
import com.pelvalia.nav.repositories.NavBarRepository;
import com.pelvalia.nav.ui.ActivityIndicatorFragment;
import com.pelvalia.userreg.models.UserReg;
import com.pelvalia.userreg.models.UserRegForm;
import com.pelvalia.userreg.models.UserRegLogin;
import com.pelvalia.userreg.models.UserRegWaiver;
import com.pelvalia.userreg.repositories.AttendeeRepository;
import com.pelvalia.userreg.repositories.UserRegRepository;
import com.pelvalia.userreg.ui.BlankFragment;
import com.pelvalia.userreg.ui.UserRegLoginFragment;
import com.pelvalia.userreg.ui.WaiverFragment;
import com.pelvalia.userreg.ui.WebRegFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserRegActivity extends AppCompatActivity {
    /**
     * This tag is used both to add the login fragment and to find it again when forwarding
     * activity results.
     */
    private static final String LOGIN_FRAGMENT_TAG = "Login";

    private Toolbar _navBarToolbar;
    /**
     * Non-null only while the indicator fragment is added; startSpinner and stopSpinner test it to
     * avoid adding a duplicate or removing twice.
     */
    private ActivityIndicatorFragment _spinner;
    /**
     * The registration config. It is null until onUserRegRetrieved or a successful
     * auto-registration sets it, and the template getters return null until then.
     */
    public UserReg _userReg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If we are already registered for this event,
        // just do the API call before drawing anything.
        PlatformEvent currentPlatformEvent = CurrentUser.getCurrentPlatformEvent();

        // All three conditions must hold for auto-registration; a null current event always takes
        // the normal UI path.
        if(currentPlatformEvent != null && currentPlatformEvent.UseAutoRegistration && CurrentUser.getHasRegistered()) {

            // On success registration is finished here; on failure the normal UI is shown.
            TzCompletionStatusNotifier notifier = new TzCompletionStatusNotifier() {
                @Override
                public void onSuccess() {
                    // Builds a minimal config so finishRegistration routes to the default route's
                    // key instead of calling onRegComplete.
                    _userReg = new UserReg();
                    _userReg.OnCompletionRouteKey = AppRouter.getDefaultRoute().RouteKey;
                    finishRegistration();
                    PelvaliaApplication.logAppEvent("UserRegCompleted");
                }

                @Override
                public void onFailure(String errorMsg) {
                    // runOnUiThread keeps the layout work on the UI thread, whatever thread
                    // reports the failure.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            configureUI();
                        }
                    });

                    PelvaliaApplication.logAppEvent("UserRegFailed");
                }
            };

            // No layout is set until the notifier reports back, so the screen stays empty while
            // the request runs.
            AttendeeRepository.add(currentPlatformEvent, CurrentUser.getCurrentUser(), notifier);
        } else {
            configureUI();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance resolves the new intent's route without rebuilding the layout or the
        // nav bar.
        subroute(intent);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The guard skips registering a second time, which EventBus rejects by throwing, when
        // configureUI has already registered.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // While stopped the activity gets no events, so a UserReg or NavBar posted in that time is
        // not delivered to it.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for request code 1000 are handed back to the router.
        if(requestCode == AppRouter.PERMISSION_REQUEST) {
            AppRouter.onRequestPermissionsResult(this,permissions,grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go on to the login fragment when it is present; with no login fragment they stop
        // here.
        Fragment loginFragment = getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT_TAG);
        if(loginFragment != null) {
            loginFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves only when the back stack is empty, with RESULT_CANCELED. Otherwise the press
        // does nothing, because super is not called.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Intent result = new Intent();
            setResult(Activity.RESULT_CANCELED, result);
            this.finish();
        }
    }

    /**
     * The waiver comes first only when the config asks for a modal on load and has a waiver. A
     * null config falls through to login, whose getters then return null.
     */
    @Subscribe
    public void onUserRegRetrieved(UserReg userReg) {
        _userReg = userReg;

        if(_userReg != null && _userReg.displayModalOnLoad && _userReg.Waiver != null) {
            showWaiverFragment();
        } else {
            showLoginFragment();
        }
    }

    public void showLoginFragment() {
        Fragment loginFragment = new UserRegLoginFragment();
        showFragment(loginFragment, LOGIN_FRAGMENT_TAG);
    }

    public void showWaiverFragment() {
        Fragment waiverFragment = WaiverFragment.newInstance();
        // Waiver and form fragments share the tag Form, so only the login fragment can be found by
        // LOGIN_FRAGMENT_TAG.
        showFragment(waiverFragment, "Form");
    }

    public void showFormFragment() {
        Fragment formFragment = BlankFragment.newInstance();
        showFragment(formFragment,"Form");
    }

    @Subscribe
    public void onNavBarAvailable(NavBar navBar) {
        // The event is ignored until configureNavBar has set the toolbar, and a finishing activity
        // skips the layout work.
        if(_navBarToolbar == null)
            return;

        if(isFinishing() == false) {
            navBar.applyLayout(this, _navBarToolbar, null, null);
        }
    }

    /**
     * Fragments read their part of the config through these getters, and each returns null until a
     * UserReg has been received.
     */
    public UserRegLogin getLoginTemplate() {
        if(_userReg != null)
            return _userReg.Login;
        else
            return null;
    }

    public UserRegWaiver getWaiverTemplate() {
        if(_userReg != null)
            return _userReg.Waiver;
        else
            return null;
    }

    public UserRegForm getFormTemplate() {
        if(_userReg != null)
            return _userReg.Form;
        else
            return null;
    }

    /**
     * replace removes whatever the container holds before adding this fragment. backStackName is
     * used only as the fragment tag, and nothing is added to the back stack.
     */
    public void showFragment(Fragment fragment, String backStackName) {
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, fragment, backStackName)
            .commit();
    }

    /**
     * Unregistering first stops events from reaching the activity while it finishes. No
     * registration config (the web path loads none) or a null or empty route key uses the
     * router's default completion.
     */
    public void finishRegistration() {
        EventBus.getDefault().unregister(this);

        if(_userReg == null || _userReg.OnCompletionRouteKey == null || _userReg.OnCompletionRouteKey.isEmpty()) {
            AppRouter.onRegComplete(this);
        }
        else {
            AppRouter.routeTo(this, _userReg.OnCompletionRouteKey);
        }
        // finish runs after routing has started the next screen, so this activity leaves the stack
        // once registration is done.
        finish();
    }

    public void startSpinner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check and the add both run on the UI thread, so repeated calls add only one
                // indicator.
                if(_spinner == null) {
                    _spinner = ActivityIndicatorFragment.newInstance();
                    getSupportFragmentManager().beginTransaction().add(R.id.container, _spinner, "ActivityIndFrag").commit();
                }
            }
        });
    }

    public void stopSpinner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(_spinner != null) {
                    getSupportFragmentManager().beginTransaction().remove(_spinner).commit();
                    // Clearing the field lets a later startSpinner add a fresh indicator.
                    _spinner = null;
                }
            }
        });
    }

    private void configureUI() {
        this.setContentView(R.layout.activity_registration);

        // Registering before subroute and configureNavBar lets this activity receive their
        // results. After a failed auto-registration onStart has already registered.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The nav bar request goes out before the route is resolved, and either result can reach
        // the EventBus subscribers first.
        configureNavBar();
        subroute(getIntent());
    }

    private void configureNavBar() {
        _navBarToolbar = findViewById(R.id.navBarToolbar);
        setSupportActionBar(_navBarToolbar);

        // The nav bar id comes from MobileAppRepository's app config; the bar itself arrives later
        // at onNavBarAvailable.
        String navBarId = MobileAppRepository.getMobileApp().NavBarId;
        NavBarRepository.getNavBarAsync(navBarId);
    }

    private void subroute(Intent intent) {
        Route route = AppRouter.unpackRoute(this, intent);

        // A missing route is only logged, which leaves the empty registration layout on screen.
        if(route == null) {
            PelvaliaApplication.logNegativeEvent("UserRegActivity launched without a Route.");
        } else {
            String url = null;
            if(route.NavArgs != null)
                url = route.NavArgs.get("url");

            // A non-empty url shows web registration. A missing NavArgs map, a missing key or an
            // empty string all fall through to fetching the config by MobileModuleConfigId.
            if(TextUtils.isEmpty(url) == false)
                showFragment(WebRegFragment.newInstance(url), "WebReg");
            else
                UserRegRepository.getUserRegAsync(route.MobileModuleConfigId);
        }
    }

}
