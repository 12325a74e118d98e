/*
 * Selects which configured API host the app talks to. initialize must run first with a non-empty
 * host array. The chosen host name persists in the default shared preferences, and the first host
 * is the fallback when nothing is stored or a stored name matches no host.
 */
package com.pelvalia.mobilecore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelvalia.mobilecore.models.ApiHost;

public class ApiHostChooser
{
    private static final String HOST_PREF = "PelvaliaApiHost";
    private static ApiHost[] _Hosts;

    public static void initialize(ApiHost[] hosts)
    {
        _Hosts = hosts;
    }

    public static String getCurrentApiHostName(Context context)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(HOST_PREF, _Hosts[0].Name);
    }

    /**
     * Steps through the hosts in array order and wraps around: with hosts A, B, C, passing C
     * resets i to -1 and returns A. An unknown name also returns A.
     */
    public static String getNextApiHostName(Context context, String currentHostName)
    {
        for(int i = 0; i < _Hosts.length; i++)
        {
            if(currentHostName.equals(_Hosts[i].Name))
            {
                if(i == _Hosts.length - 1)
                    i = -1;

                return _Hosts[i + 1].Name;
            }
        }

        return _Hosts[0].Name;
    }

    public static String getCurrentApiBaseUrl(Context context)
    {
        String currentHostName = getCurrentApiHostName(context);
        for(ApiHost host : _Hosts)
        {
            if(currentHostName.equals(host.Name))
                return host.BaseUrl;
        }

        return _Hosts[0].BaseUrl;
    }

    public static void setNewApiHost(Activity activity, String newApiHostName)
    {
        // Switching host also logs out the current user and finishes the given activity.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PelvaliaApplication.getCurrentApplication());
        sharedPreferences.edit().putString(HOST_PREF, newApiHostName).apply();

        CurrentUser.LogOut();
        activity.finish();
    }
}
