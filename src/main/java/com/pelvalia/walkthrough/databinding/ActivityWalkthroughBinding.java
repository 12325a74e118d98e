/*
 * Connects the walkthrough screen's views to a WalkthroughViewModel. setWalkthrough stores the
 * model and watches it, and property-change notices from the model set bits in mDirtyFlags.
 * executeBindings later reads only the properties whose bits are set and pushes them through the
 * element adapters onto the button bar, the three buttons and the page indicator. The skip, next
 * and previous buttons each get a callback object built in the constructor, and their clicks all
 * reach _internalCallbackOnClick, which calls the model's matching action. Every access to
 * mDirtyFlags happens under the instance lock, so a change that arrives during a bind is kept for
 * the next pass.
 */
package com.pelvalia.walkthrough.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;
import com.pelvalia.walkthrough.R;
import com.pelvalia.walkthrough.viewmodels.WalkthroughViewModel;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Binding for the activity_walkthrough layout. It has one observed variable (local field 0) and
 * implements the click callback, so all three buttons share one dispatch method.
 */
@SuppressWarnings("unchecked")
public class ActivityWalkthroughBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the two views that have ids but no binding expressions to fixed slots in the
     * mapBindings array: the nav bar goes to 6 and the view pager to 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.walkthroughNavBar, 6);
        sViewsWithIds.put(com.pelvalia.EAPlay.R.id.viewpager, 7);
    }

    @Nullable
    public final View walkthroughNavBar;
    @NonNull
    public final CirclePageIndicator circles;
    @Nullable
    private final View.OnClickListener mCallback11;
    @Nullable
    private final View.OnClickListener mCallback12;
    @Nullable
    private final View.OnClickListener mCallback10;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Dirty bits: 0x1 model replaced or whole-object change, 0x2 button bar, 0x4 skip, 0x8 next,
     * 0x10 previous, 0x20 onFirstPage, 0x40 page selector, 0x80 full invalidate. The field starts
     * with all bits set, but the constructor's invalidateAll replaces that with 0x80 before any
     * bind runs.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private WalkthroughViewModel mWalkthrough;
    @NonNull
    public final Button nextbutton;
    @NonNull
    public final Button previousbutton;
    @NonNull
    public final Button skipbutton;
    @NonNull
    public final ViewPager viewpager;
    @NonNull
    public final RelativeLayout walkthroughButtonBar;

    public ActivityWalkthroughBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The count 1 is the number of observed fields: only the view model, at the local field id
        // 0 that updateRegistration and onFieldChange use.
        super(bindingComponent, root, 1);
        // mapBindings walks the inflated tree and fills an 8-slot array. Slots 0 to 5 hold the
        // views tagged for binding, and slots 6 and 7 are filled through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.circles = (CirclePageIndicator) bindings[5];
        // Clearing each bound view's tag removes the binding marker set at inflation. The nav bar
        // and view pager are found by id and are left untouched.
        this.circles.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextbutton = (Button) bindings[3];
        this.nextbutton.setTag(null);
        this.previousbutton = (Button) bindings[4];
        this.previousbutton.setTag(null);
        this.skipbutton = (Button) bindings[2];
        this.skipbutton.setTag(null);
        this.viewpager = (ViewPager) bindings[7];
        this.walkthroughButtonBar = (RelativeLayout) bindings[1];
        this.walkthroughButtonBar.setTag(null);
        this.walkthroughNavBar = (View) bindings[6];
        this.setRootTag(root);
        // Each callback carries a source id that _internalCallbackOnClick switches on: 1 is skip,
        // 2 is next, 3 is previous. They are attached to the buttons only on a full invalidate.
        this.mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.mCallback12 = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the 0x80 bit, so the first executeBindings attaches the click listeners and runs
        // every adapter, since every mask there includes 0x80.
        this.invalidateAll();
    }

    @NonNull
    public static ActivityWalkthroughBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWalkthroughBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityWalkthroughBinding>inflate(inflater, com.pelvalia.EAPlay.R.layout.activity_walkthrough, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityWalkthroughBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWalkthroughBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no container layout params apply, then hands the view to
        // bind for the tag check.
        return bind(inflater.inflate(com.pelvalia.EAPlay.R.layout.activity_walkthrough, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityWalkthroughBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWalkthroughBinding bind(@NonNull final View view,
            @Nullable final DataBindingComponent bindingComponent) {
        // The root tag must equal layout/activity_walkthrough_0 exactly. A view inflated from any
        // other layout fails here with a RuntimeException instead of a later ClassCastException on
        // the bindings array.
        if (!"layout/activity_walkthrough_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWalkthroughBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough, because 0x80 alone satisfies every mask in
            // executeBindings.
            mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable)  {
        boolean variableSet = true;
        // Only the walkthrough id is recognised; for any other id the method returns false and
        // changes nothing. An object of the wrong type for the right id throws ClassCastException
        // at the cast.
        if (com.pelvalia.walkthrough.BR.walkthrough == variableId) {
            setWalkthrough((WalkthroughViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setWalkthrough(@Nullable final WalkthroughViewModel Walkthrough) {
        // updateRegistration moves the property listener for local field 0 from the previous model
        // to the new one, so notices from a replaced model no longer mark this binding dirty.
        // Passing null only drops the listener.
        updateRegistration(0, Walkthrough);
        this.mWalkthrough = Walkthrough;
        synchronized(this) {
            // Bit 0x1 is part of every property mask, so replacing the model re-reads all of its
            // properties on the next bind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.pelvalia.walkthrough.BR.walkthrough);
        super.requestRebind();
    }
    @Nullable
    public WalkthroughViewModel getWalkthrough() {
        return mWalkthrough;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local field 0 is the only observed field. Returning true tells the base class to
        // schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeWalkthrough((WalkthroughViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWalkthrough(final WalkthroughViewModel Walkthrough, final int fieldId) {
        // Each recognised fieldId sets its own bit so that only the dependent views are rebound.
        // For example, a notice with BR.nextButtonLayout (54) sets 0x8; only the 0x89 mask
        // contains 0x8, so only the next button's element is re-read and re-applied.
        if (fieldId == com.pelvalia.walkthrough.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == com.pelvalia.walkthrough.BR.buttonBarLayout) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == com.pelvalia.walkthrough.BR.skipButtonLayout) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == com.pelvalia.walkthrough.BR.nextButtonLayout) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == com.pelvalia.walkthrough.BR.previousButtonLayout) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == com.pelvalia.walkthrough.BR.onFirstPage) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == com.pelvalia.walkthrough.BR.pageSelectorLayout) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Unrecognised property ids return false and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means notices that arrive while views are
        // being updated set fresh bits for the next pass instead of being cleared unseen.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start as null or false. When the model is null they keep those values, so the
        // adapters receive null and the previous button ends up enabled, because !false is true.
        boolean walkthroughPreviousButtonEnable = false;
        WalkthroughViewModel walkthrough = mWalkthrough;
        GraphicElement walkthroughButtonBarLayout = null;
        ButtonElement walkthroughSkipButtonLayout = null;
        ButtonElement walkthroughNextButtonLayout = null;
        ButtonElement walkthroughPreviousButtonLayout = null;
        boolean walkthroughOnFirstPage = false;
        LabelElement walkthroughPageSelectorLayout = null;

        // 0xff covers all eight bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0x83 means full invalidate (0x80), model change (0x1) or buttonBarLayout change
            // (0x2). The adapter call below uses the same mask, so a value is only applied on a
            // pass that read it.
            if ((dirtyFlags & 0x83L) != 0) {


                    if (walkthrough != null) {
                        // read walkthrough.buttonBarLayout
                        walkthroughButtonBarLayout = walkthrough.getButtonBarLayout();
                    }
            }
            if ((dirtyFlags & 0x85L) != 0) {


                    if (walkthrough != null) {
                        // read walkthrough.skipButtonLayout
                        walkthroughSkipButtonLayout = walkthrough.getSkipButtonLayout();
                    }
            }
            if ((dirtyFlags & 0x89L) != 0) {


                    if (walkthrough != null) {
                        // read walkthrough.nextButtonLayout
                        walkthroughNextButtonLayout = walkthrough.getNextButtonLayout();
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {


                    if (walkthrough != null) {
                        // read walkthrough.previousButtonLayout
                        walkthroughPreviousButtonLayout = walkthrough.getPreviousButtonLayout();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {


                    if (walkthrough != null) {
                        // read walkthrough.pageSelectorLayout
                        walkthroughPageSelectorLayout = walkthrough.getPageSelectorLayout();
                    }
            }
            // 0xa1 means full invalidate, model change or onFirstPage change. The flag is used
            // only inverted, so on the first page the previous button is disabled.
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (walkthrough != null) {
                        // read walkthrough.onFirstPage
                        walkthroughOnFirstPage = walkthrough.getOnFirstPage();
                    }
                    // read !walkthrough.onFirstPage
                    walkthroughPreviousButtonEnable = !(walkthroughOnFirstPage);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc1L) != 0) {
            // The page indicator is styled by a static method of the walkthrough activity rather
            // than by the shared element adapters used for the buttons.
            com.pelvalia.walkthrough.ui.WalkthroughActivity.applyPageSelectorLayout(this.circles, walkthroughPageSelectorLayout);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.nextbutton, walkthroughNextButtonLayout);
        }
        // Listeners are set only on a full invalidate. They need no reset when the model changes,
        // because the click handler reads mWalkthrough at the moment of the click.
        if ((dirtyFlags & 0x80L) != 0) {
            this.nextbutton.setOnClickListener(mCallback11);
            this.previousbutton.setOnClickListener(mCallback12);
            this.skipbutton.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.previousbutton, walkthroughPreviousButtonLayout);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            this.previousbutton.setEnabled(walkthroughPreviousButtonEnable);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.skipbutton, walkthroughSkipButtonLayout);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.walkthroughButtonBar, walkthroughButtonBarLayout);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(final int sourceId , final View callbackArg_0) {
        // Dispatches on the source id given to each callback in the constructor.
        switch(sourceId) {
            case 1: {
                // Reading the field at click time means the model that is current when the user
                // clicks gets the call; with no model set, the click does nothing.
                final WalkthroughViewModel walkthrough = mWalkthrough;
                // walkthrough != null
                final boolean walkthroughJavaLangObjectNull = (walkthrough) != (null);
                // walkthrough.skipWalkthrough()
                if (walkthroughJavaLangObjectNull) {
                    walkthrough.skipWalkthrough();
                }
                break;
            }
            case 2: {
                final WalkthroughViewModel walkthrough = mWalkthrough;
                // walkthrough != null
                final boolean walkthroughJavaLangObjectNull = (walkthrough) != (null);
                // walkthrough.showNextPage()
                if (walkthroughJavaLangObjectNull) {
                    walkthrough.showNextPage();
                }
                break;
            }
            case 3: {
                final WalkthroughViewModel walkthrough = mWalkthrough;
                // walkthrough != null
                final boolean walkthroughJavaLangObjectNull = (walkthrough) != (null);
                // walkthrough.showPreviousPage()
                if (walkthroughJavaLangObjectNull) {
                    walkthrough.showPreviousPage();
                }
                break;
            }
        }
    }
}
