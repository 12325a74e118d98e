/*
 * Loads the survey for the route's module config and passes it to the fragments through a file in
 * the app's files directory. The repository answers on the EventBus. onSurveyRetrieved keeps the
 * survey, stores its JSON and swaps in BlankFragment. A later SurveyResult event shows its
 * message, and on success optionally routes on and finishes.
 */
package com.pelvalia.surveys;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.models.Route;
import com.pelvalia.surveys.models.Survey;
import com.pelvalia.surveys.models.SurveyResult;
import com.pelvalia.surveys.repositories.SurveyRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Survey screen (Survey/<MobileModuleConfigId>). The loaded survey is kept in a file, which
 * BlankFragment and XFormFragment read back; a successful submit shows its message and routes to
 * the survey's OnCompletionRouteKey.
 */
public class SurveyActivity extends AppCompatActivity {
    private static final String SURVEY_FILE = "survey.json";

    private Survey _survey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        // Registered before the load starts, so the survey can't arrive unheard.
        EventBus.getDefault().register(this);

        Route route = AppRouter.unpackRoute(this, getIntent());
        if (route == null) {
            PelvaliaApplication.logNegativeEvent("SurveyActivity launched without a Route.");
        } else {
            // The survey comes back later as a Survey event on the main thread. Without a route
            // nothing is requested and the container stays empty.
            SurveyRepository.getSurveyAsync(route.MobileModuleConfigId);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so a destroyed activity receives no more
        // survey or result events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSurveyRetrieved(Survey survey) {
        _survey = survey;
        // The file is written before the transaction is committed. The fragment that reads it
        // therefore gets this survey and not the one stored before.
        writeToFile(this, new Gson().toJson(survey));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, BlankFragment.newInstance(), "Survey")
                .commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSurveyResult(SurveyResult result) {
        Toast.makeText(this, result.Message, Toast.LENGTH_LONG).show();
        if (result.Success) {
            // Without a completion route key the screen still closes on success. A failed result
            // only shows its message and leaves the form open.
            if (_survey != null && !TextUtils.isEmpty(_survey.OnCompletionRouteKey)) {
                AppRouter.routeTo(this, _survey.OnCompletionRouteKey);
            }
            finish();
        }
    }

    /**
     * The JSON of the survey shown last, or null when none was stored.
     */
    public static String readFromFile(Context context) {
        File file = new File(context.getFilesDir(), SURVEY_FILE);
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length. A missing file throws
            // FileNotFoundException, an IOException, so the caller gets null.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // Reads until the buffer is full or the stream ends early. Only the bytes actually
            // read are decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            PelvaliaApplication.logError(e);
            return null;
        }
    }

    private static void writeToFile(Context context, String json) {
        // FileOutputStream truncates the file, so each survey replaces the previous one. A failed
        // write is only logged, leaving whatever file was there before.
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), SURVEY_FILE))) {
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            PelvaliaApplication.logError(e);
        }
    }
}
