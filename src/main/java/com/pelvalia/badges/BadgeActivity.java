package com.pelvalia.badges;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvalia.badges.models.Badge;
import com.pelvalia.badges.models.BadgeAwardedResult;
import com.pelvalia.badges.models.BadgeObject;
import com.pelvalia.badges.repositories.BadgeRepository;
import com.pelvalia.badges.services.BadgeAwardedService;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.RecyclerItemClickListener;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.models.Route;
import com.pelvalia.mobilecore.models.elements.GraphicAnimationElement;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;
import com.pelvalia.nav.models.NavBar;
import com.pelvalia.nav.repositories.NavBarRepository;
import com.pelvalia.nav.ui.NavViewFragment;
import com.pelvalia.surveys.CustomImageDialog;

import java.lang.reflect.Type;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows a grid of badges. The Badge definition arrives through onBadgeAvailable and the awarded
 * list through onParticpationLogAvailable. That list comes from the network when connected, or
 * from the copy cached in preferences.
 */
public class BadgeActivity extends AppCompatActivity {

    private Activity _act;
    private Route _route;
    private String _badgeKey;
    private LinearLayout _llay;
    private ImageView _hdr;
    private RecyclerView _badgeTbl;
    private Badge _badge;
    private Collection<BadgeAwardedResult> _awardedBadges;
    private RecyclerItemClickListener _badgeClickListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge);

        // subscribe to event bus messages
        EventBus.getDefault().register(this);

        // get a reference to our route
        _route = AppRouter.unpackRoute(this, getIntent());
        if (_route == null) {
            PelvaliaApplication.logNegativeEvent("BadgeActivity launched without a Route.");
            // Returning here skips the nav bar, the list setup and the badge request, while the
            // bus registration above stays in place. onPause and onBackPressed then find no drawer.
            return;
        }

        // set up our nav bar
        configureNavBar();

        // if this is the first time this activity was launched...
        if (savedInstanceState == null) {
            // show the drawer indicator so the side menu can be opened
            _sideNavDrawerToggle.setDrawerIndicatorEnabled(true);
            // allow the user to open and close the drawer
            _sideNavDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        // set up our layout
        _act = this;
        _llay = findViewById(R.id.badgeLinearLayout);
        _hdr = findViewById(R.id.imageView2);
        _badgeTbl = findViewById(R.id.badgeView);

        // set up recycler view to hold the badge list
        _badgeTbl.setAdapter(new SimpleAdapter());
        // halfSpace is 25 / 2 = 12 (integer division). Each item gets 12 px on every side and the
        // list gets 12 px padding, so neighbours sit 24 px apart.
        _badgeTbl.addItemDecoration(new SpacesItemDecoration(25));
        // Two columns are a placeholder until onBadgeAvailable applies the badge's ColumnCount.
        _badgeTbl.setLayoutManager(new GridLayoutManager(_act, 2));

        _badgeKey = _route.MobileModuleConfigId;
        BadgeRepository.getBadgeAsync(_badgeKey);

        // request permission to read the network state
        int permission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        if (permission1 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, PERMISSIONS_REQUEST_NETSTATE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // if we haven't yet been told to receive messages...
        if (!EventBus.getDefault().isRegistered(this))
            // start receiving them now
            EventBus.getDefault().register(this);
    }


    @Override
    public void onPause() {

        // stop receiving messages
        EventBus.getDefault().unregister(this);

        // if for some reason the side nav panel is still open when the user navigates away...
        if (_sideNavDrawer != null && _sideNavDrawer.isDrawerOpen(Gravity.START))
            // close the side nav panel
            _sideNavDrawer.closeDrawer(Gravity.START);

        super.onPause();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // link our menu resource (via menu inflater) to this menu object
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.nav_bar_right_side_menu, menu);

        // find and store the layout object that holds our right side button
        LinearLayout linearLayout = (LinearLayout) menu.findItem(R.id.toolbar_right_button).getActionView();
        // onNavBarAvailable can run before or after this method, so both paths apply the
        // right-button layout once the image view exists.
        _rightButtonImageView = linearLayout.findViewById(R.id.imageView);

        // if we've passed along nav bar info...
        if (_navBar != null) {
            // apply layout
            _navBar.applyRightButtonLayout(_rightButtonImageView);

            // show the right button only if that setting was received on the route
            if (_route.RightNavEnabled) {
                if (_rightButtonImageView != null)
                    _rightButtonImageView.setVisibility(View.VISIBLE);
            }
            // otherwise, don't show it
            else {
                if (_rightButtonImageView != null)
                    _rightButtonImageView.setVisibility(View.INVISIBLE);
            }
        }

        // true -> make menu visible
        return true;
    }


    @Override
    public void onBackPressed() {

        // determine if there are fragments upon which to return
        FragmentManager fm = getSupportFragmentManager();
        // The count is read before super.onBackPressed pops an entry. Zero means this activity
        // itself is closing, with RESULT_CANCELED.
        int i = fm.getBackStackEntryCount();

        // if the side nav panel is open...
        if (_sideNavDrawer != null && _sideNavDrawer.isDrawerOpen(Gravity.START)) {
            // close the side nav panel
            _sideNavDrawer.closeDrawer(Gravity.START);
        }

        // otherwise...
        else {

            // ask base class to handle it
            super.onBackPressed();

            // if there was nothing in the back stack...
            if (i == 0) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {

        // get a reference to the route object given to us at launch time
        _route = AppRouter.unpackRoute(this, intent);
        // onNewIntent does not replace getIntent(). Only _route and the requested badge change
        // here.
        if (_route == null) {
            PelvaliaApplication.logNegativeEvent("BadgeActivity launched without a Route.");
            return;
        }

        _badgeKey = _route.MobileModuleConfigId;
        BadgeRepository.getBadgeAsync(_badgeKey);
    }


    // nav bar fields
    private Toolbar _navBar_Toolbar;
    private DrawerLayout _sideNavDrawer;
    private ActionBarDrawerToggle _sideNavDrawerToggle;
    private ImageView _rightButtonImageView;
    private NavBar _navBar;


    private void configureNavBar() {

        // apply our toolbar the the activity
        _navBar_Toolbar = findViewById(R.id.navBarToolbar);
        setSupportActionBar(_navBar_Toolbar);

        // configure the drawer toggle behavior
        _sideNavDrawer = findViewById(R.id.badgeDrawerLayout);
        _sideNavDrawerToggle = new ActionBarDrawerToggle(this, _sideNavDrawer,
                _navBar_Toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        _sideNavDrawer.addDrawerListener(_sideNavDrawerToggle);
        // Syncs the toggle icon with the drawer's current open or closed state.
        _sideNavDrawerToggle.syncState();

        // download the nav bar
        String navBarId = MobileAppRepository.getMobileApp().NavBarId;
        NavBarRepository.getNavBarAsync(navBarId);
    }


    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // EventBus messages
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    @Subscribe
    public void onNavBarAvailable(final NavBar navBar) {
        // ignore if our Toolbar object hasn't been created yet
        if (_navBar_Toolbar == null)
            return;

        // apply layout to the nav bar
        _navBar = navBar;
        _navBar.applyLayout(this, _navBar_Toolbar, _sideNavDrawerToggle, _rightButtonImageView);

        // if we have left nav bar button information, create that button
        // as a side nav bar button
        if (_navBar.LeftNavBarButton != null) {

            // create a new NavViewFragment instance for the side nav menu
            Route navViewOptionsRoute = AppRouter.getRoute(_navBar.LeftNavBarButton.RouteKey);
            NavViewFragment fragment = NavViewFragment.newInstance(navViewOptionsRoute.MobileModuleConfigId, com.pelvalia.nav.R.layout.layout_navviewoption_sidenav, 2);

            // replace the side nav menu container's contents using the fragment created previously
            FragmentManager fragmentManager = getSupportFragmentManager();
            // No fragment is attached once the activity is finishing.
            if (!isFinishing()) {
                fragmentManager.beginTransaction().replace(R.id.side_nav_menu_container, fragment, "SideNavMenu").commit();
            }
        }
    }

    private static final int PERMISSIONS_REQUEST_NETSTATE = 119;

    @Subscribe
    public void onParticpationLogAvailable(Collection<BadgeAwardedResult> badges) {
        // Offline with nothing cached, the stored default is the empty string and Gson returns
        // null for it. onBindViewHolder treats null as nothing awarded.
        _awardedBadges = badges;

        // store it in preferences
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(badges);
        editor.putString("BadgesAwarded", json);
        // commit writes synchronously. getPreferences is private to this activity, and
        // onBadgeAvailable reads this cache when offline.
        editor.commit();

        // if the table exists, update the list of awarded badges
        if (_badgeTbl != null) {
            final Activity act = this;
            runOnUiThread(new Runnable() {
                public void run() {
                    // if there's an animated header, modify it to
                    // reflect the number of awarded badges
                    if (_badge.BadgeList.AnimatedHeader != null) {
                        try{
                            for (int i = 0; i < _badge.BadgeList.AnimatedHeader.Layers.size(); i++) {
                                GraphicAnimationElement layer = _badge.BadgeList.AnimatedHeader.Layers.get(i);
                                // The frame stops at one past the awarded count, capped at the
                                // asset count. With 3 awarded and 10 assets it stops at 4; with 12
                                // awarded and 10 assets it stops at 10.
                                layer.FrameStopIndex = Math.min(layer.AssetsToAnimate.size(), _awardedBadges.size() + 1);
                            }
                            _badge.BadgeList.AnimatedHeader.applyLayout(act, _hdr);
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    // if there's a normal header, go ahead and show that
                    else {
                        _badge.BadgeList.Header.applyLayout(act, _hdr);
                    }
                    // The list refresh is delayed 1000 ms after the header layout. Handler() binds
                    // to the main looper here because this runs inside runOnUiThread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            _badgeTbl.getAdapter().notifyDataSetChanged();
                        }
                    }, 1000);

                }
            });
        }
    }




    @Subscribe
    public void onBadgeAvailable(final Badge badge) {
        _badge = badge;

        // Set the badges background image
        _badge.BadgeList.Background.applyLayout(this, _llay);

        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                _badgeTbl = findViewById(R.id.badgeView);
                // This replaces the placeholder two-column layout manager. A new adapter is set at
                // the end so the grid rebinds against this badge.
                _badgeTbl.setLayoutManager(new GridLayoutManager(_act, _badge.BadgeList.ColumnCount));
                // A badge delivered again replaces the listener of the one before.
                if (_badgeClickListener != null)
                    _badgeTbl.removeOnItemTouchListener(_badgeClickListener);
                _badgeClickListener = new RecyclerItemClickListener(_act, new RecyclerItemClickListener.OnItemClickListener()
                {

                    @Override
                    public void onItemClick(View view, int position, float x, float y)
                    {
                        CustomImageDialog customImageDialog = new CustomImageDialog();
                        Bitmap im = ((BitmapDrawable)((ImageView) view).getDrawable()).getBitmap();

                        BadgeObject badgeObject = badge.BadgeList.Badges.get(position);
                        try{
                            // Sets the title to the Badge Name
                            badge.BadgeDetail.Title.Title.Text = badgeObject.Name;
                        }catch(Exception ex){ex.printStackTrace(); }
                        try{
                            // Sets the desc to the Badge Desc
                            badge.BadgeDetail.Description.Title.Text = badgeObject.Description;
                        }catch(Exception ex){ex.printStackTrace(); }

                        try{
                            customImageDialog.showDialog(_act, badge.BadgeDetail.Background, badge.BadgeDetail.Title, badge.BadgeDetail.Description, badge.BadgeDetail.CloseButton, im, "null");
                        }catch(Exception ex){ex.printStackTrace(); }
                    }
                });
                _badgeTbl.addOnItemTouchListener(_badgeClickListener);
                _badgeTbl.setAdapter(new SimpleAdapter());
            }
        });

        // make sure we have connectivity...
        // get connectivity status
        ConnectivityManager connectivityManager = (ConnectivityManager) PelvaliaApplication.getCurrentApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // if connected
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            // Online, the awarded list arrives later as a Collection event. Offline, the cached
            // copy is replayed right away.
            BadgeAwardedService.doGetParticpationLog("BadgeAwarded");
        }
        else {
            SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            String json = preferences.getString("BadgesAwarded", "");
            Gson gson = new Gson();
            Type type = new TypeToken<Collection<BadgeAwardedResult>>(){}.getType();
            Collection<BadgeAwardedResult> badges = gson.fromJson(json, type);
            onParticpationLogAvailable(badges);

        }

    }

    public class SimpleAdapter extends RecyclerView.Adapter<SimpleHolder> {
        @Override
        public int getItemCount() {
            // The count is 0 until a Badge with a non-null list has arrived.
            int elements = 0;
            if (_badge != null && _badge.BadgeList != null && _badge.BadgeList.Badges != null)
                elements = _badge.BadgeList.Badges.size();
            return elements;
        }

        @Override
        public SimpleHolder onCreateViewHolder(ViewGroup parent, int type) {
            View itemView = getLayoutInflater().inflate(R.layout.view_item, parent, false);
            return new SimpleHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SimpleHolder holder, int position) {
            // Each bind scans the awarded list for a case-insensitive Id match. A match shows
            // UnlockedBadge, and anything else shows LockedBadge.
            boolean awarded = false;
            if (_awardedBadges != null) {
                for (BadgeAwardedResult badgeResult : _awardedBadges) {
                    if (_badge.BadgeList.Badges.get(position).Id.equalsIgnoreCase(badgeResult.ExtraInfo.BadgeId)) {
                        _badge.BadgeList.Badges.get(position).UnlockedBadge.applyLayoutScaled(_act, holder.mImageView);
                        awarded = true;
                        break;
                    }
                }
            }
            if (!awarded) {
                _badge.BadgeList.Badges.get(position).LockedBadge.applyLayoutScaled(_act, holder.mImageView);
            }
        }
    }


    public static final class SimpleHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public SimpleHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.view_item_image);
        }
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int halfSpace;

        public SpacesItemDecoration(int space) {
            this.halfSpace = space / 2;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // The padding is applied once. Later offset calls see the matching left padding and
            // skip it. Turning off clipToPadding lets items scroll through the padded edge.
            if (parent.getPaddingLeft() != halfSpace) {
                parent.setPadding(halfSpace, halfSpace, halfSpace, halfSpace);
                parent.setClipToPadding(false);
            }

            outRect.top = halfSpace;
            outRect.bottom = halfSpace;
            outRect.left = halfSpace;
            outRect.right = halfSpace;
        }
    }
}
