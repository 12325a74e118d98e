/*
 * Downloads a video to a caller-supplied file in the background, then plays that file in a
 * VideoView on the UI thread. The view is held weakly, so a view released meanwhile is neither
 * kept alive nor played.
 */
package com.pelvalia.mediashare.repositories;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.VideoView;

import java.io.File;
import java.lang.ref.WeakReference;

public class VideoWorkerTask extends AsyncTask<String, Void, File>
{
    private final WeakReference<VideoView> videoViewReference;
    private String _url;
    private File _file;

    public VideoWorkerTask(File file, VideoView videoView)
    {
        videoViewReference = new WeakReference<>(videoView);
        _file = file;
    }

    @Override
    protected File doInBackground(String... params)
    {
        _url = params[0];

        // Null when the download failed, so nothing is played.
        return MediaDownloader.DownloadFile(_url, _file) ? _file : null;
    }

    @Override
    protected void onPostExecute(File outputFile)
    {
        // doInBackground returns the constructor's file, or null after a failed download.
        if(videoViewReference != null && outputFile != null)
        {
            final VideoView videoView = videoViewReference.get();
            if(videoView != null)
            {
                videoView.setVideoURI(Uri.parse("file://" + outputFile.getAbsolutePath()));
                videoView.start();
            }
        }
    }
}
