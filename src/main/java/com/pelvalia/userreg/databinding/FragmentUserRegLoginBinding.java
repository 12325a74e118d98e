/*
 * Binds the user-registration login layout to a UserRegLoginViewModel, copying its graphic, label
 * and button elements onto the matching views through ElementBindingAdapters. Callers create it
 * with inflate or bind, then pass the view model to setUserRegLogin or setVariable. Each such call
 * sets a dirty bit and asks for a rebind, and executeBindings later reads the model under that bit
 * and applies every element. The Facebook and Twitter buttons held in slots 8 and 9 are reached
 * only by id and are never bound. Changes made inside the view model are not observed, so only
 * setting a model or invalidateAll triggers a refresh.
 */
package com.pelvalia.userreg.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.pelvalia.EAPlay.R;

public class FragmentUserRegLoginBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only the two social login buttons are looked up by id, in slots 8 and 9; slots 0 to 7 are
     * found by tags in the layout, which the constructor clears once each view is captured.
     */
    private static final SparseIntArray sViewsWithIds;
    static
    {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.userRegLoginFacebookButton, 8);
        sViewsWithIds.put(R.id.userRegLoginTwitterButton, 9);
    }
    
    public FragmentUserRegLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root)
    {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.fakeFbLoginButton = (android.widget.ImageButton) bindings[5];
        this.fakeFbLoginButton.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        this.userRegLoginEmailButton = (android.widget.ImageButton) bindings[6];
        this.userRegLoginEmailButton.setTag(null);
        // The id-mapped views keep their own tags, unlike the tagged views around them.
        this.userRegLoginFacebookButton = (com.facebook.login.widget.LoginButton) bindings[8];
        this.userRegLoginHeader = (android.widget.ImageView) bindings[1];
        this.userRegLoginHeader.setTag(null);
        this.userRegLoginSubTitle = (android.widget.TextView) bindings[4];
        this.userRegLoginSubTitle.setTag(null);
        this.userRegLoginTitleLine2 = (android.widget.TextView) bindings[3];
        this.userRegLoginTitleLine2.setTag(null);
        this.userRegLoginTwitterButton = (android.widget.Button) bindings[9];
        this.userRegTextView = (android.widget.TextView) bindings[2];
        this.userRegTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll()
    {
        synchronized(this)
        {
            // Bit 0x2 means rebind everything, and bit 0x1 is set by setUserRegLogin. Assigning
            // here drops a pending 0x1, which does not matter because executeBindings treats
            // either bit the same.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this)
        {
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        boolean variableSet = true;
        // 84 is the only variable id this binding answers to; any other id returns false and
        // leaves the current model in place.
        if (84 == variableId)
        {
            setUserRegLogin((com.pelvalia.userreg.viewmodels.UserRegLoginViewModel) variable);
        }
        else
        {
            variableSet = false;
        }
        return variableSet;
    }
        
    /**
     * A null model is accepted, and it makes the next executeBindings pass null elements to every
     * adapter. Example: after construction the flags are 0x2, this call ORs in 0x1 to give 0x3,
     * and the next pass sees 0x3 & 0x3 as nonzero and rebinds.
     */
    public void setUserRegLogin(@Nullable com.pelvalia.userreg.viewmodels.UserRegLoginViewModel UserRegLogin)
    {
        this.mUserRegLogin = UserRegLogin;
        synchronized(this)
        {
            mDirtyFlags |= 0x1L;
        }
        // Lets listeners on this binding see that variable 84 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(84);
        super.requestRebind();
    }
    @Nullable
    public com.pelvalia.userreg.viewmodels.UserRegLoginViewModel getUserRegLogin()
    {
        return mUserRegLogin;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // Returning false means no observable field inside the view model is tracked. Edits to its
        // elements show up only after a new setUserRegLogin call or invalidateAll.
        return false;
    }
    
    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized(this)
        {
            // The flags are copied and reset under the lock, so a setter running meanwhile sets a
            // fresh bit for the following pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the model field once into a local, so every element below comes from the same
        // model object even if the setter runs during this pass.
        com.pelvalia.userreg.viewmodels.UserRegLoginViewModel userRegLogin = mUserRegLogin;
        com.pelvalia.mobilecore.models.elements.GraphicElement userRegLoginBackground = null;
        com.pelvalia.mobilecore.models.elements.GraphicElement userRegLoginHeader = null;
        com.pelvalia.mobilecore.models.elements.LabelElement userRegLoginSubTitle = null;
        com.pelvalia.mobilecore.models.elements.LabelElement userRegLoginTitleLine2 = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement userRegLoginEmailButtonEl = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement userRegLoginFacebookButtonEl = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement userRegLoginFooterButton = null;
        com.pelvalia.mobilecore.models.elements.LabelElement userRegLoginTitleLine1 = null;

        // Either dirty bit triggers a full read; with a null model all eight elements stay null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (userRegLogin != null) {
                    // read userRegLogin.emailButton
                    userRegLoginEmailButtonEl = userRegLogin.getEmailButton();
                    // read userRegLogin.titleLine2
                    userRegLoginTitleLine2 = userRegLogin.getTitleLine2();
                    // read userRegLogin.facebookButton
                    userRegLoginFacebookButtonEl = userRegLogin.getFacebookButton();
                    // read userRegLogin.background
                    userRegLoginBackground = userRegLogin.getBackground();
                    // read userRegLogin.header
                    userRegLoginHeader = userRegLogin.getHeader();
                    // read userRegLogin.subTitle
                    userRegLoginSubTitle = userRegLogin.getSubTitle();
                    // read userRegLogin.titleLine1
                    userRegLoginTitleLine1 = userRegLogin.getTitleLine1();
                    // read userRegLogin.footerButton
                    userRegLoginFooterButton = userRegLogin.getFooterButton();
                }
        }
        // Every element is applied under the same mask. The Facebook element styles the
        // ImageButton in slot 5, not the LoginButton. The background goes to the ScrollView in
        // slot 0, and titleLine1 goes to userRegTextView.
        if ((dirtyFlags & 0x3L) != 0) {

            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.fakeFbLoginButton, userRegLoginFacebookButtonEl);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.mboundView0, userRegLoginBackground);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.mboundView7, userRegLoginFooterButton);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindButtonElement(this.userRegLoginEmailButton, userRegLoginEmailButtonEl);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindGraphicElement(this.userRegLoginHeader, userRegLoginHeader);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindLabelElement(this.userRegLoginSubTitle, userRegLoginSubTitle);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindLabelElement(this.userRegLoginTitleLine2, userRegLoginTitleLine2);
            com.pelvalia.mobilecore.ElementBindingAdapters.bindLabelElement(this.userRegTextView, userRegLoginTitleLine1);
        }
    }
    @NonNull
    public final android.widget.ImageButton fakeFbLoginButton;
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.Button mboundView7;
    @NonNull
    public final android.widget.ImageButton userRegLoginEmailButton;
    /**
     * Looked up by id and left unbound by executeBindings.
     */
    @NonNull
    public final com.facebook.login.widget.LoginButton userRegLoginFacebookButton;
    @NonNull
    public final android.widget.ImageView userRegLoginHeader;
    @NonNull
    public final android.widget.TextView userRegLoginSubTitle;
    @NonNull
    public final android.widget.TextView userRegLoginTitleLine2;
    @NonNull
    public final android.widget.Button userRegLoginTwitterButton;
    @NonNull
    public final android.widget.TextView userRegTextView;
    // variables
    @Nullable
    private com.pelvalia.userreg.viewmodels.UserRegLoginViewModel mUserRegLogin;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static FragmentUserRegLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot)
    {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserRegLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent)
    {
        // Unlike the overloads without a parent, this path passes root and attachToRoot on to the
        // inflation.
        return (FragmentUserRegLoginBinding)DataBindingUtil
            .<FragmentUserRegLoginBinding>inflate(inflater, R.layout.fragment_user_reg_login, root, attachToRoot, bindingComponent);
    }
    
    @NonNull
    public static FragmentUserRegLoginBinding inflate(@NonNull android.view.LayoutInflater inflater)
    {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentUserRegLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent)
    {
        return bind(inflater.inflate(R.layout.fragment_user_reg_login, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentUserRegLoginBinding bind(@NonNull View view)
    {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserRegLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent)
    {
        // Rejects any view whose tag is not this layout's root tag, null included.
        if (!"layout/fragment_user_reg_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUserRegLoginBinding(bindingComponent, view);
    }
}
