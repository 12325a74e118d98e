package com.pelvalia.activations.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.pelvalia.activations.models.ScanToWin;
import com.pelvalia.activations.models.ScanToWinResult;
import com.pelvalia.activations.repositories.ScanToWinRepository;
import com.pelvalia.activations.services.ScanToWinService;
import com.pelvalia.mobilecore.AppRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Two-step flow: a ScanToWin event triggers doScanToWin, and the following ScanToWinResult event
 * completes the state. The view model stays registered for both until onDestroy.
 */
public class ScanToWinViewModel extends BaseObservable {

    // instance variables
    private ScanToWin _scanToWin;
    private ScanToWinResult _scanToWinResult;


    public ScanToWinViewModel(String scanToWinKey) {
        super();

        // register to receive message when data is available
        EventBus.getDefault().register(this);

        // download scan to win data
        ScanToWinRepository.getScanToWinAsync(scanToWinKey);
    }


    public void onDestroy() {

        // our work is finished; stop listening for messages
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onScanToWinAvailable(final ScanToWin scanToWin) {

        // notify databinding that the data has been changed
        _scanToWin = scanToWin;
        // Notifying now lets the route key bind early. getVideoUrl stays null until the result
        // also arrives.
        notifyChange();

        // request the scan to win result
        ScanToWinService.doScanToWin(scanToWin.ScanToWinAppId);
    }


    @Subscribe
    public void onScanToWinResultAvailable(final ScanToWinResult scanToWinResult) {

        // notify databinding that the data has been changed
        _scanToWinResult = scanToWinResult;
        notifyChange();

        // send notification to let user know something happened
        sendNotification();
    }


    @Bindable
    public String getVideoUrl() {

        // if we have not yet downloaded this event's data...
        // or if we have not yet received the result...
        if (_scanToWin == null || _scanToWinResult == null)
            return null;

        // return the video
        if (_scanToWinResult.RepeatWinner)
            return _scanToWin.WinVideoURL;

        else if (_scanToWinResult.Winner)
            return _scanToWin.WinVideoURL;

        else
            return _scanToWin.LoseVideoURL;
    }


    @Bindable
    public String getOnCompletionRouteKey() {
        if (_scanToWin == null)
            return null;

        return _scanToWin.OnCompletionRouteKey;
    }


    /**
     * Nothing is sent unless both objects are present. The success path also requires
     * _scanToWin.Notification and its Title to be non-null.
     */
    private void sendNotification() {

        // if data is not available yet...
        if (_scanToWin == null || _scanToWinResult == null)
            // don't bother
            return;

        // if the scan to win attempt was successful...
        if (_scanToWinResult.Success) {

            // use the result message as the notification title, scan to win title as body
            AppRouter.sendNotification(_scanToWinResult.Message, _scanToWin.Notification.Text.Title.Text, null, _scanToWin.Notification.TargetRouteKey);
        }

        // if there was a problem with the scan to win attempt...
        else {
            // send message saying we were unable to finish at this time
            AppRouter.sendNotification("ScanToWin is currently unavailable. Try again later.", _scanToWinResult.Message, null);
        }
    }

}
