/*
 * Loads and submits surveys on one-off background threads and reports results through the default
 * EventBus, not through return values. getSurveyAsync reads survey JSON through MobileConfigApi
 * with a per-id cache file name and posts a Survey. postSurveyAsync sends the body to
 * Survey/Submit and posts a SurveyResult. A failure in either is logged and nothing is posted, so
 * subscribers must not expect a reply every time.
 */
package com.pelvalia.surveys.repositories;

import android.util.Log;

import com.google.gson.Gson;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.MobileServicesApi;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.surveys.models.Survey;
import com.pelvalia.surveys.models.SurveyResult;

import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;

public class SurveyRepository {

    public static void getSurveyAsync(final String surveyId) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String apiPath = "Survey/" + surveyId;
                // For example, id 42 gives the path Survey/42 and the cache file survey_42.json.
                String cacheFileName = "survey_" + surveyId + ".json";

                // try-with-resources closes the reader even when parsing throws.
                try (InputStreamReader inputReader = MobileConfigApi.getItemReader(apiPath, cacheFileName)) {
                    Gson gson = new Gson();
                    Survey mySurvey = gson.fromJson(inputReader, Survey.class);
                    EventBus.getDefault().post(mySurvey);
                } catch (Exception e) {
                    PelvaliaApplication.logError(e);
                }
            }
        });

        thread.start();
    }

    public static void postSurveyAsync(final String body){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
               try{
                   // This is the same endpoint SurveyJob uses, but it runs once at once, with no
                   // persistence and no wait for a network.
                   String responeBody = MobileServicesApi.postToApi("Survey/Submit", body);
                   Log.d("DEBUG", "result" + responeBody);
                   Gson gson = new Gson();
                   SurveyResult surveyResult = gson.fromJson(responeBody, SurveyResult.class);
                   EventBus.getDefault().post(surveyResult);
               }catch(Exception e){
                   PelvaliaApplication.logError(e);
               }
            }
        });

        thread.start();
    }
}
