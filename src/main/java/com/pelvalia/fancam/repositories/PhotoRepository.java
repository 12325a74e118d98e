/*
 * Attendee photo calls for an event: uploading a file, listing photos and logging a share.
 * Uploading and listing each run on a new thread. Only the listing reports back, by posting a
 * Photo array on the default EventBus.
 */
package com.pelvalia.fancam.repositories;

import com.google.gson.Gson;
import com.pelvalia.fancam.models.Photo;
import com.pelvalia.mobilecore.MobileServicesApi;
import com.pelvalia.mobilecore.PelvaliaApplication;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PhotoRepository {

    /**
     * Nothing is posted or returned when the upload ends, so callers learn neither success nor
     * failure from this method.
     */
    public static void postPhotoAsync(final String platformEventId, final String qrCode, final String absoluteFilePath) {

        Runnable uploadPhoto = new Runnable() {
            @Override
            public void run() {
                // Upload and listing build the same URI, so event E1 and code Q9 give
                // Event/E1/Attendee/Q9/Photo.
                String uri = String.format("Event/%s/Attendee/%s/Photo", platformEventId, qrCode);
                MobileServicesApi.postFileContentsToApi(uri, absoluteFilePath);
            }
        };
        Thread uploadPhotoThread = new Thread(uploadPhoto);
        uploadPhotoThread.start();
    }

    /**
     * Runs synchronously on the calling thread and records a PhotoShared app event with the three
     * values under fixed keys.
     */
    public static void logPhotoShare(String source, String sharedOn, String shareDetail) {
        HashMap<String, String> dict = new HashMap<>();
        dict.put("source", source);
        dict.put("sharedOn", sharedOn);
        dict.put("shareDetail", shareDetail);
        PelvaliaApplication.logAppEvent("PhotoShared", dict);
    }

    public static void loadMyEventPhotosAsync(final String platformEventId, final String qrCode) {

        new Thread() {
            @Override
            public void run() {
                String uri = String.format("Event/%s/Attendee/%s/Photo", platformEventId, qrCode);
                String jsonResponse = MobileServicesApi.getWithoutCache(uri);
                Photo[] photos = new Gson().fromJson(jsonResponse, Photo[].class);
                // Gson yields null for a null or empty response, and then no event is posted. An
                // empty JSON array still posts a zero-length array.
                if (photos != null) {
                    EventBus.getDefault().post(photos);
                }
            }
        }.start();
    }
}
