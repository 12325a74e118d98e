/*
 * A horizontal bar that inflates save, email, Facebook, Twitter and an optional test button and
 * sends a local photo or a share link to those services. Construction reads styled attributes to
 * choose which buttons appear and the initial share type, sets up the Facebook share dialog, and
 * sets up the Twitter composer and an upload broadcast receiver only when consumer credentials
 * exist. Shown buttons start disabled; activateShare stores the file name, log source and
 * per-platform texts, then enables them. The email and link paths disable the buttons and show the
 * spinner, and they are re-enabled after email launches, from Facebook callbacks, or from Twitter
 * upload broadcasts. The host must forward onActivityResult, register and unregister the Twitter
 * receiver, and deliver ShareUrlResponse events.
 */
package com.pelvalia.fancam.ui_sharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.pelvalia.fancam.R;
import com.pelvalia.fancam.eventBusMessages.ShareUrlResponse;
import com.pelvalia.fancam.repositories.PhotoRepository;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.UIHelper;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class ShareView extends RelativeLayout {

    /**
     * Kept from init and used for package manager queries and alert dialogs, while other calls use
     * getContext().
     */
    private Context _context;

    private ImageButton _saveButton;
    private ImageButton _emailButton;
    private ImageButton _facebookButton;
    private ImageButton _twitterButton;
    private ProgressBar _spinner;
    /**
     * Created in initializeFacebook; results reach it only through onActivityResult, which is what
     * makes the share dialog callbacks fire.
     */
    private CallbackManager _callbackManager;
    /**
     * Stays null when the Twitter key or secret is empty, which turns registerTwitterReceiver and
     * unregisterTwitterReceiver into no-ops.
     */
    private BroadcastReceiver _twitterReceiver;
    private ShareDialog _shareDialog;

    /**
     * Value matches the integer stored in the share_type styled attribute, and from maps that
     * integer back to a constant.
     */
    public enum ShareType {
        MEDIA(0),
        URL(1);

        /**
         * Filled by the static block below; SparseArray.get returns null for a missing key, so
         * from(1) gives URL while from(5) gives null.
         */
        private static final SparseArray<ShareType> _map = new SparseArray();
        public final int Value;

        static {
            for (ShareType type : ShareType.values()) {
                _map.put(type.Value, type);
            }
        }

        ShareType(int value) {
            Value = value;
        }

        public static ShareType from(int value) {
            return(_map.get(value));
        }
    }

    /**
     * Passed as the first argument to every PhotoRepository.logPhotoShare call, and replaced by
     * activateShare.
     */
    private String _source = "Unspecified";
    private String _photoFilename;

    private String _fbShareTitle;
    private String _tw_shareTitle;
    private String _emailShareTitle;

    private String _fbShareDesc;
    private String _tw_shareDesc;
    private String _emailShareDesc;

    /**
     * Overwritten first by the share_type attribute in init and again by each activateShare call;
     * the Facebook and Twitter click handlers switch on it.
     */
    private ShareType _shareType = ShareType.URL;

    /**
     * Compared with ShareUrlResponse.Platform in onShareUrlReceived; any other platform value
     * matches no case and is ignored.
     */
    private static final String SHARE_PLATFORM_FACEBOOK = "facebook";
    private static final String SHARE_PLATFORM_TWITTER = "twitter";
    private static final String SHARE_PLATFORM_EMAIL = "email";

    /**
     * Every constructor calls init; with null attrs, the defaults read in init apply, so all
     * buttons except test are shown.
     */
    public ShareView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Passing true reinstalls the placeholder listener and disables the button, so call
     * setSaveOnClickListener and activateShare after this.
     */
    public void setSave(boolean set) {
        setupSaveButton(set);
        invalidate();
        requestLayout();
    }

    /**
     * Must be called from the host Activity's onActivityResult; otherwise the Facebook callbacks
     * never run and buttons disabled by a Facebook link share stay disabled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        _callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Listens for the tweet composer's upload success and failure actions, which are the only
     * events that re-enable the buttons after a Twitter link share.
     */
    public void registerTwitterReceiver(Activity activity) {
        if (_twitterReceiver != null) {
            IntentFilter intents = new IntentFilter();
            intents.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS");
            intents.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE");
            activity.registerReceiver(_twitterReceiver, intents);
        }
    }

    public void unregisterTwitterReceiver(Activity activity) {
        if (_twitterReceiver != null) {
            activity.unregisterReceiver(_twitterReceiver);
        }
    }

    /**
     * Parameters map by platform: shareTitle and shareDesc go to Facebook, tweetText and tweetDesc
     * go to Twitter, and shareSubject and shareBody go to email. Enabling also touches buttons
     * hidden by attributes, but GONE keeps them off screen.
     */
    public void activateShare(
        String photoFilename, String source, ShareType shareType,
        String shareTitle, String tweetText, String shareSubject,
        String shareDesc, String tweetDesc, String shareBody
    ) {
        setVisibility(View.VISIBLE);
        _photoFilename = photoFilename;

        _source = source;
        _shareType = shareType;

        _fbShareTitle = shareTitle;
        _tw_shareTitle = tweetText;
        _emailShareTitle = shareSubject;

        _fbShareDesc = shareDesc;
        _tw_shareDesc = tweetDesc;
        _emailShareDesc = shareBody;

        toggleButtons(true);
    }

    /**
     * Runs only while this view is registered with the EventBus; the email branch ignores ShareUrl
     * and attaches the local file instead.
     */
    @Subscribe
    public void onShareUrlReceived(ShareUrlResponse response) {
        switch (response.Platform) {
            case SHARE_PLATFORM_FACEBOOK:
                sharePhotoUrlFacebook(response.ShareUrl);
                break;
            case SHARE_PLATFORM_TWITTER:
                sharePhotoUrlTwitter(response.ShareUrl);
                break;
            case SHARE_PLATFORM_EMAIL:
                sharePhotoEmail();
                break;
        }
    }

    /**
     * Disabled buttons are dimmed to a quarter opacity while the spinner shows, so repeated taps
     * cannot start a second share while one is pending.
     */
    private void toggleButtons(boolean enabled) {
        if (enabled) {
            // Hide the progress spinner
            _spinner.setVisibility(View.GONE);

            // Set visual feedback to indicate the buttons are enabled
            _saveButton.setAlpha(1.0f);
            _saveButton.setEnabled(true);
            _emailButton.setAlpha(1.0f);
            _emailButton.setEnabled(true);
            _facebookButton.setAlpha(1.0f);
            _facebookButton.setEnabled(true);
            _twitterButton.setAlpha(1.0f);
            _twitterButton.setEnabled(true);
        } else {
            // Show the progress spinner
            _spinner.setVisibility(View.VISIBLE);

            // Set visual feedback to indicate the buttons are disabled
            _saveButton.setAlpha(0.25f);
            _saveButton.setEnabled(false);
            _emailButton.setAlpha(0.25f);
            _emailButton.setEnabled(false);
            _facebookButton.setAlpha(0.25f);
            _facebookButton.setEnabled(false);
            _twitterButton.setAlpha(0.25f);
            _twitterButton.setEnabled(false);
        }
    }

    /**
     * The Facebook and Twitter setup runs before inflation because the click handlers later rely
     * on _shareDialog and the Fabric kits.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Capture context for later use
        _context = context;

        // Prepare the button handlers
        initializeFacebook();
        initializeTwitter();
        setGravity(CENTER_HORIZONTAL);

        // Load attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(
            attrs, R.styleable.ShareView, defStyleAttr, 0
        );

        // Read our custom properties and defaults
        boolean showEmail = a.getBoolean(R.styleable.ShareView_email, true);
        boolean showFacebook = a.getBoolean(R.styleable.ShareView_facebook, true);
        boolean showTwitter = a.getBoolean(R.styleable.ShareView_twitter, true);
        boolean showSave = a.getBoolean(R.styleable.ShareView_save, true);
        boolean showTest = a.getBoolean(R.styleable.ShareView_test, false);
        // A share_type value other than 0 or 1 makes from return null, leaving _shareType null.
        _shareType = ShareType.from(a.getInteger(
            R.styleable.ShareView_share_type, ShareType.URL.Value
        ));

        // The TypedArray must be recycled once read; all values are copied into locals first.
        a.recycle();

        setupSocialButtons(context, showEmail, showFacebook, showTwitter, showSave, showTest);

        // Logged once per constructed view, not per share.
        PelvaliaApplication.logAppEvent("FanCamShare");
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the chooser to mail handlers. Subject, body and
     * attachment come from activateShare. No result is awaited, so the share is logged and the
     * buttons are re-enabled as soon as the chooser starts, whether or not mail is sent.
     */
    private void sharePhotoEmail() {
        toggleButtons(false);

        Uri uri = Uri.parse("file:///" + _photoFilename);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, _emailShareTitle);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, _emailShareDesc);
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        getContext().startActivity(Intent.createChooser(emailIntent, "Select Email App"));

        PhotoRepository.logPhotoShare(_source, "Email", "");
        toggleButtons(true);
    }

    /**
     * Facebook is treated as installed when any activity that handles a plain-text ACTION_SEND
     * belongs to a package whose lowercased name starts with "com.facebook". If none is found, an
     * alert is shown and the buttons are re-enabled at once. Otherwise the buttons stay disabled
     * until a share dialog callback fires.
     */
    private void sharePhotoUrlFacebook(String shareUrl) {
        toggleButtons(false);

        // Is Facebook installed?
        boolean installed = false;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl);

        List<ResolveInfo> matches = _context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook")) {
                installed = true;
                break;
            }
        }

        // Show a dialog if the Facebook app is not installed
        if (installed == false) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
            alertDialogBuilder.setMessage("The Facebook app must be installed to share photos.");

            alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {}
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            toggleButtons(true);
            return;
        }

        // The link preview uses the Facebook title and description that activateShare stored.
        ShareLinkContent content = new ShareLinkContent.Builder()
            .setContentUrl(Uri.parse(shareUrl))
            .setContentTitle(_fbShareTitle)
            .setContentDescription(_fbShareDesc)
            .build();

        _shareDialog.show(content);
    }

    /**
     * Same installation check as the link path; the filename in EXTRA_TEXT serves only the
     * activity query. The button state is left unchanged here, so no callback is needed to restore
     * it.
     */
    private void sharePhotoMediaFacebook(String filename) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, filename);

        // Is Facebook installed?
        boolean installed = false;
        PackageManager pm = _context.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook")) {
                installed = true;
                break;
            }
        }

        // Show a dialog if the Facebook app is not installed
        if (installed == false) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
            alertDialogBuilder.setMessage("The Facebook app must be installed to share photos.");

            alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {}
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            return;
        }

        SharePhoto photo = new SharePhoto.Builder()
            .setImageUrl(Uri.parse("file:///" + filename))
            .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
            .addPhoto(photo)
            .build();

        _shareDialog.show(content);
    }

    /**
     * The tweet text is only the share URL. The buttons come back when the receiver sees an upload
     * broadcast, which also requires registerTwitterReceiver.
     */
    private void sharePhotoUrlTwitter(String shareUrl) {
        toggleButtons(false);
        new TweetComposer.Builder(getContext())
            .text(shareUrl)
            .show();
    }

    /**
     * The filename is parsed as-is into the image Uri, without the file prefix used by the
     * Facebook and email paths.
     */
    private void sharePhotoMediaTwitter(String filename) {
        new TweetComposer.Builder(getContext())
            .image(Uri.parse(filename))
            .show();
    }

    /**
     * Replaces the placeholder listener from setupSaveButton; the button remains disabled until
     * activateShare enables it.
     */
    public void setSaveOnClickListener(OnClickListener listener) {
        _saveButton.setOnClickListener(listener);
    }

    /**
     * Inflates share_view into this layout. Each requested button gets a listener and starts
     * disabled, and each unrequested one is set to GONE.
     */
    private void setupSocialButtons(
        Context context, boolean showEmail, boolean showFacebook, boolean showTwitter,
        boolean showSave, boolean showTest
    ) {
        // Inflate the layout
        View view = inflate(context, R.layout.share_view, this);

        // Save a reference to the progress spinner
        _spinner = view.findViewById(R.id.spinner);

        // Save button
        setupSaveButton(showSave);

        // Email button
        _emailButton = view.findViewById(R.id.email);
        if (showEmail) {
            _emailButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePhotoEmail();
                }
            });
            _emailButton.setEnabled(false);
        } else {
            _emailButton.setVisibility(View.GONE);
        }

        // Facebook button
        _facebookButton = view.findViewById(R.id.facebook);
        if (showFacebook) {
            _facebookButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here only MEDIA shares directly; link sharing reaches Facebook through
                    // onShareUrlReceived instead.
                    switch (_shareType) {
                        case URL:
                            break;
                        case MEDIA:
                            sharePhotoMediaFacebook(_photoFilename);
                            break;
                    }
                }
            });
            _facebookButton.setEnabled(false);
        } else {
            _facebookButton.setVisibility(View.GONE);
        }

        // Twitter button
        _twitterButton = view.findViewById(R.id.twitter);
        if (showTwitter) {
            _twitterButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here only MEDIA shares directly; link sharing reaches Twitter through
                    // onShareUrlReceived instead.
                    switch (_shareType) {
                        case URL:
                            break;
                        case MEDIA:
                            sharePhotoMediaTwitter(_photoFilename);
                            break;
                    }
                }
            });
            _twitterButton.setEnabled(false);
        } else {
            _twitterButton.setVisibility(View.GONE);
        }

        // Test button
        ImageButton testButton = view.findViewById(R.id.test);
        // Shown only when the test attribute is true; its click throws an unchecked
        // RuntimeException out of the click handler.
        if (showTest) {
            testButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    throw new RuntimeException("This is a crash");
                }
            });
        } else {
            testButton.setVisibility(View.GONE);
        }

        // Requested after the button visibilities change so the layout is re-measured without the
        // GONE buttons.
        invalidate();
        requestLayout();
    }

    /**
     * Uses findViewById on this view, so it needs share_view already inflated; setSave relies on
     * that after construction. The placeholder listener shows a toast and logs an error until a
     * real listener is set.
     */
    private void setupSaveButton(boolean showSave) {
        // Save button
        _saveButton = findViewById(R.id.save);
        if (showSave) {
            _saveButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getContext(), "saveOnClickListener not set.", Toast.LENGTH_LONG).show();
                    Log.e("Examplesoft", "saveOnClickListener must be set when the Save button is shown.");
                }
            });
            _saveButton.setEnabled(false);
        } else {
            _saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * The SDK is initialised with the application context, while the dialog is bound to the
     * Activity that UIHelper finds for this view. Every callback outcome re-enables the buttons,
     * and only success is logged, with the post id.
     */
    private void initializeFacebook() {
        FacebookSdk.sdkInitialize(getContext().getApplicationContext());
        _callbackManager = CallbackManager.Factory.create();
        _shareDialog = new ShareDialog(UIHelper.getActivity(this));
        _shareDialog.registerCallback(_callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                PhotoRepository.logPhotoShare(_source, "Facebook", "PostId=" + result.getPostId());
                toggleButtons(true);
            }

            @Override
            public void onCancel() {
                toggleButtons(true);
            }

            @Override
            public void onError(FacebookException error) {
                toggleButtons(true);
            }
        });
    }

    /**
     * Both credentials come from the mobile app record; if either is null or empty, setup stops
     * before Fabric is started, so no Twitter kits and no receiver exist.
     */
    private void initializeTwitter() {
        String twitterConsumerKey = MobileAppRepository.getMobileApp().TwitterConsumerKey;
        String twitterConsumerSecret = MobileAppRepository.getMobileApp().TwitterConsumerSecret;

        if (TextUtils.isEmpty(twitterConsumerKey) || TextUtils.isEmpty(twitterConsumerSecret)) {
            return;
        }

        TwitterAuthConfig tw_authConfig = new TwitterAuthConfig(twitterConsumerKey, twitterConsumerSecret);
        // Registers the TwitterCore and TweetComposer kits; TweetComposer.Builder in the share
        // methods uses them.
        Fabric.with(getContext().getApplicationContext(), new TwitterCore(tw_authConfig), new TweetComposer());

        // On success the tweet id extra is logged; Bundle.getLong returns 0 when the extra is
        // absent. Any received action re-enables the buttons.
        _twitterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final Bundle extras = intent.getExtras();
                String action = intent.getAction();
                switch (action) {
                    case "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS":
                        Long tweetId = extras.getLong("EXTRA_TWEET_ID");
                        PhotoRepository.logPhotoShare(
                            _source, "Twitter", "TweetId=" + Long.toString(tweetId)
                        );
                        break;
                    case "com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE":
                        break;
                }

                toggleButtons(true);
            }
        };
    }
}
