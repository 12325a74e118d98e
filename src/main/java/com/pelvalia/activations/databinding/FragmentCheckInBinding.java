/*
 * Connects a CheckInViewModel to the check-in layout: the root layout's background, one image and
 * two text views. Setting the view model, or a change in one of its four watched properties,
 * raises a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits, reads only the properties whose bits are set and pushes them through
 * ElementBindingAdapters. Instances are built from the layout resource by the static inflate and
 * bind methods.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalia.activations.BR;
import com.pelvalia.activations.viewmodels.CheckInViewModel;
import com.pelvalia.mobilecore.ElementBindingAdapters;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class FragmentCheckInBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  public final LinearLayout checkinLay;
  @NonNull
  private final ImageView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;
  @Nullable
  private CheckInViewModel mCheckIn;
  /**
   * Bits: 0x1 view model replaced or _all, 0x2 background, 0x4 acquiredImage, 0x8 title, 0x10
   * subTitle, 0x20 full invalidation. Starting at -1 marks everything dirty until invalidateAll in
   * the constructor sets the value to 0x20.
   */
  private long mDirtyFlags = -1L;

  public FragmentCheckInBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 1 is the number of observed objects. Its single slot 0 holds the view model that
    // setCheckIn registers and onFieldChange matches.
    super(bindingComponent, root, 1);
    // mapBindings finds the four bound views: index 0 is the root layout, 1 the image, and 2 and 3
    // the two text views.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.checkinLay = (LinearLayout) bindings[0];
    this.checkinLay.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x20L;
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
    if (BR.checkIn == variableId) {
      setCheckIn((CheckInViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCheckIn(@Nullable CheckInViewModel CheckIn) {
    // This replaces the observer held in slot 0, so property changes of the new view model reach
    // onFieldChange as local field 0.
    updateRegistration(0, CheckIn);
    this.mCheckIn = CheckIn;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.checkIn);
    super.requestRebind();
  }
  @Nullable
  public CheckInViewModel getCheckIn() {
    return mCheckIn;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeCheckIn((CheckInViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Returning true tells the caller a rebind is needed. Property ids other than the five handled
   * here are ignored and return false.
   */
  private boolean onChangeCheckIn(CheckInViewModel CheckIn, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.background) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.acquiredImage) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.title) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.subTitle) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock. A change that arrives during binding then
    // sets fresh bits and causes another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CheckInViewModel checkIn = mCheckIn;
    GraphicElement checkInBackground = null;
    GraphicElement checkInAcquiredImage = null;
    LabelElement checkInTitle = null;
    LabelElement checkInSubTitle = null;

    if ((dirtyFlags & 0x3fL) != 0) {


        // Each mask is the property's own bit plus 0x1 and 0x20. For example, a title change sets
        // 0x8. 0x8 & 0x29 is nonzero, while 0x8 & 0x23, 0x25 and 0x31 are zero. So only the title
        // is read and only mboundView2 is rebound.
        if ((dirtyFlags & 0x29L) != 0) {
                    // With no view model each element stays null and is still passed to the
                    // adapter, so the views are bound with null.
                    if (checkIn != null) {
                        // read checkIn.title
                        checkInTitle = checkIn.getTitle();
                    }
        }
        if ((dirtyFlags & 0x25L) != 0) {
                    if (checkIn != null) {
                        // read checkIn.acquiredImage
                        checkInAcquiredImage = checkIn.getAcquiredImage();
                    }
        }
        if ((dirtyFlags & 0x31L) != 0) {
                    if (checkIn != null) {
                        // read checkIn.subTitle
                        checkInSubTitle = checkIn.getSubTitle();
                    }
        }
        if ((dirtyFlags & 0x23L) != 0) {
                    if (checkIn != null) {
                        // read checkIn.background
                        checkInBackground = checkIn.getBackground();
                    }
        }
    }
    if ((dirtyFlags & 0x23L) != 0) {

        ElementBindingAdapters.bindGraphicElement(this.checkinLay, checkInBackground);
    }
    if ((dirtyFlags & 0x25L) != 0) {

        ElementBindingAdapters.bindGraphicElement(this.mboundView1, checkInAcquiredImage);
    }
    if ((dirtyFlags & 0x29L) != 0) {

        ElementBindingAdapters.bindLabelElement(this.mboundView2, checkInTitle);
    }
    if ((dirtyFlags & 0x31L) != 0) {

        ElementBindingAdapters.bindLabelElement(this.mboundView3, checkInSubTitle);
    }
  }
  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (FragmentCheckInBinding)DataBindingUtil.<FragmentCheckInBinding>inflate(inflater, com.pelvalia.EAPlay.R.layout.fragment_check_in, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // This inflates without a parent and then goes through bind, so the tag check applies here
    // too.
    return bind(inflater.inflate(com.pelvalia.EAPlay.R.layout.fragment_check_in, null, false), bindingComponent);
  }
  @NonNull
  public static FragmentCheckInBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentCheckInBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a view whose tag equals this layout's marker is accepted. Any other view, including one
    // with no tag, throws a RuntimeException before a binding is built.
    if (!"layout/fragment_check_in_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentCheckInBinding(bindingComponent, view);
  }
}
