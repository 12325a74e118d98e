/*
 * Age gate: the user picks or types a birth date, which is joined as MM/DD/YYYY and checked on a
 * worker thread, and the resulting RESTResponse comes back through accept. On success the date is
 * saved in the default SharedPreferences under accessCode, and the activity named in the launching
 * intent's extras is started with the route passed on. On failure the message is shown as a toast.
 * At creation, an access code already held by the application goes through the same check, so a
 * returning user passes straight through.
 */
package com.pelvalia.userreg;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.userreg.models.ConsumerInterface;
import com.pelvalia.userreg.models.RESTResponse;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AccessCodeActivity extends AppCompatActivity implements ConsumerInterface<RESTResponse>{

    ImageButton dateB;
    EditText mmText, ddText, yyyyText;

    /**
     * Anonymous listeners and the worker callback use this reference, because inside them `this`
     * means the anonymous class.
     */
    final AccessCodeActivity act = this;

    /**
     * Holds the date at creation and is never updated, so the picker opens on today's date.
     */
    final Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_access_code);

        dateB = findViewById(R.id.dateButton);

        // editText2, editText3 and editText4 hold month, day and year. The picker writes them and
        // submit reads them back.
        mmText = findViewById(R.id.editText2);
        ddText = findViewById(R.id.editText3);
        yyyyText = findViewById(R.id.editText4);

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int day) {
                // DatePicker months are 0-based, so picking March (month 2) writes 03, and day 5
                // writes 05.
                String mmString = String.format("%02d",month+1);
                String ddString = String.format("%02d",day);;
                // The year is written unpadded, as picked.
                String yyyyString = String.valueOf(year);

                mmText.setText(mmString);
                ddText.setText(ddString);
                yyyyText.setText(yyyyString);

            }

        };
        dateB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts at myCalendar's date, not at whatever is already typed in the
                // fields.
                new DatePickerDialog(act, DatePickerDialog.THEME_HOLO_DARK, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // A stored code is checked and routed exactly like typed input.
        if(PelvaliaApplication.getCurrentApplication().getAccessCode() != null){
            getAccessCode(PelvaliaApplication.getCurrentApplication().getAccessCode(), act);
        }
        Button btn = findViewById(R.id.submitBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = yyyyText.getText().toString();
                String day = ddText.getText().toString();
                String month = mmText.getText().toString();
                // Fields are joined as typed, for example "3/5/2001". An empty or non-digit field
                // fails getAccessCode's pattern and yields the date-of-birth prompt.
                String accessCode = month+"/"+day+"/"+year;
                getAccessCode(accessCode, act);
            }
        });
    }

    /**
     * Called on getAccessCode's worker thread, which is why the failure toast is moved to the UI
     * thread.
     */
    public void accept(RESTResponse res){
        // Handles only results tagged by getAccessCode; this string must stay identical to the one
        // set there.
        if(res.type.contentEquals("getAccesssCode")) {
            if (res.success) {
                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = preference.edit();
                editor.putString("accessCode", res.msg);
                editor.apply();

                Bundle args = getIntent().getExtras();
                // The route and class name come from the intent that opened this screen. The class
                // is resolved by reflection and passed on with the route.
                String route = args.getString("intent-extra-route");
                String className = args.getString("intent-extra-class");
                Class<?> cls = null;
                try {
                    // An unknown class name throws here and is only printed, which leaves the user
                    // on this screen.
                    cls = Class.forName(className);
                    Intent intent = new Intent(this, cls);
                    // SINGLE_TOP reuses the target when it is already on top, so the route arrives
                    // through its onNewIntent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The resolved Class object is put as a serializable extra under the same key
                    // that carried the class name string.
                    intent.putExtra("intent-extra-class", cls);
                    intent.putExtra("intent-extra-route", route);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(act, res.msg, Toast.LENGTH_LONG).show();
                    }

                });
            }
        }
    }

    /**
     * Input needs three slash-separated numbers. Otherwise the callback gets a failure asking for
     * the date. Leading zeros parse, so "03" gives 3.
     */
    public static void getAccessCode(final String accessCode, final ConsumerInterface<RESTResponse> callback) {

        Thread thread = new Thread(){
            @Override
            public void run() {
                RESTResponse res  = new RESTResponse();
                res.type = "getAccesssCode";

                // The code is MM/DD/YYYY with a 1-based month; GregorianCalendar expects 0-based
                String[] bday = accessCode.split("/");
                // The split above runs first, but its parts are read only after this pattern has
                // matched.
                if (!accessCode.matches("\\d+/\\d+/\\d+")) {
                    res.statusCode = 400;
                    res.success = false;
                    res.msg = "Enter your date of birth";
                } else if (validateAge(Integer.valueOf(bday[2]),Integer.valueOf(bday[0]) - 1,Integer.valueOf(bday[1]))){
                    res.statusCode = 200;
                    res.success = true;
                    res.msg = accessCode;
                }else{
                    res.statusCode = 500;
                    res.success = false;
                    res.msg = "Sorry, this app is for ages 13 and above! However, you can still participate by registering onsite with a parent or guardian when you arrive!";
                }
                // The callback runs on this worker thread, not on the UI thread.
                callback.accept(res);
            }
        };
        thread.start();
    }

    /**
     * Passes when the birth date falls on or before the day exactly 13 years ago. birthMonth is
     * 0-based. GregorianCalendar is lenient, so out-of-range parts roll over: 02/30 is read as
     * early March.
     */
    public static boolean validateAge(int birthYear, int birthMonth, int birthDay) {
        GregorianCalendar cal = new GregorianCalendar(birthYear, birthMonth, birthDay);
        Calendar minAdultAge = new GregorianCalendar();
        // This is now minus 13 years at the current time of day. A birth date on that same day is
        // at midnight, so it is not after this moment and passes, while one a day later fails.
        minAdultAge.add(Calendar.YEAR, -13);
        return !minAdultAge.before(cal);
    }
}
