/*
 * Backs the photo gallery grid. It holds the FanCam's layout template, the column count and the
 * list of photo file paths shown. The constructor registers on EventBus and requests the FanCam.
 * onFanCamAvailable then takes the template, column count and album name, lists the album folder,
 * and asks for the user's event photos. onEventPhotosRetrieved downloads each event photo into the
 * album and appends it to the list. Event photos are requested only once write permission is set
 * and an album name is known; setCanWrite and onFanCamAvailable both try, so either order works.
 * The owner must call onDestroy to unregister from the bus.
 */
package com.pelvalia.fancam.ui_gallery;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pelvalia.fancam.BR;
import com.pelvalia.fancam.PhotoHelper;
import com.pelvalia.fancam.models.FanCam;
import com.pelvalia.fancam.models.Photo;
import com.pelvalia.fancam.models.PhotoList;
import com.pelvalia.fancam.repositories.FanCamRepository;
import com.pelvalia.fancam.repositories.PhotoRepository;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.ExternalContent;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CameraRollPhotoListViewModel extends BaseObservable
{
    private final static String INSTANCE_STATE_COLUMN_COUNT = "camera-roll-photo-list-view-model-column_count";

    private String _fanCamId;
    private int _columnCount;
    private ArrayList<String> _photos = new ArrayList<>();
    private PhotoList _template;
    private String _albumName;
    private boolean _canWrite = false;

    CameraRollPhotoListViewModel(Bundle savedInstanceState, String fanCamId)
    {
        // Defaults to two columns, otherwise restores the saved value. onFanCamAvailable later
        // overwrites it with the template's default.
        if (savedInstanceState == null)
            _columnCount = 2;
        else
            _columnCount = savedInstanceState.getInt(INSTANCE_STATE_COLUMN_COUNT, 2);

        EventBus.getDefault().register(this);

        _fanCamId = fanCamId;
        FanCamRepository.getFanCamAsync(_fanCamId);
    }

    @Subscribe
    public void onFanCamAvailable(FanCam fanCam)
    {
        // There is no id check, so every FanCam posted on the default bus is taken.
        _template = fanCam.PhotoListTemplate;
        _columnCount = _template.DefaultPhotoColumnCount;
        _albumName = fanCam.AlbumName;
        loadPhotos();

        // Refreshes every bindable, including the template-backed getters that returned null until
        // now.
        notifyChange();

        getEventPhotos();
    }

    @Subscribe
    public void onEventPhotosRetrieved(Photo[] photos)
    {
        // The trailing separator lets album paths be built by plain concatenation below.
        String albumPath = PhotoHelper.getPhotoDirectory(_albumName) + File.separator;
        for(Photo platformPhoto : photos)
        {
            try
            {
                String filename = platformPhoto.ImageUrlHash + ".jpg";

                // Skips any hash that would add directories: for "a/b.jpg", getName gives "b.jpg",
                // the two differ, and the photo is skipped.
                if (!filename.equals(new File(filename).getName()))
                    continue;

                String albumFilename = albumPath + filename;

                // Already-listed files are skipped, so repeated deliveries or photos already in
                // the album are not downloaded twice.
                if (_photos.contains(albumFilename))
                    continue;

                URL photoUrl;

                if (platformPhoto.ImageUrl.contains("http"))
                    photoUrl = new URL(platformPhoto.ImageUrl);
                else
                    photoUrl = new URL("https:" + platformPhoto.ImageUrl);

                // The download first lands in the external content cache under this relative path
                // and is then moved into the album.
                String cachedPath = "platform_event_photos" + File.separator + filename;
                ExternalContent.populateCache(photoUrl, cachedPath);
                String fullCachedPath = ExternalContent.getAbsolutePath(cachedPath);

                File photo = new File(fullCachedPath);

                File albumFile = new File(albumFilename);

                // Fall back to copying when the cached file can't be moved into the album
                if (!photo.renameTo(albumFile))
                {
                    // After copying, the cache file is removed so only the album copy remains.
                    PhotoHelper.copyFile(PelvaliaApplication.getCurrentApplication(), photo, albumFile);
                    photo.delete();
                }

                // Downloaded photos go to the end of the list, after the reversed folder listing.
                _photos.add(albumFile.getPath());
            } catch (IOException e)
            {
                PelvaliaApplication.logError(e);
            }
        }
        // Sends one notification for the whole batch, which makes bindPhotos refresh the adapter.
        notifyPropertyChanged(BR.photos);
    }

    /**
     * The columnCount notification makes the fragment's binding adapter install a new layout
     * manager.
     */
    public void setColumnCount(int columnCount)
    {
        _columnCount = columnCount;
        notifyPropertyChanged(BR.columnCount);
    }

    /**
     * Each call retries the event-photo request, which getEventPhotos runs only when writing is
     * allowed and an album name is known.
     */
    void setCanWrite(boolean canWrite)
    {
        _canWrite = canWrite;
        getEventPhotos();
    }

    @Bindable
    public int getColumnCount()
    {
        return _columnCount;
    }

    @Bindable
    public ArrayList<String> getPhotos()
    {
        return _photos;
    }

    /**
     * This and the following template getters return null until the FanCam arrives, and binding
     * adapters receive that null.
     */
    @Bindable
    public GraphicElement getBackground()
    {
        if (_template == null)
            return null;
        else
            return _template.Background;
    }

    @Bindable
    public GraphicElement getButtonBar()
    {
        if (_template == null)
            return null;
        else
            return _template.ButtonBar;
    }

    @Bindable
    public ButtonElement getSingleColumnButton()
    {
        if (_template == null)
            return null;
        else
            return _template.SingleColumnButton;
    }

    @Bindable
    public ButtonElement getTwoColumnsButton()
    {
        if (_template == null)
            return null;
        else
            return _template.TwoColumnsButton;
    }

    @Bindable
    public ButtonElement getThreeColumnsButton()
    {
        if (_template == null)
            return null;
        else
            return _template.ThreeColumnsButton;
    }

    @Bindable
    public LabelElement getInstructions()
    {
        if (_template == null)
            return null;
        else
            return _template.Instructions;
    }

    @Bindable
    public GraphicElement getPhotoItemBackground()
    {
        if (_template == null)
            return null;
        else
            return _template.PhotoItemBackground;
    }

    String getFanCamId()
    {
        return _fanCamId;
    }

    /**
     * Only the column count survives recreation; the photos and template are fetched again.
     */
    void onSaveIntanceState(Bundle outState)
    {
        outState.putInt(INSTANCE_STATE_COLUMN_COUNT, _columnCount);
    }

    void onDestroy()
    {
        EventBus.getDefault().unregister(this);
    }

    void deletePhoto(String photoPath)
    {
        // Removes the first equal path in place, so the adapter's shared list shrinks as well.
        _photos.remove(photoPath);
        notifyPropertyChanged(BR.photos);
    }

    private void getEventPhotos()
    {
        // The album name is empty until onFanCamAvailable runs, so calls made earlier return here.
        if (!_canWrite || TextUtils.isEmpty(_albumName))
            return;

        PlatformEvent event = CurrentUser.getCurrentPlatformEvent();

        // Without a current platform event nothing is requested, and only the album's own files
        // are shown.
        if (event != null)
            PhotoRepository.loadMyEventPhotosAsync(event.Id, CurrentUser.getCurrentQRCode());
    }

    private void loadPhotos()
    {
        // Clearing first replaces the list's contents while keeping the same instance, which the
        // adapter relies on.
        _photos.clear();
        String albumPath = PhotoHelper.getPhotoDirectory(_albumName);

        File albumFile = new File(albumPath);
        if(albumFile.exists())
        {
            // listFiles returns null when the path is not a readable directory, and then the list
            // stays empty.
            File[] files = albumFile.listFiles();

            if (files != null)
            {
                for (File photo : files)
                {
                    Log.d("Pelvalia", photo.getPath());
                    _photos.add(photo.getPath());
                }
            }
            // Reverses whatever order listFiles returned; no sort is applied before this.
            Collections.reverse(_photos);
        }
    }
}
