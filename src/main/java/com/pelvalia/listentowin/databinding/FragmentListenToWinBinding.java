/*
 * Connects a ListenToWinViewModel to the listen-to-win layout: an image view shows its display
 * image and a video view its display video. Setting the view model or receiving a property change
 * sets bits in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits under the object's lock and updates only the views whose bits are set. Instances come from
 * the inflate and bind factories, which end in the constructor.
 */
package com.pelvalia.listentowin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.pelvalia.EAPlay.R;
import com.pelvalia.listentowin.viewmodels.ListenToWinViewModel;
import com.pelvalia.mobilecore.ElementBindingAdapters;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.GraphicElementNoLoopingVideo;

public class FragmentListenToWinBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final FrameLayout listentowinlay;
    @NonNull
    public final VideoView lwVideoView;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 8, the
     * full-refresh bit.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private ListenToWinViewModel mListenToWin;

    public FragmentListenToWinBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-field slot, local field id 0, which setListenToWin fills
        // through updateRegistration.
        super(bindingComponent, root, 1);
        // Collects the 3 tagged views into an array, index 0 the FrameLayout, 1 the image and 2
        // the video; each view's tag is then cleared.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.listentowinlay = (FrameLayout) bindings[0];
        this.listentowinlay.setTag(null);
        this.lwVideoView = (VideoView) bindings[2];
        this.lwVideoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in both masks used by executeBindings (11 = 1|2|8 and 13 = 1|4|8), so a
            // full invalidate rebinds the image and the video.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 46 is accepted; the cast throws ClassCastException if the object is not
        // a ListenToWinViewModel.
        if (46 != variableId) {
            return false;
        }
        setListenToWin((ListenToWinViewModel) variable);
        return true;
    }

    public void setListenToWin(@Nullable ListenToWinViewModel ListenToWin) {
        // Moves the observer in slot 0 to the new view model, so its later property changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ListenToWin);
        this.mListenToWin = ListenToWin;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Nullable
    public ListenToWinViewModel getListenToWin() {
        return this.mListenToWin;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeListenToWin((ListenToWinViewModel) object, fieldId);
            default:
                return false;
        }
    }

    // Dirty bits: 1 = whole view model, 2 = displayImage, 4 = displayVideo
    private boolean onChangeListenToWin(ListenToWinViewModel ListenToWin, int fieldId) {
        // Field id 0 means every property may have changed; 19 and 20 are the two properties this
        // layout reads, and any other id is ignored with false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 20) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
    }

    protected void executeBindings() {
        long j;
        GraphicElement listenToWinDisplayImage;
        GraphicElementNoLoopingVideo listenToWinDisplayVideo;
        // Snapshots and clears the flags under the lock, so a change arriving while the views
        // update sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ListenToWinViewModel listenToWin = this.mListenToWin;
        if ((15 & j) != 0) {
            // Example: a change to displayVideo alone gives j = 4; 11 & 4 is 0, so the image is
            // skipped, while 13 & 4 is 4, so only the video is fetched and bound. A null view
            // model binds null to each selected view.
            if ((11 & j) == 0 || listenToWin == null) {
                listenToWinDisplayImage = null;
            } else {
                listenToWinDisplayImage = listenToWin.getDisplayImage();
            }
            if ((13 & j) == 0 || listenToWin == null) {
                listenToWinDisplayVideo = null;
            } else {
                listenToWinDisplayVideo = listenToWin.getDisplayVideo();
            }
        } else {
            listenToWinDisplayImage = null;
            listenToWinDisplayVideo = null;
        }
        if ((11 & j) != 0) {
            ElementBindingAdapters.bindGraphicElement(this.imageView, listenToWinDisplayImage);
        }
        if ((13 & j) != 0) {
            ElementBindingAdapters.bindGraphicElement(this.lwVideoView, listenToWinDisplayVideo);
        }
    }

    @NonNull
    public static FragmentListenToWinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentListenToWinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentListenToWinBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_listen_to_win, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentListenToWinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentListenToWinBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks and wraps the root through
        // bind.
        return bind(inflater.inflate(R.layout.fragment_listen_to_win, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentListenToWinBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentListenToWinBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/fragment_listen_to_win_0"; a view with any other tag
        // throws RuntimeException naming that tag.
        if (!"layout/fragment_listen_to_win_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentListenToWinBinding(bindingComponent, view);
    }
}
