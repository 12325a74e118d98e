/*
 * Backs a data-bound event pass screen. The constructor subscribes to the default EventBus and
 * starts asynchronous loads of the user profile, the mobile app and the live-wave cache. When a
 * UserProfile event arrives, onUserProfileAvailable keeps its template, picks the listening or
 * not-listening media depending on whether RECORD_AUDIO is granted, builds the QR code image, and
 * fires change notifications so bound views read the getters again. fragmentResumed repeats the
 * media choice, and onDestroy must be called to unsubscribe. Until a profile arrives, every
 * template getter returns null.
 */
package com.pelvalia.userreg.viewmodels;

import android.Manifest;
import android.content.pm.PackageManager;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.models.User;
import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.GraphicLayeredAnimationElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;
import com.pelvalia.mobilecore.repositories.LiveWaveRepository;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;
import com.pelvalia.userreg.BR;
import com.pelvalia.userreg.models.EventPass;
import com.pelvalia.userreg.models.UserProfile;
import com.pelvalia.userreg.repositories.UserProfileRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventPassViewModel extends BaseObservable {
    /**
     * Built once per profile event from the QR code in CurrentUser; null until then, or if
     * building fails.
     */
    private Drawable _qrCodeDrawable;
    private boolean _showVideo;
    /**
     * The profile's template. The permission logic overwrites its Video and Animation fields in
     * place.
     */
    private EventPass _template;

    public EventPassViewModel(String userId) {
        // Subscribing comes before the loads are started, so a profile posted as soon as loading
        // completes is delivered to onUserProfileAvailable.
        EventBus.getDefault().register(this);
        UserProfileRepository.getUserProfileAsync(userId);
        MobileAppRepository.reinitializeMobileAppAsync(null);
        // Reads LiveWaveId from whatever mobile app getMobileApp returns at this moment, not from
        // the reinitialization just requested.
        LiveWaveRepository.refreshCacheAsync(MobileAppRepository.getMobileApp().LiveWaveId);
    }

    public String getUserFullName() {
        User user = CurrentUser.getCurrentUser();
        if (user == null)
            return null;
        return String.format("%s %s", user.FirstName, user.LastName);
    }

    @Bindable
    public GraphicElement getBackground() {
        if (_template == null)
            return null;

        return _template.Background;
    }

    /**
     * Recomputed on every call: true only when the template has an animated background and a Video
     * has been chosen.
     */
    @Bindable
    public boolean getShowVideo() {
        if (getVideo() != null) {
            _showVideo = true;
        } else {
            _showVideo = false;
        }

        return _showVideo;
    }

    /**
     * Video is filled only by the permission choice in onUserProfileAvailable or fragmentResumed,
     * copying the listening or not-listening variant.
     */
    @Bindable
    public GraphicElement getVideo() {
        if (_template == null)
            return null;

        if (_template.HasAnimatedBackground) {
            return _template.Video;
        } else {
            return null;
        }
    }

    /**
     * This and the other animation-only getters return null whenever HasAnimatedBackground is
     * false, even if the template field is set.
     */
    @Bindable
    public GraphicElement getListeningVideo() {
        if (_template == null)
            return null;

        if (_template.HasAnimatedBackground) {
            return _template.ListeningVideo;
        } else {
            return null;
        }
    }

    @Bindable
    public GraphicElement getNotListeningVideo() {
        if (_template == null)
            return null;

        if (_template.HasAnimatedBackground) {
            return _template.NotListeningVideo;
        } else {
            return null;
        }
    }

    @Bindable
    public GraphicElement getQrCodeFrame() {
        if (_template == null)
            return null;

        return _template.QrCodeFrame;
    }

    @Bindable
    public LabelElement getTitleLayout() {
        if (_template == null)
            return null;

        return _template.Title;
    }

    @Bindable
    public LabelElement getSubTitleLayout() {
        if (_template == null)
            return null;

        return _template.SubTitle;
    }

    @Bindable
    public LabelElement getUserFullNameLayout() {
        if (_template == null)
            return null;

        return _template.UserFullName;
    }

    @Bindable
    public ButtonElement getScanButtonLayout() {
        if (_template == null)
            return null;

        return _template.ScanButton;
    }

    @Bindable
    public GraphicLayeredAnimationElement getAnimation() {
        if (_template == null)
            return null;

        if (_template.HasAnimatedBackground) {
            return _template.Animation;
        } else {
            return null;
        }
    }

    @Bindable
    public GraphicLayeredAnimationElement getListeningAnimation() {
        if (_template == null)
            return null;

        if (_template.HasAnimatedBackground) {
            return _template.ListeningAnimation;
        } else {
            return null;
        }
    }

    @Bindable
    public GraphicLayeredAnimationElement getNotListeningAnimation() {
        if (_template == null)
            return null;

        if (_template.HasAnimatedBackground) {
            return _template.NotListeningAnimation;
        } else {
            return null;
        }
    }

    @Bindable
    public Drawable getQrCode() {
        return _qrCodeDrawable;
    }

    /**
     * EventBus calls this on the thread that posted the profile. notifyChange invalidates every
     * binding, and the calls after it name the layout properties one by one.
     */
    @Subscribe
    public void onUserProfileAvailable(UserProfile profile) {
        _template = profile.EventPassTemplate;

        notifyChange();
        notifyPropertyChanged(BR.qrCodeFrame);
        notifyPropertyChanged(BR.titleLayout);
        notifyPropertyChanged(BR.subTitleLayout);
        notifyPropertyChanged(BR.userFullNameLayout);
        notifyPropertyChanged(BR.scanButtonLayout);

        // Without RECORD_AUDIO the not-listening media are shown, otherwise the listening ones.
        // Static backgrounds only refresh the background binding.
        if (profile.EventPassTemplate.HasAnimatedBackground) {
            if (ContextCompat.checkSelfPermission(PelvaliaApplication.getCurrentApplication().getApplicationContext(),
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                _template.Video = _template.NotListeningVideo;
                _template.Animation = _template.NotListeningAnimation;
            } else {
                _template.Video = _template.ListeningVideo;
                _template.Animation = _template.ListeningAnimation;
            }

            notifyPropertyChanged(BR.video);
            notifyPropertyChanged(BR.animation);
        } else {
            notifyPropertyChanged(BR.background);
        }

        // The code read here is the one WebRegFragment stored in CurrentUser when web registration
        // finished.
        _qrCodeDrawable = getQrCodeDrawable(CurrentUser.getCurrentQRCode());
        notifyPropertyChanged(BR.qrCode);
    }

    /**
     * Permission can be granted or revoked while the screen is paused, so the media choice is made
     * again here. It does nothing before a template has arrived.
     */
    public void fragmentResumed() {
        if (_template == null)
            return;

        if (_template.HasAnimatedBackground) {
            if (ContextCompat.checkSelfPermission(PelvaliaApplication.getCurrentApplication().getApplicationContext(),
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                _template.Video = _template.NotListeningVideo;
                _template.Animation = _template.NotListeningAnimation;
            } else {
                _template.Video = _template.ListeningVideo;
                _template.Animation = _template.ListeningAnimation;
            }

            notifyPropertyChanged(BR.video);
            notifyPropertyChanged(BR.animation);
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Caches the QR image as a PNG at files/data/<qrCode>. createNewFile returns true only when
     * the file did not exist yet: in that case the code is encoded, written, and returned from the
     * in-memory bitmap. Otherwise the stored file is decoded. An IOException is logged and gives
     * null.
     */
    private static Drawable getQrCodeDrawable(String qrCode) {
        try {
            File qrImageBase = new File(PelvaliaApplication.getCurrentApplication().getFilesDir().getPath() + File.separator + "data");
            File qrImageFile = new File(qrImageBase, qrCode);
            // Comparing canonical paths rejects codes that resolve outside the base, such as
            // "../x". A code like "abc" becomes .../files/data/abc and passes.
            if (!qrImageFile.getCanonicalPath().startsWith(qrImageBase.getCanonicalPath() + File.separator)) {
                PelvaliaApplication.logNegativeEvent(String.format("QR code file path outside data directory: %s.", qrImageFile.getPath()));
                return null;
            }
            // A code containing separators, such as "a/b", lands in a subdirectory, so the parent
            // directory may have to be created first.
            File qrImageDir = qrImageFile.getParentFile();
            if (!qrImageDir.exists() && !qrImageDir.mkdirs()) {
                PelvaliaApplication.logNegativeEvent(String.format("Failed to create cache directory: %s.", qrImageDir.getAbsolutePath()));
                return null;
            }

            if (qrImageFile.createNewFile()) {
                Bitmap bitmap = encodeAsBitmap(qrCode);
                if (bitmap == null)
                    return null;

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 0 /* Ignored for PNGs */, stream);
                byte[] bitmapData = stream.toByteArray();

                FileOutputStream fos = new FileOutputStream(qrImageFile);
                fos.write(bitmapData);
                fos.flush();
                fos.close();

                return new BitmapDrawable(PelvaliaApplication.getCurrentApplication().getResources(), bitmap);
            } else {
                try (FileInputStream inputStream = new FileInputStream(qrImageFile)) {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // Turning scaling off keeps the stored 512-pixel image at its pixel size
                    // instead of scaling it to screen density.
                    opt.inScaled = false;
                    return Drawable.createFromResourceStream(PelvaliaApplication.getCurrentApplication().getResources(), null, inputStream, null, opt);
                }
            }
        } catch (IOException e) {
            PelvaliaApplication.logError(e);
        }

        return null;
    }

    /**
     * Renders the string as a QR matrix of at least 512x512 and copies it pixel by pixel: set
     * modules become black and the rest white. For 512x512 that is 262,144 setPixel calls. RGB_565
     * is enough because only two colours occur. Encoding errors are logged and give null.
     */
    private static Bitmap encodeAsBitmap(String str) {
        BitMatrix result;
        final int WIDTH = 512;
        final int HEIGHT = 512;
        QRCodeWriter writer = new QRCodeWriter();
        try {
            result = writer.encode(str, BarcodeFormat.QR_CODE, WIDTH, HEIGHT);
        } catch (WriterException e) {
            PelvaliaApplication.logError(e);
            return null;
        }

        int w = result.getWidth();
        int h = result.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                bitmap.setPixel(x, y, result.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
