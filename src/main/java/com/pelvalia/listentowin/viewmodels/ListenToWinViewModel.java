/*
 * Runs a listen-to-win round through the default EventBus. The constructor registers and asks the
 * repository for the record. When the record arrives it is stored, the bound media is refreshed,
 * and one second later the service is asked, on the main thread, to run the round for its
 * ScanToWinAppId. The result event then attaches to the record, refreshes the media again and
 * posts a notification. onDestroy must be called to unregister, or the bus keeps this object
 * reachable and delivering to it.
 */
package com.pelvalia.listentowin.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Handler;
import android.os.Looper;

import com.pelvalia.listentowin.BR;
import com.pelvalia.listentowin.models.ListenToWin;
import com.pelvalia.listentowin.models.ListenToWinResult;
import com.pelvalia.listentowin.repositories.ListenToWinRepository;
import com.pelvalia.listentowin.services.ListenToWinService;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.GraphicElementNoLoopingVideo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ListenToWinViewModel extends BaseObservable
{
    private ListenToWin _ListenToWin;
    private ListenToWinResult _ListenToWinResult;

    // ------------------------------------------------------------

    public ListenToWinViewModel(String listenToWinId)
    {
        // Registers before making the request, so that a reply posted during the request still
        // finds a subscriber.
        EventBus.getDefault().register(this);

        // Find listen to win from the ID
        ListenToWinRepository.getListenToWinAsync(listenToWinId);
    }

    // ------------------------------------------------------------

    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
    }

    // ------------------------------------------------------------

    @Subscribe
    public void onListenToWinAvailable(ListenToWin listenToWin) {
        _ListenToWin = listenToWin;
        // Drops any result left on the record from an earlier round; the new one is attached when
        // its result event arrives.
        _ListenToWin.result = null;
        if (_ListenToWin.CheckingWinnerVideo != null) {
            // Only one property is notified: video when a checking video exists, image otherwise.
            notifyPropertyChanged(BR.displayVideo);
        } else {
            notifyPropertyChanged(BR.displayImage);
        }

        // EventBus delivers on the posting thread by default, so the main looper pins down which
        // thread the service call runs on.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                ListenToWinService.doListenToWin(_ListenToWin.ScanToWinAppId);
            }
        };
        mainHandler.postDelayed(myRunnable, 1000);
    }

    // ------------------------------------------------------------

    @Subscribe
    public void onListenToWinResultAvailable(ListenToWinResult listenToWinResult) {
        _ListenToWinResult = listenToWinResult;
        _ListenToWin.result = listenToWinResult;
        // Picks the outcome video by Winner; for example, Winner true with a null WinnerVideo
        // notifies displayImage instead.
        if ((listenToWinResult.Winner ? _ListenToWin.WinnerVideo : _ListenToWin.LoserVideo) != null) {
            notifyPropertyChanged(BR.displayVideo);
        } else {
            notifyPropertyChanged(BR.displayImage);
        }
        sendNotification();
    }

    // ------------------------------------------------------------

    public boolean getListenToWinWinner() {
        // Needs a result to have arrived; getDisplayImage only calls this after checking that it
        // has.
        return _ListenToWinResult.Winner;
    }

    // ------------------------------------------------------------

    @Bindable
    public GraphicElement getDisplayImage() {
        // Null until the record arrives, then the checking image until the result comes, then the
        // winner or loser image; for example, Winner false gives LoserImage.
        if (_ListenToWin == null) {
            return null;
        }
        else if (_ListenToWinResult == null) {
            if (_ListenToWin.CheckingWinnerImage != null) {
                return _ListenToWin.CheckingWinnerImage;
            }
            else {
                return null;
            }
        }
        else if (getListenToWinWinner()) {
            return _ListenToWin.WinnerImage;
        }
        else {
            return _ListenToWin.LoserImage;
        }
    }

    // ------------------------------------------------------------

    @Bindable
    public GraphicElementNoLoopingVideo getDisplayVideo() {
        // Same three stages as getDisplayImage, but over the video fields.
        if (_ListenToWin == null) {
            return null;
        }
        else if (_ListenToWinResult == null) {
            if (_ListenToWin.CheckingWinnerVideo != null) {
                return _ListenToWin.CheckingWinnerVideo;
            }
            else {
                return null;
            }
        }
        else if (_ListenToWinResult.Winner) {
            return _ListenToWin.WinnerVideo;
        }
        else {
            return _ListenToWin.LoserVideo;
        }
    }

    // ------------------------------------------------------------

    @Bindable
    public String getOnCompletionRouteKey() {
        if (_ListenToWin == null) {
            return null;
        }
        return _ListenToWin.OnCompletionRouteKey;
    }

    // ------------------------------------------------------------
    // HELPERS
    // ------------------------------------------------------------

    private void sendNotification() {
        if (_ListenToWin == null || _ListenToWinResult == null) {
            return;
        }

        // On success, the result's message goes out with the record's notification title text and
        // target route key. Any exception from reaching those nested fields or from sending is
        // printed, not thrown.
        if (_ListenToWinResult.Success) {
            try {
                AppRouter.sendNotification(_ListenToWinResult.Message,
                                           _ListenToWin.Notification.Text.Title.Text,
                                           null,
                                           _ListenToWin.Notification.TargetRouteKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // On failure, a fixed unavailable text goes out with the result's message and no
            // target route.
            AppRouter.sendNotification("ListenToWin is currently unavailable. Try again later.", _ListenToWinResult.Message, null);
        }
    }
}
