// Stand-in for Firebase Dynamic Links (not served at a version that has it). Short links need
// Firebase's servers, which are not here; a long dynamic link (an http(s) url whose "link"
// parameter holds the deep link) is read in place. Any other intent gives a task with no link (null).
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data != null && data.isHierarchical()
                && ("http".equals(data.getScheme()) || "https".equals(data.getScheme()))) {
            String link = data.getQueryParameter("link");
            if (link != null) {
                return Tasks.forResult(new PendingDynamicLinkData(Uri.parse(link)));
            }
        }
        return Tasks.forResult(null);
    }
}
