/*
 * Decides which screen the app opens on. It first asks Firebase Dynamic Links for a pending link
 * in the launch intent and parses that link with handleDeepLink. If there is no pending data or
 * the lookup fails, goToInitialRoute reads the intent extras (a typed payload) and then the intent
 * data URI. handleDeepLink fills the qrCode, platformEventId and attendeeId fields. It then either
 * links the device through a background POST or routes to the last path segment of the link. The
 * paths that route through AppRouter usually call finish afterwards.
 */
package com.pelvalia.EAPlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.gson.Gson;
import com.pelvalia.mediashare.MediaShareActivity;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.MobileServicesApi;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzConsumer;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;
import com.pelvalia.mobilecore.repositories.PlatformEventRepository;

import java.net.URLDecoder;

import org.json.JSONObject;

public class StartupActivity extends Activity {
    /**
     * These three fields are rewritten on every handleDeepLink call. A field is null when its
     * marker is missing from the link.
     */
    String qrCode;
    String platformEventId;
    String attendeeId;
    /**
     * These are the entry-point values matched by the switch in handleDeepLink.
     */
    public static final String ENTRY_POINT_AUTH = "auth";
    public static final String ENTRY_POINT_GOTO = "goto";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("DEBUG", "in oncreate");

        // The listeners are registered with this activity, so the Task API removes them when the
        // activity stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                        // Get deep link from result (may be null if no link is found)
                        if (pendingDynamicLinkData != null) {
                            Uri uri = pendingDynamicLinkData.getLink();
                            // Handle the deep link
                            if (uri != null) {
                                handleDeepLink(uri.toString());
                            }
                        } else {
                            goToInitialRoute();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w("DEBUG", "getDynamicLink:onFailure", e);
                        goToInitialRoute();
                    }
                });

    }

    private void goToInitialRoute() {
        Uri uri = getIntent().getData();

        JSONObject messageBody = new JSONObject();

        // Extras are copied into JSON so the payload can be read by key. A key that fails to copy
        // is printed and skipped.
        if (getIntent().getExtras() != null) {

            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                try {
                    messageBody.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // getString throws when "type" is absent, and the outer catch handles it. That
                // case, and any type other than viewMedia or deepLink, falls through to the
                // data-URI check below.
                String messageType = messageBody.getString("type");
                if (messageType.equalsIgnoreCase("viewMedia")) {
                    Context context = PelvaliaApplication.getCurrentApplication().getApplicationContext();
                    // The intent is built on the application context and carries
                    // FLAG_ACTIVITY_NEW_TASK. The whole payload travels as a JSON string in the
                    // remoteMessage extra.
                    Intent viewMediaIntent = new Intent(context, MediaShareActivity.class);
                    viewMediaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    viewMediaIntent.putExtra("remoteMessage", messageBody.toString());
                    startActivity(viewMediaIntent);
                    finish();
                    return;
                } else if (messageType.equalsIgnoreCase("deepLink")) {

                    String deepLinkRouteKey;
                    try {
                        deepLinkRouteKey = messageBody.getString("deepLinkTargetRoute");
                    }
                    catch (Exception ex) {
                        // A deepLink payload without deepLinkTargetRoute opens the default route
                        // instead.
                        deepLinkRouteKey = AppRouter.getDefaultRoute().RouteKey;
                    }

                    AppRouter.routeTo(this, deepLinkRouteKey);
                    finish();
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // When there is no data URI, the app opens at the mobile app's StartupRouteKey.
        if(uri == null) {
            Log.d("DEBUG", "go to route");
            AppRouter.routeTo(this, MobileAppRepository.getMobileApp().StartupRouteKey);
            finish();
        } else {

            Log.d("DEBUG", "in init route " + uri.toString());

            String goToUrl = uri.toString();
            try {
                // Decoding turns escapes such as %3D back into "=" before handleDeepLink splits on
                // "=" and "&". If decoding fails, the raw string is kept.
                goToUrl = URLDecoder.decode(goToUrl, "UTF-8");
            }catch (Exception ex){

                ex.printStackTrace();
            }

            handleDeepLink(goToUrl);
        }
    }

    public void handleDeepLink(String goToUrl){

        try{
            // Each value is the text after the first marker, cut at the next delimiter. For
            // example, ".../thuziqr/ABC?platformEventId=7&attendeeId=9" gives "ABC", "7" and "9".
            // A missing marker leaves no element 1, and the resulting exception sets the field to
            // null.
            qrCode = goToUrl.split("thuziqr/")[1].split("\\?")[0];
        }
        catch (Exception ex) {
            qrCode = null;
        }

        try {
            platformEventId = goToUrl.split("platformEventId=")[1].split("&")[0];
        }
        catch (Exception ex){
            platformEventId = null;
        }

        try {
            attendeeId = goToUrl.split("attendeeId=")[1].split("&")[0];
        }
        catch (Exception ex){
            attendeeId = null;
        }

        // Only values that were found are added, so the body can be "{}".
        JSONObject linkDeviceRequest = new JSONObject();
        try {
            if (qrCode != null) {
                linkDeviceRequest.put("QrCode", qrCode);
            }
            if (platformEventId != null) {
                linkDeviceRequest.put("PlatformEventId", platformEventId);
            }
            if (attendeeId != null) {
                linkDeviceRequest.put("AttendeeId", attendeeId);
            }
        }
        catch (Exception ex){}

        Log.d("DEBUG", "device id is " + CurrentUser.getDeviceId());

        // The test is a case-insensitive substring match over the whole URL, query included.
        // "auth" is checked second, so a URL containing both words counts as auth. With neither
        // word the switch does nothing and the activity stays open.
        String entryPoint = "default";

        //go-to-url contains "goto" route
        if(goToUrl.toLowerCase().contains("goto"))
            entryPoint = ENTRY_POINT_GOTO;

        //go-to-url contains "auth" route
        if(goToUrl.toLowerCase().contains("auth"))
            entryPoint = ENTRY_POINT_AUTH;

        switch (entryPoint){
            case (ENTRY_POINT_AUTH): //link device
                final String body = linkDeviceRequest.toString();
                // A link without an event id links for the current event.
                if (platformEventId != null && (CurrentUser.getCurrentPlatformEvent() == null || !CurrentUser.getCurrentPlatformEvent().Id.equals(platformEventId))) {
                    // When the link names an event that is not current, that event is fetched and
                    // made current before linkDevice runs. The body was captured earlier, so the
                    // request content does not change.
                    PlatformEventRepository.getPlatformEvent(platformEventId, new TzConsumer<PlatformEvent>() {
                        @Override
                        public void accept(PlatformEvent platformEvent) {
                            CurrentUser.setCurrentPlatformEvent(platformEvent);
                            linkDevice(body);
                        }
                    });
                } else {
                    linkDevice(body);
                }
                break;
            case (ENTRY_POINT_GOTO): //route to the key at the end of the url
                String[] urlElements = goToUrl.split("/");
                //take last string after last / as key
                String referralRoute = AppRouter.getDefaultRoute().RouteKey;
                if (urlElements.length > 0)
                    referralRoute = urlElements[urlElements.length - 1];
                AppRouter.routeTo(this, referralRoute);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the body to Registration/LinkDevice on a new thread and parses the reply with Gson
     * into LinkDeviceResult. On success it stores the returned QR code for the current user,
     * routes to the default route and finishes. When Success is false it routes without finishing.
     * Any exception, including a null result, is logged and then routed and finished the same way
     * as success.
     */
    public void linkDevice(final String jsonBody){

        // The activity is kept in a variable because "this" inside the Runnable refers to the
        // Runnable.
        final StartupActivity activity = this;

        new Thread(new Runnable() {
            public void run() {
                try {
                    String response = MobileServicesApi.postToApi("Registration/LinkDevice", jsonBody);
                    Gson gson = new Gson();
                    LinkDeviceResult result = gson.fromJson(response, LinkDeviceResult.class);
                    if (result.Success) {
                        CurrentUser.setCurrentQRCode(result.QrCode);
                        AppRouter.routeTo(activity, AppRouter.getDefaultRoute().RouteKey);
                        finish();

                    } else {
                        Log.d("DEBUG", "error linking device");
                        AppRouter.routeTo(activity, AppRouter.getDefaultRoute().RouteKey);
                    }
                } catch (Exception ex) {
                    PelvaliaApplication.logError(ex);
                    AppRouter.routeTo(activity, AppRouter.getDefaultRoute().RouteKey);
                    finish();
                }
            }
        }).start();
    }

}
