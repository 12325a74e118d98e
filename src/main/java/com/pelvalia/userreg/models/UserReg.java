/*
 * Registration configuration that UserRegRepository parses with Gson and posts on EventBus,
 * holding event IDs, screen layouts, a survey and a completion route key.
 */
package com.pelvalia.userreg.models;

import com.pelvalia.surveys.models.Survey;

public class UserReg {

    public boolean displayModalOnLoad;
    public String[] PlatformEventIds;
    public UserRegLogin Login;
    public UserRegForm Form;
    public UserRegWaiver Waiver;
    public String OnCompletionRouteKey;
    public Survey FormAsSurvey;
}
