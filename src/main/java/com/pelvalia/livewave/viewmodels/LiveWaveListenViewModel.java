/*
 * Exposes a loaded live-wave listen to data binding. Construction subscribes to the default
 * EventBus and asks the repository to load the item; the first delivered item is stored and all
 * bindings refreshed. Until then each getter returns a placeholder.
 */
package com.pelvalia.livewave.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.pelvalia.livewave.models.LiveWaveListen;
import com.pelvalia.livewave.repositories.LiveWaveListenRepository;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveWaveListenViewModel extends BaseObservable
{
    private LiveWaveListen _liveWaveListen;

    public LiveWaveListenViewModel(String liveWaveListenId)
    {
        // Registering before the load starts means the posted item cannot arrive before this
        // object is subscribed.
        EventBus.getDefault().register(this);

        LiveWaveListenRepository.getLiveWaveListenAsync(liveWaveListenId);
    }

    @Bindable
    public GraphicElement getBackground()
    {
        if(_liveWaveListen == null)
            return null;

        return _liveWaveListen.Background;
    }

    @Bindable
    public String getAnimationType()
    {
        if(_liveWaveListen == null)
            return null;

        return _liveWaveListen.AnimationType;
    }

    @Bindable
    public int getAnimationDuration()
    {
        // Placeholder duration in milliseconds, used until the item arrives.
        if(_liveWaveListen == null)
            return 10000;

        return _liveWaveListen.AnimationDuration;
    }

    @Bindable
    public GraphicElement getAnimationImage()
    {
        if(_liveWaveListen == null)
            return null;

        return _liveWaveListen.AnimationImage;
    }

    @Bindable
    public String getStatusText()
    {
        return "Listening...";
    }

    @Bindable
    public LabelElement getStatus()
    {
        if(_liveWaveListen == null)
            return null;

        return _liveWaveListen.Status;
    }

    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
    }

    /**
     * With EventBus's default posting thread mode this runs on the repository's loader thread; it
     * unsubscribes on the first item, so later posts of the same type do not replace it.
     */
    @Subscribe
    public void onLiveWaveAvailable(LiveWaveListen liveWaveListen)
    {
        EventBus.getDefault().unregister(this);
        _liveWaveListen = liveWaveListen;
        notifyChange(); //Tell data binding to re-evaluate all @Bindable elements on this object.
    }
}
