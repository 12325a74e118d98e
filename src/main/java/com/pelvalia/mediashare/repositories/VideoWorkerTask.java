package com.pelvalia.mediashare.repositories;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.VideoView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Downloads a video into the given file off the UI thread, then plays it in the view if the view
 * still exists.
 */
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

        MediaDownloader.DownloadFile(_url, _file);

        return _file;
    }

    @Override
    protected void onPostExecute(File outputFile)
    {
        // doInBackground always returns the constructor's file, including after a failed download,
        // so outputFile is never null here.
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
