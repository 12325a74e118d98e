package com.pelvalia.fancam.ui_gallery;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.pelvalia.fancam.models.FanCam;
import com.pelvalia.fancam.repositories.FanCamRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The FanCam is null until the repository posts it on EventBus. Any FanCam on the default bus is
 * accepted, whatever its id. It registers on EventBus when constructed, and its owner must call
 * onDestroy to unregister.
 */
public class PhotoViewModel extends BaseObservable
{
    private final String _photoPath;
    private final boolean _canSave;
    private FanCam _fanCam;

    PhotoViewModel(String fanCamId, String photoPath, boolean canSave)
    {
        _photoPath = photoPath;
        _canSave = canSave;

        EventBus.getDefault().register(this);
        FanCamRepository.getFanCamAsync(fanCamId);
    }

    @Bindable
    public FanCam getFanCam()
    {
        return _fanCam;
    }

    public String getPhotoPath()
    {
        return _photoPath;
    }

    public boolean getCanSave()
    {
        return _canSave;
    }

    @Subscribe
    public void onFanCamAvailable(FanCam fanCam)
    {
        _fanCam = fanCam;
        // Notifies all properties because the share binding reads both the FanCam and the photo
        // path.
        notifyChange();
    }

    void onDestroy()
    {
        EventBus.getDefault().unregister(this);
    }
}
