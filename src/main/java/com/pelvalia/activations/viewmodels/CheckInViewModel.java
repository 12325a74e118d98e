package com.pelvalia.activations.viewmodels;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.pelvalia.activations.jobs.CheckInJob;
import com.pelvalia.activations.models.CheckIn;
import com.pelvalia.activations.models.CheckInContent;
import com.pelvalia.activations.repositories.CheckInRepository;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * View model for one check-in screen. It handles only the first CheckIn posted after construction.
 * The context must be an AppCompatActivity, because dismissal and redisplay cast it to one.
 */
public class CheckInViewModel extends BaseObservable {

    // instance variables
    private Context _context;
    private CheckIn _lastCheckIn = null;
    private CheckInContent _checkInContent;


    public CheckInViewModel(Context context, String checkInKey) {
        super();

        // subscribe to event bus
        EventBus.getDefault().register(this);

        _context = context;
        // Registering on the bus before this request means a fast reply is not posted before
        // anyone listens.
        CheckInRepository.getCheckInAsync(checkInKey);
    }


    public void onDestroy() {

        // stop listening for messages
        EventBus.getDefault().unregister(this);

        // make sure activity is dismissed
        DismissCheckin();
        // With the context cleared, a later DismissCheckin, such as the one from the delayed
        // handler, returns early.
        _context = null;
    }


    @Subscribe
    public void onCheckInAvailable(final CheckIn checkIn) {

        // stop listening for messages; only wait for first one
        EventBus.getDefault().unregister(this);

        // get event info
        String notificationTitle = "";
        // Each lookup is guarded separately, so a missing title still lets the route key be read.
        // Any value that can't be read stays as the empty string.
        String notificationRouteKey = "";
        try {
            // handle all exceptions
            notificationTitle = checkIn.Notification.Text.Title.Text;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            notificationRouteKey = checkIn.Notification.TargetRouteKey;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // post event
        CheckInJob checkInJob = new CheckInJob(checkIn.CheckInAppId, notificationTitle, notificationRouteKey);
        // The job is queued before the display decision, so the check-in is recorded even when
        // DisplayDuration is 0.
        AppRouter.getJobManager().addJobInBackground(checkInJob);

        // This must be set before any dismissal, because DismissCheckin routes to this check-in's
        // OnCompletionRouteKey.
        _lastCheckIn = checkIn;

        // if this checkin is not supposed to be shown...
        if (checkIn.DisplayDuration == 0) {
            // ...just dismiss it
            DismissCheckin();
        }
        // otherwise, display this checkin
        else {

            // dismiss the checkin once its display duration has elapsed
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                // postDelayed takes milliseconds, so a DisplayDuration of 5000 dismisses after
                // five seconds.
                @Override
                public void run() {
                    DismissCheckin();
                }
            }, checkIn.DisplayDuration);

            // get connectivity status
            ConnectivityManager connectivityManager = (ConnectivityManager) PelvaliaApplication.getCurrentApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no active network. Each branch falls
            // back to the other content, so _checkInContent is null only when both are null.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            // if connected
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                // prefer online content for checkin
                if (checkIn.OnlineContent != null)
                    _checkInContent = checkIn.OnlineContent;
                else
                    _checkInContent = checkIn.OfflineContent;
            }
            // if not connected...
            else {
                // prefer offline content for checkin
                if (checkIn.OfflineContent != null)
                    _checkInContent = checkIn.OfflineContent;
                else
                    _checkInContent = checkIn.OnlineContent;
            }

            // this will cause the binding to re-display
            ((AppCompatActivity) _context).runOnUiThread(new Runnable() {
                // notifyChange with no field id refreshes every @Bindable getter. It runs on the
                // UI thread because EventBus delivers on the posting thread by default.
                @Override
                public void run() {

                    // notify databinding that the data has been changed
                    notifyChange();
                }
            });
        }
    }


    public void DismissCheckin() {

        // get a reference to our activity
        final AppCompatActivity parentActivity = (AppCompatActivity) _context;
        // This is null after onDestroy, so dismissal then does nothing.
        if (parentActivity == null)
            return;

        // on our UI thread...
        parentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no check-in has arrived, reading OnCompletionRouteKey throws, and finish is
                // skipped along with routing.
                try {
                    // An activity already finishing was dismissed, or left, before: no second route.
                    if (parentActivity.isFinishing())
                        return;

                    // route to the completion destination
                    AppRouter.routeTo(parentActivity, _lastCheckIn.OnCompletionRouteKey);

                    // close this activity, too
                    if (parentActivity != null)
                        parentActivity.finish();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Bindable
    public GraphicElement getBackground() {
        // The getters return null until content has been chosen, and bindings must accept that.
        if (_checkInContent == null)
            return null;
        return _checkInContent.Background;
    }


    @Bindable
    public LabelElement getTitle() {
        if (_checkInContent == null)
            return null;
        return _checkInContent.Title;
    }


    @Bindable
    public LabelElement getSubTitle() {
        if (_checkInContent == null)
            return null;
        return _checkInContent.SubTitle;
    }


    @Bindable
    public GraphicElement getAcquiredImage() {
        if (_checkInContent == null)
            return null;
        return _checkInContent.AcquiredImage;
    }

}
