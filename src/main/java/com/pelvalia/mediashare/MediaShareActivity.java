package com.pelvalia.mediashare;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pelvalia.mediashare.models.MediaShare;
import com.pelvalia.mediashare.repositories.BitmapWorkerTask;
import com.pelvalia.mediashare.repositories.MediaShareRepository;
import com.pelvalia.mediashare.repositories.VideoWorkerTask;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;
import com.pelvalia.nav.models.NavBar;
import com.pelvalia.nav.repositories.NavBarRepository;
import com.pelvalia.nav.ui.NavViewFragment;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MediaShareActivity extends AppCompatActivity
{
    /** Request code of the storage permission request, which onRequestPermissionsResult answers. */
    private static final int STORAGE_PERMISSION_REQUEST = 200;

    private CallbackManager _callbackManager;
    private ShareDialog _shareDialog;

    private File _file;
    private String _mediaItemUrlString;
    private String _mediaItemType;

    private NavBar _navBar;
    private Toolbar _navBarToolbar;
    private DrawerLayout _sideNavDrawer;
    private android.support.v7.app.ActionBarDrawerToggle _sideNavDrawerToggle;

    // Layouts.
    private LinearLayout mediaShareLayout;
    private ImageButton facebookButton;
    private ImageButton twitterButton;
    private Button moreOptionsButton;
    private VideoView _videoview;
    private ImageView _imageview;

    /**
     * Reads the remote message from the intent and downloads the photo or video it names. It also
     * wires the three share buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_share);

        // Register this activity with the event bus.
        EventBus.getDefault().register(this);

        // Configure the navBar.
        configureNavBar();
        // Only on first creation. After recreation the drawer keeps whatever indicator and lock
        // state it had.
        if (savedInstanceState == null) {
            _sideNavDrawerToggle.setDrawerIndicatorEnabled(true);
            _sideNavDrawer.setDrawerLockMode(android.support.v4.widget.DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        // Check and request permissions if needed.
        checkPermissions(true);


        // Get the layouts.
        mediaShareLayout = findViewById(R.id.mediaShareLayout);
        facebookButton  = findViewById(R.id.fbImageButton);
        twitterButton  = findViewById(R.id.twImageButton);
        moreOptionsButton  = findViewById(R.id.moButton);
        _videoview = findViewById(R.id.mediaShareVideoView);
        _imageview = findViewById(R.id.mediaShareImageView);


        // Obtain the media share.
        MediaShareRepository.getMediaShareAsync(MobileAppRepository.getMobileApp().MediaShareId);

        // Parse the intent
        Intent intent = getIntent();
        // Any problem here, such as a missing extra or key or bad JSON, is caught below. The URL
        // and type then stay unset and neither view's visibility changes.
        String remoteMessageJson = intent.getStringExtra("remoteMessage");
        try
        {
            JSONObject remoteMessage = new JSONObject(remoteMessageJson);

            _mediaItemUrlString = remoteMessage.getString("mediaItemUrl");
            _mediaItemUrlString = "https:" + _mediaItemUrlString;
            _mediaItemType = remoteMessage.getString("mediaItemType");


            // The type is matched ignoring case. A type other than video or photo leaves both
            // views unchanged.
            switch (_mediaItemType.toLowerCase()) {
                case "video":

                    _imageview.setVisibility(View.INVISIBLE);
                    _videoview.setVisibility(View.VISIBLE);

                    // A recreated activity downloads again, as its new view is empty.
                    // _file is only ever assigned on this path.
                    // Download the video.
                    String root = Environment.getExternalStorageDirectory().toString();
                    // The millisecond timestamp gives each download its own file name.
                    String fileName = "video_" + System.currentTimeMillis() + ".mp4";

                    File saveFolder = new File(root, "videos");
                    // mkdir returns false when the folder already exists, and that result is
                    // not checked.
                    saveFolder.mkdir();
                    this._file = new File(saveFolder, fileName);

                    // Use an async task to download the video file. Without storage access yet,
                    // onRequestPermissionsResult starts it once access is granted.
                    if (checkPermissions(false)) {
                        new VideoWorkerTask(this._file, _videoview).execute(_mediaItemUrlString);
                    }

                    break;

                case "photo":

                    _imageview.setVisibility(View.VISIBLE);
                    _videoview.setVisibility(View.INVISIBLE);

                    // Download the image, again too when recreated.
                    new BitmapWorkerTask(_imageview).execute(_mediaItemUrlString);

                    break;
            }

        } catch (Exception e) {
            // TODO: Log any errors encountered.
            e.printStackTrace();
        }

        // Initialize the facebook button.
        initializeFacebook();

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePhotoUrlFacebook(_mediaItemUrlString);
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePhotoUrlTwitter(_mediaItemUrlString);
            }
        });

        moreOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a valid remote message there is no media to share.
                if (_mediaItemType == null) {
                    return;
                }
                switch (_mediaItemType.toLowerCase()) {
                    case "video":
                        // Share the video file using more options.
                        if (_file != null) {
                            // Another app may read the file only through a content URI.
                            Uri uri = FileProvider.getUriForFile(MediaShareActivity.this, "com.pelvalia."+ PelvaliaApplication.getCurrentApplication().getAppScheme(), _file);

                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.setType("video/*");
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Request code 1 is what onActivityResult uses to show and start the
                            // video again after the chooser returns.
                            startActivityForResult(Intent.createChooser(share, "Share video File"), 1);
                        }
                        break;

                    case "photo":
                        // Until the photo has downloaded there is nothing to share.
                        if (!(_imageview.getDrawable() instanceof BitmapDrawable)) {
                            break;
                        }
                        // Share the image using more options.
                        Uri uri = getShareUriForBitmap(((BitmapDrawable)_imageview.getDrawable()).getBitmap());

                        if (uri != null) {

                            // Create the intent and show the chooser.
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // No result is expected for photos, so nothing else happens
                            // afterwards.
                            startActivity(Intent.createChooser(intent, "Share image using"));
                        }

                        break;
                }
            }
        });
    }

    /**
     * onCreate has already registered, and EventBus throws if the same subscriber registers twice,
     * hence the check.
     */
    @Override
    public void onResume() {
        // Call the base class implementation first.
        super.onResume();

        // Register this activity with the event bus if needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering here pairs with registering in onResume. Events posted while paused are not
     * delivered.
     */
    @Override
    public void onPause() {
        // Unregister from the event bus.
        EventBus.getDefault().unregister(this);

        // Close the drawer if it is opened.
        if (_sideNavDrawer.isDrawerOpen(GravityCompat.START)) {
            _sideNavDrawer.closeDrawer(GravityCompat.START);
        }

        // Call the base class implementation last.
        super.onPause();
    }

    /*
    * Called from the event bus when media share becomes available.
    */
    @Subscribe
    public void onMediaShareAvailable(final MediaShare mediaShare) {

        // Apply background if provided.
        if (mediaShare.Background != null) {
            // Background is optional. The three button layouts are applied without a null check.
            mediaShare.Background.applyLayout(this, mediaShareLayout);
        }

        mediaShare.FacebookButton.applyLayout(
                this,
                facebookButton);

        // Configure Twitter.
        mediaShare.TwitterButton.applyLayout(
                this,
                twitterButton);

        mediaShare.MoreOptionsButton.applyLayout(
                this,
                moreOptionsButton);
    }

    /**
     * Shares the link itself, not the downloaded media.
     */
    private void sharePhotoUrlFacebook(final String photoUrl) {
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(photoUrl))
                .build();

        _shareDialog.show(linkContent);
    }

    /**
     * The SDK is initialized before the dialog is created. Buttons are only wired after this runs.
     */
    private void initializeFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        _callbackManager = CallbackManager.Factory.create();
        _shareDialog = new ShareDialog(MediaShareActivity.this);
    }

    private void sharePhotoUrlTwitter(final String photoUrl) {

        TweetComposer.Builder tweetComposer = new TweetComposer.Builder(this)
                        .text(photoUrl);

        tweetComposer.show();
    }

    /**
     * Writes the bitmap to a PNG in the app's pictures folder and returns a content URI for it.
     * Returns null if writing fails. PNG is lossless, so the quality value 90 has no effect.
     */
    public Uri getShareUriForBitmap(Bitmap bmp) {
        Uri uri = null;
        try {
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority must match the FileProvider declared for this app's scheme. Otherwise
            // getUriForFile throws.
            uri = FileProvider.getUriForFile(this, "com.pelvalia."+ PelvaliaApplication.getCurrentApplication().getAppScheme(), file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return uri;
    }

    /**
     * Only request code 1, from the video chooser, is handled. Result code and data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
            case 1:
                _imageview.setVisibility(View.INVISIBLE);
                _videoview.setVisibility(View.VISIBLE);
                _videoview.start();

                break;
        }
    }

    /**
     * Starts the video download that onCreate left waiting for storage access, once it is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_REQUEST && _file != null && checkPermissions(false)) {
            // The folder could not be made without access.
            _file.getParentFile().mkdir();
            new VideoWorkerTask(_file, _videoview).execute(_mediaItemUrlString);
        }
    }

    /**
     * Request permission to the storage
     * */
    protected boolean checkPermissions(boolean requestIfNeeded) {
        // Both read and write access are needed, because video downloads go to shared external
        // storage.
        final String permission[] = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Returns true only when both permissions are granted. Otherwise it may ask for both under
        // STORAGE_PERMISSION_REQUEST and returns false.
        if (ContextCompat.checkSelfPermission(this, permission[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, permission[1]) == PackageManager.PERMISSION_GRANTED) {
            return true;

        } else {
            if (requestIfNeeded) {
                ActivityCompat.requestPermissions(this,
                        permission,
                        STORAGE_PERMISSION_REQUEST);
            }
            return false;
        }
    }

    /**
     * The count is read before super.onBackPressed pops anything. So 0 means this press leaves the
     * activity rather than popping a fragment.
     */
    @Override
    public void onBackPressed() {
        // Monitor the number of entries in the backstack.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

        // If the drawer is open, close it.
        if (_sideNavDrawer.isDrawerOpen(GravityCompat.START)) {
            // An open drawer consumes the press, so no fragment is popped and the activity is not
            // finished.
            _sideNavDrawer.closeDrawer(GravityCompat.START);
            return;
        }

        // Call the base class implementation to pop the backstack as needed.
        super.onBackPressed();

        // If the number of entries in the backstack is 0.
        if (backStackEntryCount == 0) {

            // The downloaded video is removed when the user leaves. _file is cleared so it is not
            // deleted twice.
            if (_file != null) {
                // Delete the video file.
                _file.delete();
                _file = null;
            }

            // Cancel out if there is no user response.
            setResult(RESULT_CANCELED, new Intent());

            // Finish this activity.
            finish();
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // Nav Bar
    // /////////////////////////////////////////////////////////////////////
    private void configureNavBar() {
        // Find the nav bar toolbar.
        _navBarToolbar = this.findViewById(R.id.navBarToolbar);

        // Set the support action bar.
        setSupportActionBar(_navBarToolbar);

        // Configure the side nav drawer.
        _sideNavDrawer = findViewById(R.id.activity_media);

        _sideNavDrawerToggle = new android.support.v7.app.ActionBarDrawerToggle(
                this,
                _sideNavDrawer,
                _navBarToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // The toggle must be added as a listener and synced before the nav bar layout is applied
        // later.
        _sideNavDrawer.addDrawerListener(_sideNavDrawerToggle);
        _sideNavDrawerToggle.syncState();

        // Obtain the nav bar.
        NavBarRepository.getNavBarAsync(MobileAppRepository.getMobileApp().NavBarId);
    }

    @Subscribe
    public void onNavBarAvailable(final NavBar navBar) {
        // Ignore a nav bar that arrives before the toolbar exists.
        if (_navBarToolbar == null) {
            return;
        }

        _navBar = navBar;

        // Apply the layout.
        _navBar.applyLayout(
                this,
                _navBarToolbar,
                _sideNavDrawerToggle,
                null);

        // Add the side nav options fragment to the left nav drawer.
        if (_navBar.LeftNavBarButton != null) {
            NavViewFragment navViewFragment = NavViewFragment.newInstance(
                    AppRouter.getRoute(_navBar.LeftNavBarButton.RouteKey).MobileModuleConfigId,
                    com.pelvalia.nav.R.layout.layout_navviewoption_sidenav,
                    2);

            // Replace the menu in the left nav drawer.
            if (!isFinishing()) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.side_nav_menu_container, navViewFragment, "SideNavMenu")
                        .commit();
            }
        }
    }
}
