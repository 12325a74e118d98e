/*
 * Connects a ScanToWinViewModel to a layout holding a video view inside a frame. It passes the
 * view model's video URL and completion route key to ScanToWinFragment.BindVideo. Setting the view
 * model, or a change to either watched property, sets a bit in mDirtyFlags and requests a rebind,
 * and executeBindings consumes those bits. Instances come from the static inflate and bind
 * methods.
 */
package com.pelvalia.activations.databinding;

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
import android.widget.VideoView;

import com.pelvalia.activations.BR;
import com.pelvalia.activations.viewmodels.ScanToWinViewModel;

public class FragmentScanToWinBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final FrameLayout mboundView0;
  @NonNull
  private final VideoView mboundView1;
  @Nullable
  private ScanToWinViewModel mScanToWin;
  /**
   * Bits: 0x1 view model replaced or _all, 0x2 onCompletionRouteKey, 0x4 videoUrl, 0x8 full
   * invalidation. Starting at -1 marks everything dirty until invalidateAll sets the value to 0x8.
   */
  private long mDirtyFlags = -1L;

  public FragmentScanToWinBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 1);
    // There are two bound views: index 0 is the root frame and index 1 the video view. Only the
    // video view is used in executeBindings.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (VideoView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.scanToWin == variableId) {
      setScanToWin((ScanToWinViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setScanToWin(@Nullable ScanToWinViewModel ScanToWin) {
    // Slot 0 matches the case in onFieldChange, so property change notifications from this view
    // model arrive at onChangeScanToWin.
    updateRegistration(0, ScanToWin);
    this.mScanToWin = ScanToWin;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.scanToWin);
    super.requestRebind();
  }
  @Nullable
  public ScanToWinViewModel getScanToWin() {
    return mScanToWin;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeScanToWin((ScanToWinViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Each property keeps its own bit here. executeBindings tests all of them with one mask, so
   * which bit is set does not change what gets rebound.
   */
  private boolean onChangeScanToWin(ScanToWinViewModel ScanToWin, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.onCompletionRouteKey) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.videoUrl) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing under the lock means a change that arrives mid-bind raises new bits for
    // a later pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ScanToWinViewModel scanToWin = mScanToWin;
    String scanToWinVideoUrl = null;
    String scanToWinOnCompletionRouteKey = null;

    // 0xf covers all four bits. Any change, for example only videoUrl (0x4), re-reads both
    // properties and calls BindVideo once with the URL and the route key together.
    if ((dirtyFlags & 0xfL) != 0) {


                    // With no view model both values stay null, and BindVideo is still called with
                    // the nulls.
                    if (scanToWin != null) {
                        // read scanToWin.videoUrl
                        scanToWinVideoUrl = scanToWin.getVideoUrl();
                    }
                    if (scanToWin != null) {
                        // read scanToWin.onCompletionRouteKey
                        scanToWinOnCompletionRouteKey = scanToWin.getOnCompletionRouteKey();
                    }
    }
    if ((dirtyFlags & 0xfL) != 0) {

        com.pelvalia.activations.ui.ScanToWinFragment.BindVideo(this.mboundView1, scanToWinVideoUrl, scanToWinOnCompletionRouteKey);
    }
  }
  @NonNull
  public static FragmentScanToWinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentScanToWinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (FragmentScanToWinBinding)DataBindingUtil.<FragmentScanToWinBinding>inflate(inflater, com.pelvalia.EAPlay.R.layout.fragment_scan_to_win, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentScanToWinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentScanToWinBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflating without a parent goes through bind, so the tag check applies here too.
    return bind(inflater.inflate(com.pelvalia.EAPlay.R.layout.fragment_scan_to_win, null, false), bindingComponent);
  }
  @NonNull
  public static FragmentScanToWinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentScanToWinBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a view whose tag equals this layout's marker is accepted. Otherwise a RuntimeException
    // is thrown before any binding is built.
    if (!"layout/fragment_scan_to_win_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentScanToWinBinding(bindingComponent, view);
  }
}
