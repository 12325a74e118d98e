/*
 * Binds a FormViewModel to the user registration form and keeps its four text fields and its
 * opt-in checkbox in two-way sync with it. Setting the view model, or a full or
 * communicationsOptIn notice from it, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings snapshots and clears the bits, calls the getters and applies text, checked state
 * and element styling through the binding adapters. On a full invalidation it also attaches
 * inverse listeners. When the user edits a field or toggles the box, these write the new value
 * back into whatever view model is current at that moment.
 */
package com.pelvalia.userreg.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalia.mobilecore.ElementBindingAdapters;
import com.pelvalia.userreg.viewmodels.FormViewModel;

public class FragmentFormBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With both tables null, every bound view is found through its tagged index in the layout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final CheckBox chkUserRegFormCommunicationOptIn;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    private final ImageView mboundView5;
    @NonNull
    private final ImageView mboundView7;
    @NonNull
    private final ImageView mboundView9;
    @NonNull
    public final EditText txtUserRegFormEmail;
    @NonNull
    public final EditText txtUserRegFormFirstName;
    @NonNull
    public final EditText txtUserRegFormLastName;
    @NonNull
    public final EditText txtUserRegFormZip;
    @NonNull
    public final ImageView userRegFormHeader;
    @NonNull
    public final Button userRegFormSubmitButton;
    @NonNull
    public final TextView userRegFormTitle;

    /**
     * Stays null until setUserRegForm is called. Until then the fields are bound with null text
     * and an unchecked box, and user edits are not stored anywhere.
     */
    @Nullable
    private FormViewModel mUserRegForm;
    /**
     * Bitset laid out in the flag mapping at the end, guarded by this; it starts at -1L, so
     * hasPendingBindings is true until executeBindings first clears it.
     */
    private long mDirtyFlags = -1L;

    public FragmentFormBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed-object slot is reserved; the form view model occupies local field id 0.
        super(bindingComponent, root, 1);
        // Maps 13 bound views, indices 0 through 12, which are cast to their widget types below.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.chkUserRegFormCommunicationOptIn = (CheckBox) bindings[11];
        this.chkUserRegFormCommunicationOptIn.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        // This background image keeps a fixed tag string instead of being cleared, unlike the
        // other three field background images.
        this.mboundView3.setTag("FirstName_Background");
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (ImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.txtUserRegFormEmail = (EditText) bindings[8];
        this.txtUserRegFormEmail.setTag(null);
        this.txtUserRegFormFirstName = (EditText) bindings[4];
        this.txtUserRegFormFirstName.setTag(null);
        this.txtUserRegFormLastName = (EditText) bindings[6];
        this.txtUserRegFormLastName.setTag(null);
        this.txtUserRegFormZip = (EditText) bindings[10];
        this.txtUserRegFormZip.setTag(null);
        this.userRegFormHeader = (ImageView) bindings[1];
        this.userRegFormHeader.setTag(null);
        this.userRegFormSubmitButton = (Button) bindings[12];
        this.userRegFormSubmitButton.setTag(null);
        this.userRegFormTitle = (TextView) bindings[2];
        this.userRegFormTitle.setTag(null);
        setRootTag(root);
        // The first pass runs with bit 0x4 set, which is the only time the inverse listeners are
        // attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is part of all three masks in executeBindings, so a full invalidation re-reads
            // every value and also re-attaches the text watchers and checkbox listener.
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 83 is accepted and goes to setUserRegForm; any other id returns false.
        if (83 == variableId) {
            setUserRegForm((FormViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUserRegForm(@Nullable FormViewModel UserRegForm) {
        // Moves the slot 0 change listener to the new view model, or removes it for null, so its
        // notices arrive at onFieldChange as localFieldId 0.
        updateRegistration(0, UserRegForm);
        this.mUserRegForm = UserRegForm;
        synchronized (this) {
            // 0x1 falls in masks 0x5 and 0x7 but not in 0x4, so a new view model gets all values
            // rebound without re-attaching listeners. The listeners need no re-attaching because
            // they read mUserRegForm when they fire.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    @Nullable
    public FormViewModel getUserRegForm() {
        return mUserRegForm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; other localFieldIds return false and schedule nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeUserRegForm((FormViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserRegForm(FormViewModel UserRegForm, int fieldId) {
        // fieldId 0 (all properties) sets 0x1 and rebinds everything. fieldId 16 sets only 0x2,
        // which is in mask 0x7 but not 0x5, so only the checkbox's checked state is re-read and
        // reapplied.
        if (fieldId == 0) {
            // all properties
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 16) {
            // userRegForm.communicationsOptIn
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Any other field id, such as a change to one text property alone, sets no bit and returns
        // false. The text fields are refreshed only by a full notice, a new view model or
        // invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags under one lock, so a notice arriving mid-pass leaves its bit
        // set for a later pass instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userRegFormTxtUserRegFormEmailJavaLangStringEmail = null;
        java.lang.String userRegFormTxtUserRegFormFirstNameJavaLangStringFirstName = null;
        boolean userRegFormCommunicationsOptIn = false;
        // A local copy keeps the whole pass bound to one view model even if setUserRegForm runs
        // concurrently.
        com.pelvalia.userreg.viewmodels.FormViewModel userRegForm = mUserRegForm;
        com.pelvalia.mobilecore.models.elements.LabelElement userRegFormTitle = null;
        java.lang.String userRegFormTxtUserRegFormLastNameJavaLangStringLastName = null;
        com.pelvalia.mobilecore.models.elements.GraphicElement userRegFormHeader = null;
        com.pelvalia.mobilecore.models.elements.TextFieldElement userRegFormZipCodeLayout = null;
        com.pelvalia.mobilecore.models.elements.TextFieldElement userRegFormEmailLayout = null;
        com.pelvalia.mobilecore.models.elements.GraphicElement userRegFormBackground = null;
        com.pelvalia.mobilecore.models.elements.TextFieldElement userRegFormFirstNameLayout = null;
        com.pelvalia.mobilecore.models.elements.ButtonElement userRegFormSubmitButton = null;
        java.lang.String userRegFormTxtUserRegFormZipJavaLangStringZipCode = null;
        com.pelvalia.mobilecore.models.elements.TextFieldElement userRegFormLastNameLayout = null;

        // 0x7 covers all three bits; with none set, no getter runs and no view is touched.
        if ((dirtyFlags & 0x7L) != 0) {


                // 0x5 means the view model was replaced or everything was invalidated. Only then
                // are the twelve layout, text and styling getters called, all together.
                if ((dirtyFlags & 0x5L) != 0) {
                    if (userRegForm != null) {
                        // read userRegForm.firstNameLayout
                        userRegFormFirstNameLayout = userRegForm.getFirstNameLayout();
                        // read userRegForm.firstName
                        userRegFormTxtUserRegFormFirstNameJavaLangStringFirstName = userRegForm.getFirstName();
                        // read userRegForm.background
                        userRegFormBackground = userRegForm.getBackground();
                        // read userRegForm.zipCode
                        userRegFormTxtUserRegFormZipJavaLangStringZipCode = userRegForm.getZipCode();
                        // read userRegForm.zipCodeLayout
                        userRegFormZipCodeLayout = userRegForm.getZipCodeLayout();
                        // read userRegForm.title
                        userRegFormTitle = userRegForm.getTitle();
                        // read userRegForm.header
                        userRegFormHeader = userRegForm.getHeader();
                        // read userRegForm.emailLayout
                        userRegFormEmailLayout = userRegForm.getEmailLayout();
                        // read userRegForm.submitButton
                        userRegFormSubmitButton = userRegForm.getSubmitButton();
                        // read userRegForm.email
                        userRegFormTxtUserRegFormEmailJavaLangStringEmail = userRegForm.getEmail();
                        // read userRegForm.lastName
                        userRegFormTxtUserRegFormLastNameJavaLangStringLastName = userRegForm.getLastName();
                        // read userRegForm.lastNameLayout
                        userRegFormLastNameLayout = userRegForm.getLastNameLayout();
                    }
                }
                // Outside the 0x5 check, so the opt-in is read whenever any of the three bits is
                // set. For example, a notice with only 0x2 calls just this getter.
                if (userRegForm != null) {
                    // read userRegForm.communicationsOptIn
                    userRegFormCommunicationsOptIn = userRegForm.getCommunicationsOptIn();
                }
        }
        // The checkbox is reapplied on any set bit. A null view model leaves the value false, so
        // the box is shown unchecked.
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.chkUserRegFormCommunicationOptIn, userRegFormCommunicationsOptIn);
        }
        // Runs only on a full invalidation. The null before/on/after callbacks leave just the
        // inverse listeners, which report user edits back to the view model.
        if ((dirtyFlags & 0x4L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.chkUserRegFormCommunicationOptIn, (android.widget.CompoundButton.OnCheckedChangeListener)null, chkUserRegFormCommunicationOptInandroidCheckedAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.txtUserRegFormEmail, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtUserRegFormEmailandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.txtUserRegFormFirstName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtUserRegFormFirstNameandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.txtUserRegFormLastName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtUserRegFormLastNameandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.txtUserRegFormZip, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtUserRegFormZipandroidTextAttrChanged);
        }
        // Skipped when only 0x2 is set. With a null view model, every text and element value
        // passed here is null.
        if ((dirtyFlags & 0x5L) != 0) {

            ElementBindingAdapters.bindGraphicElement(this.mboundView0, userRegFormBackground);
            // Each field's TextFieldElement is bound to its background image here and again to its
            // EditText below, so both take that field's layout.
            ElementBindingAdapters.bindTextFieldElement(this.mboundView3, userRegFormFirstNameLayout);
            ElementBindingAdapters.bindTextFieldElement(this.mboundView5, userRegFormLastNameLayout);
            ElementBindingAdapters.bindTextFieldElement(this.mboundView7, userRegFormEmailLayout);
            ElementBindingAdapters.bindTextFieldElement(this.mboundView9, userRegFormZipCodeLayout);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtUserRegFormEmail, userRegFormTxtUserRegFormEmailJavaLangStringEmail);
            ElementBindingAdapters.bindTextFieldElement(this.txtUserRegFormEmail, userRegFormEmailLayout);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtUserRegFormFirstName, userRegFormTxtUserRegFormFirstNameJavaLangStringFirstName);
            ElementBindingAdapters.bindTextFieldElement(this.txtUserRegFormFirstName, userRegFormFirstNameLayout);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtUserRegFormLastName, userRegFormTxtUserRegFormLastNameJavaLangStringLastName);
            ElementBindingAdapters.bindTextFieldElement(this.txtUserRegFormLastName, userRegFormLastNameLayout);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtUserRegFormZip, userRegFormTxtUserRegFormZipJavaLangStringZipCode);
            ElementBindingAdapters.bindTextFieldElement(this.txtUserRegFormZip, userRegFormZipCodeLayout);
            ElementBindingAdapters.bindGraphicElement(this.userRegFormHeader, userRegFormHeader);
            ElementBindingAdapters.bindButtonElement(this.userRegFormSubmitButton, userRegFormSubmitButton);
            ElementBindingAdapters.bindLabelElement(this.userRegFormTitle, userRegFormTitle);
        }
    }
    // Two-way binding listeners that write view changes back to the view model
    private android.databinding.InverseBindingListener chkUserRegFormCommunicationOptInandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        // Fires when the user toggles the checkbox. It reads isChecked and stores it through
        // setCommunicationsOptIn on the view model current at that moment.
        @Override
        public void onChange() {
            // Inverse of userRegForm.communicationsOptIn
            //         is userRegForm.setCommunicationsOptIn((boolean) callbackArg_0)
            boolean callbackArg_0 = chkUserRegFormCommunicationOptIn.isChecked();
            // userRegForm
            com.pelvalia.userreg.viewmodels.FormViewModel userRegForm = mUserRegForm;
            // userRegForm != null
            boolean userRegFormJavaLangObjectNull = false;



            // mUserRegForm is read when the callback runs, not when the listener was attached.
            // With no view model set, the new state is dropped.
            userRegFormJavaLangObjectNull = (userRegForm) != (null);
            if (userRegFormJavaLangObjectNull) {



                userRegForm.setCommunicationsOptIn(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Fires on edits to the email field. getTextString turns the field's text into a String, so
     * typing "a" into an empty field leads to setEmail("a").
     */
    private android.databinding.InverseBindingListener txtUserRegFormEmailandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userRegForm.email
            //         is userRegForm.setEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(txtUserRegFormEmail);
            // userRegForm
            com.pelvalia.userreg.viewmodels.FormViewModel userRegForm = mUserRegForm;
            // userRegForm != null
            boolean userRegFormJavaLangObjectNull = false;



            // The null check discards the edit when no view model is set, rather than throwing.
            userRegFormJavaLangObjectNull = (userRegForm) != (null);
            if (userRegFormJavaLangObjectNull) {




                userRegForm.setEmail(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies the first-name field's text into setFirstName on the current view model, and skips it
     * when there is none.
     */
    private android.databinding.InverseBindingListener txtUserRegFormFirstNameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userRegForm.firstName
            //         is userRegForm.setFirstName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(txtUserRegFormFirstName);
            // userRegForm
            com.pelvalia.userreg.viewmodels.FormViewModel userRegForm = mUserRegForm;
            // userRegForm != null
            boolean userRegFormJavaLangObjectNull = false;



            userRegFormJavaLangObjectNull = (userRegForm) != (null);
            if (userRegFormJavaLangObjectNull) {




                userRegForm.setFirstName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies the last-name field's text into setLastName on the current view model, and skips it
     * when there is none.
     */
    private android.databinding.InverseBindingListener txtUserRegFormLastNameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userRegForm.lastName
            //         is userRegForm.setLastName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(txtUserRegFormLastName);
            // userRegForm
            com.pelvalia.userreg.viewmodels.FormViewModel userRegForm = mUserRegForm;
            // userRegForm != null
            boolean userRegFormJavaLangObjectNull = false;



            userRegFormJavaLangObjectNull = (userRegForm) != (null);
            if (userRegFormJavaLangObjectNull) {




                userRegForm.setLastName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies the zip field's text into setZipCode as a String, without further conversion, and
     * skips it when no view model is set.
     */
    private android.databinding.InverseBindingListener txtUserRegFormZipandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userRegForm.zipCode
            //         is userRegForm.setZipCode((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(txtUserRegFormZip);
            // userRegForm
            com.pelvalia.userreg.viewmodels.FormViewModel userRegForm = mUserRegForm;
            // userRegForm != null
            boolean userRegFormJavaLangObjectNull = false;



            userRegFormJavaLangObjectNull = (userRegForm) != (null);
            if (userRegFormJavaLangObjectNull) {




                userRegForm.setZipCode(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    @NonNull
    public static FragmentFormBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fill in DataBindingUtil.getDefaultComponent() and delegate
        // to the full variant.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFormBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_form, attaches it to root only when attachToRoot is
        // true, and returns this binding.
        return android.databinding.DataBindingUtil.<FragmentFormBinding>inflate(inflater, com.pelvalia.EAPlay.R.layout.fragment_form, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentFormBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFormBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then calls bind, so the root-tag check is applied on this
        // path as well.
        return bind(inflater.inflate(com.pelvalia.EAPlay.R.layout.fragment_form, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentFormBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFormBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view's tag must equal the layout's root tag string; any other tag, null included,
        // throws a RuntimeException that shows the tag found.
        if (!"layout/fragment_form_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFormBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): userRegForm
        flag 1 (0x2L): userRegForm.communicationsOptIn
        flag 2 (0x4L): null
    flag mapping end*/
}
