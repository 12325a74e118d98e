/*
 * Shows the registration login choices built from the activity's login template and routes the
 * user on to the waiver or the form. A Facebook login fetches the profile's name and email into
 * the current user. Both the Facebook and email paths end in showWaiver, which records the social
 * provider details on the current user before choosing the next screen. The Facebook SDK is
 * initialized in onCreateView before the buttons are set up. Login results reach the SDK through
 * onActivityResult and the callback manager created while configuring the Facebook button.
 */
package com.pelvalia.userreg.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.models.User;
import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.userreg.R;
import com.pelvalia.userreg.UserRegActivity;
import com.pelvalia.userreg.databinding.FragmentUserRegLoginBinding;
import com.pelvalia.userreg.viewmodels.UserRegLoginViewModel;

import org.json.JSONObject;

public class UserRegLoginFragment extends Fragment {
    /**
     * Set in configureFacebookButton. onActivityResult feeds it activity results so that the
     * registered login callback fires.
     */
    private CallbackManager _facebookCallbackManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());

        UserRegLoginViewModel model = new UserRegLoginViewModel(((UserRegActivity) getActivity()).getLoginTemplate());
        FragmentUserRegLoginBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_reg_login, container, false);
        binding.setUserRegLogin(model);
        View view = binding.getRoot();

        final LoginButton fbBtn = view.findViewById(R.id.userRegLoginFacebookButton);
        ImageButton fakeFbButton = view.findViewById(R.id.fakeFbLoginButton);
        // The visible image button stands in for the SDK LoginButton and forwards taps to it with
        // performClick, so the SDK's login flow still runs.
        fakeFbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fbBtn.performClick();
            }
        });

        // A null button element from the view model hides that login option.
        configureFacebookButton(view, model.getFacebookButton());
        configureTwitterButton(view, model.getTwitterButton());
        configureEmailButton(view);

        // Logs the screen event only on first creation, not when the fragment is recreated with
        // saved state.
        if (savedInstanceState == null) {
            PelvaliaApplication.logAppEvent("UserRegLogin");
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding here delivers the login result to the callback registered on the Facebook
        // button, because setFragment routes that result to this fragment.
        _facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void configureFacebookButton(View view, ButtonElement buttonElement) {
        final LoginButton button = view.findViewById(R.id.userRegLoginFacebookButton);
        if(buttonElement == null) {
            button.setVisibility(View.GONE);
            return;
        }

        // Logs out of any existing Facebook session first, so pressing the button starts a new
        // login instead of reusing an earlier account.
        LoginManager.getInstance().logOut();
        button.setPublishPermissions("publish_actions,email");
        button.setFragment(this);

        _facebookCallbackManager = CallbackManager.Factory.create();
        button.registerCallback(_facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                final AccessToken accessToken = loginResult.getAccessToken();
                // CanPost later reflects whether publish_actions is among the granted permissions,
                // not merely whether it was requested.
                final boolean hasPublishActions = accessToken.getPermissions().contains("publish_actions");
                final String accessTokenString = accessToken.getToken();
                if(accessTokenString != null) {
                    // The profile callback fills names and email on the current user, or on a new
                    // User when none is set. Fields missing from the profile become empty strings
                    // through optString. It then continues through showWaiver with the token and
                    // posting flag and no token secret.
                    GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject jsonMe, GraphResponse r) {
                            User user = CurrentUser.getCurrentUser();
                            if(user == null) {
                                user = new User();
                            }
                            user.FirstName = jsonMe.optString("first_name");
                            user.LastName = jsonMe.optString("last_name");
                            user.Email = jsonMe.optString("email");
                            CurrentUser.setCurrentUser(user);

                            showWaiver("Facebook", accessTokenString, null, hasPublishActions);
                        }
                    });

                    Bundle parameters = new Bundle();
                    // Limits the profile request to the three fields the callback reads.
                    parameters.putString("fields", "first_name,last_name,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                // Errors are only logged and cancel does nothing, so the user stays on this
                // screen.
                Log.d("Pelvalia", String.format("In Facebook fail login: %s.", e.toString()));
            }
        });
    }

    private void configureTwitterButton(View view, ButtonElement buttonElement) {
        Button button = view.findViewById(R.id.userRegLoginTwitterButton);
        button.setVisibility(View.GONE);
        if(buttonElement == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Toast.makeText(getContext(), "Twitter login is not implemented.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void configureEmailButton(View view) {
        view.findViewById(R.id.userRegLoginEmailButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Email sign-up passes no provider, token or secret and false for posting, which
                // clears any social details left on the current user.
                showWaiver(null, null, null, false);
            }
        });
    }

    private void showWaiver(String socialProviderName, String socialProviderToken, String socialProviderTokenSecret, boolean canPost) {
        // All four social fields are set on every call, so null arguments overwrite earlier
        // values. When there is no current user, a new User is created and stored.
        User user = CurrentUser.getCurrentUser();
        if(user == null) {
            user = new User();
        }
        user.SocialProviderName = socialProviderName;
        user.SocialProviderToken = socialProviderToken;
        user.SocialProviderTokenSecret = socialProviderTokenSecret;
        user.CanPost = canPost;
        CurrentUser.setCurrentUser(user);

        UserRegActivity activity = (UserRegActivity)getActivity();
        // the waiver comes after login only when it wasn't already shown on load
        if(!activity._userReg.displayModalOnLoad && activity._userReg.Waiver != null) {
            activity.showWaiverFragment();
        }
        else {
            // Reached when the waiver was already shown on load or there is no waiver.
            activity.showFormFragment();
        }
    }

}
