/*
 * Downloads an image from a URL on the AsyncTask background thread and shows it in an ImageView on
 * the UI thread. The view is held only weakly, so a view that is gone by the time decoding
 * finishes is skipped rather than kept alive.
 */
package com.pelvalia.mediashare.repositories;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap>
{
    private final WeakReference<ImageView> imageViewReference;
    private String url;

    public BitmapWorkerTask(ImageView imageView)
    {
        imageViewReference = new WeakReference<>(imageView);
    }

    @Override
    protected Bitmap doInBackground(String... params)
    {
        url = params[0];
        return getImageBitmap(url);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap)
    {
        // A null bitmap means the download or decode failed, and the view then keeps its current
        // image.
        if(imageViewReference != null && bitmap != null)
        {
            final ImageView imageView = imageViewReference.get();
            if(imageView != null)
                imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns null on any IOException; BitmapFactory.decodeStream also returns null when the bytes
     * are not a decodable image.
     */
    private Bitmap getImageBitmap(String url)
    {
        Bitmap bm = null;
        try
        {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return bm;
    }
}
