/*
 * Connects one walkthrough page layout to a WalkthroughPageViewModel. The page model's background,
 * header, title, body text and footer elements are pushed onto a scroll view, two image views and
 * two text views through the shared element adapters. setWalkthroughPage registers for the model's
 * property notices, onChangeWalkthroughPage turns each notice into a dirty bit, and
 * executeBindings reads and applies only the properties whose bits are set. The layout has no
 * click handling, so the only path is model change to dirty bit to adapter call.
 */
package com.pelvalia.walkthrough.databinding;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvalia.EAPlay.R;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;
import com.pelvalia.walkthrough.viewmodels.WalkthroughPageViewModel;

/**
 * Binding for the walkthroughpage layout, with one observed variable at local field 0.
 */
@SuppressWarnings("unchecked")
public class WalkthroughpageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Null because no view in this layout is looked up by id alone; all five slots come from
        // binding tags.
        sViewsWithIds = null;
    }

    /**
     * Dirty bits: 0x1 model replaced or whole-object change, 0x2 background, 0x4 header, 0x8
     * title, 0x10 body text, 0x20 footer, 0x40 full invalidate.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final ImageView mboundView4;
    @Nullable
    private WalkthroughPageViewModel mWalkthroughPage;

    public WalkthroughpageBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 1);
        // Five slots, one per bound view, in the order executeBindings uses them: 0 the root
        // scroll view, 1 the header image, 2 the title text, 3 the body text, 4 the footer image.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (ScrollView) bindings[0];
        // Clearing each tag removes the binding marker written at inflation once the view has been
        // mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.setRootTag(root);
        // Sets 0x40 so the first pass binds all five views.
        this.invalidateAll();
    }

    @NonNull
    public static WalkthroughpageBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WalkthroughpageBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.<WalkthroughpageBinding>inflate(inflater, R.layout.walkthroughpage, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WalkthroughpageBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WalkthroughpageBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.walkthroughpage, null, false), bindingComponent);
    }

    @NonNull
    public static WalkthroughpageBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WalkthroughpageBinding bind(@NonNull final View view,
            @Nullable final DataBindingComponent bindingComponent) {
        // Rejects views inflated from any other layout; the tag must be exactly the string written
        // for walkthroughpage.
        if (!"layout/walkthroughpage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WalkthroughpageBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 alone is enough because every mask in executeBindings includes it.
            mDirtyFlags = 64L;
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
        // Only walkthroughPage is recognised; any other id returns false without touching state.
        if (com.pelvalia.walkthrough.BR.walkthroughPage == variableId) {
            setWalkthroughPage((WalkthroughPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setWalkthroughPage(@Nullable final WalkthroughPageViewModel WalkthroughPage) {
        // Moves the property listener from the old page model to the new one, so notices from a
        // replaced model no longer dirty this binding. Null just removes it.
        updateRegistration(0, WalkthroughPage);
        this.mWalkthroughPage = WalkthroughPage;
        synchronized(this) {
            // Bit 0x1 appears in every property mask, so a new model re-reads all five elements.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.pelvalia.walkthrough.BR.walkthroughPage);
        super.requestRebind();
    }
    @Nullable
    public WalkthroughPageViewModel getWalkthroughPage() {
        return mWalkthroughPage;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWalkthroughPage((WalkthroughPageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWalkthroughPage(final WalkthroughPageViewModel WalkthroughPage, final int fieldId) {
        // Example: a footer notice (BR.footer, 37) sets 0x20. In executeBindings only mask 0x61
        // contains that bit, so just the footer image is rebound.
        if (fieldId == com.pelvalia.walkthrough.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == com.pelvalia.walkthrough.BR.background) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == com.pelvalia.walkthrough.BR.header) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == com.pelvalia.walkthrough.BR.titleLayout) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == com.pelvalia.walkthrough.BR.bodyTextLayout) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == com.pelvalia.walkthrough.BR.footer) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Unknown property ids are ignored and schedule nothing.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and resets the flags under the lock, so a notice arriving during the bind
            // sets bits for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model every element stays null, and each adapter is called with null.
        WalkthroughPageViewModel walkthroughPage = mWalkthroughPage;
        GraphicElement walkthroughPageBackground = null;
        GraphicElement walkthroughPageHeader = null;
        LabelElement walkthroughPageTitleLayout = null;
        LabelElement walkthroughPageBodyTextLayout = null;
        GraphicElement walkthroughPageFooter = null;

        // 0x7f spans all seven bits; if none is set, nothing is read or applied.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Mask 0x43 means full invalidate, model change or background change. The matching
            // adapter call below uses the same mask, so the read and the write happen together.
            if ((dirtyFlags & 0x43L) != 0) {


                    if (walkthroughPage != null) {
                        // read walkthroughPage.background
                        walkthroughPageBackground = walkthroughPage.getBackground();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {


                    if (walkthroughPage != null) {
                        // read walkthroughPage.header
                        walkthroughPageHeader = walkthroughPage.getHeader();
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {


                    if (walkthroughPage != null) {
                        // read walkthroughPage.titleLayout
                        walkthroughPageTitleLayout = walkthroughPage.getTitleLayout();
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {


                    if (walkthroughPage != null) {
                        // read walkthroughPage.bodyTextLayout
                        walkthroughPageBodyTextLayout = walkthroughPage.getBodyTextLayout();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {


                    if (walkthroughPage != null) {
                        // read walkthroughPage.footer
                        walkthroughPageFooter = walkthroughPage.getFooter();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x43L) != 0) {
            // The root scroll view takes the background element through the graphic adapter, the
            // same one used for the header and footer images.
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView0, walkthroughPageBackground);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView1, walkthroughPageHeader);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindLabelElement(this.mboundView2, walkthroughPageTitleLayout);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindLabelElement(this.mboundView3, walkthroughPageBodyTextLayout);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView4, walkthroughPageFooter);
        }
    }
}
