/*
 * Binds the registration form. Layout elements come from the UserRegForm template, and the field
 * values are read and written directly on the User that CurrentUser held when the model was built,
 * so every edit changes that shared object. Only the opt-in flag notifies bound views when it
 * changes. registerAttendee sends the edited user, together with the current platform event, to
 * AttendeeRepository.
 */
package com.pelvalia.userreg.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.models.User;
import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.CheckboxElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;
import com.pelvalia.mobilecore.models.elements.TextFieldElement;
import com.pelvalia.userreg.BR;
import com.pelvalia.userreg.models.UserRegForm;
import com.pelvalia.userreg.repositories.AttendeeRepository;

public class FormViewModel extends BaseObservable {
    private final UserRegForm _template;
    private final User _user;

    /**
     * The user is captured once, so a later change of current user is not seen, and the user must
     * be non-null before any field getter runs.
     */
    public FormViewModel(UserRegForm template) {
        _template = template;
        _user = CurrentUser.getCurrentUser();
    }

    public GraphicElement getBackground() {
        return _template.Background;
    }

    public GraphicElement getHeader() {
        return _template.Header;
    }

    public LabelElement getTitle() {
        return _template.Title;
    }

    public TextFieldElement getFirstNameLayout() {
        return _template.FirstName;
    }

    public String getFirstName() {
        return _user.FirstName;
    }

    public void setFirstName(String firstName) {
        _user.FirstName = firstName;
    }

    public TextFieldElement getLastNameLayout() {
        return _template.LastName;
    }

    public String getLastName() {
        return _user.LastName;
    }

    public void setLastName(String lastName) {
        _user.LastName = lastName;
    }

    public TextFieldElement getEmailLayout() {
        return _template.Email;
    }

    public String getEmail() {
        return _user.Email;
    }

    public void setEmail(String email) {
        _user.Email = email;
    }

    public TextFieldElement getZipCodeLayout() {
        return _template.ZipCode;
    }

    /**
     * The form's zip code is stored in the user's PostalCode field.
     */
    public String getZipCode() {
        return _user.PostalCode;
    }

    public void setZipCode(String zipCode) {
        _user.PostalCode = zipCode;
    }

    public CheckboxElement getOptInCheckboxLayout() {
        return _template.OptInCheckbox;
    }

    @Bindable
    public boolean getCommunicationsOptIn() {
        return _user.CommunicationsOptIn;
    }

    /**
     * Returning early on an unchanged value avoids a notification that would make two-way binding
     * write the same value back.
     */
    public void setCommunicationsOptIn(boolean value) {
        if (_user.CommunicationsOptIn == value)
            return;

        _user.CommunicationsOptIn = value;
        notifyPropertyChanged(BR.communicationsOptIn);
    }

    public ButtonElement getSubmitButton() {
        return _template.SubmitButton;
    }

    /**
     * Needs a platform event in CurrentUser, which web registration sets. Without one it logs and
     * returns, and the notifier is never called.
     */
    public void registerAttendee(TzCompletionStatusNotifier notifier) {
        PlatformEvent platformEvent = CurrentUser.getCurrentPlatformEvent();
        if (platformEvent == null) {
            PelvaliaApplication.logNegativeEvent("registerAttendee called with no platform event selected.");
            return;
        }

        AttendeeRepository.add(platformEvent, _user, notifier);
    }
}
