/*
 * Fetches asset files by URL into a local cache through ExternalContent and, for images, can
 * decode them into the asset's drawable; videos only get a local file path. Each public async
 * method starts a new thread that calls getAssetContent or getAssetContentScaled, and those report
 * through the notifier on that worker thread. Every fetch replaces the {MobileAppId} placeholder
 * in the asset URL with the app id and uses HashKeyFileName as the cache path. An asset that is a
 * video or already has a drawable is not fetched again.
 */
package com.pelvalia.mobilecore.repositories;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.pelvalia.mobilecore.ExternalContent;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.models.elements.Asset;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AssetRepository
{
    public static void getAssetContentAsync(Context context, Asset asset,
                                            TzCompletionStatusNotifier callback)
    {
        Thread t = new Thread()
        {
            public void run()
            {
                AssetRepository.getAssetContent(context, asset, callback, true);
            }
        };

        t.start();
    }

    public static void getAssetContentScaledAsync(Context context, Asset asset, View targetView,
                                                  TzCompletionStatusNotifier callback)
    {
        Thread t = new Thread()
        {
            public void run()
            {
                AssetRepository.getAssetContentScaled(context, asset, targetView, callback, true);
            }
        };

        t.start();
    }

    public static void getAssetCacheAsync(Context context, Asset asset,
                                          TzCompletionStatusNotifier callback)
    {
        // Only update the cache and don't populate the asset's drawable
        Thread t = new Thread()
        {
            public void run()
            {
                AssetRepository.getAssetContent(context, asset, callback, false);
            }
        };

        t.start();
    }

    /**
     * Loads the content of the Asset object, caching it and optionally decoding it into
     * the asset's drawable.
     *
     * @param asset - Asset to retrieve content for
     */
    private static void getAssetContent(final Context context, Asset asset, TzCompletionStatusNotifier notifier, final Boolean populate)
    {
        // A null asset or context counts as success with nothing loaded, so callers still get
        // their completion signal.
        if(asset == null || context == null)
        {
            notifier.onSuccess();
            return;
        }

        try
        {
            // handleVideo runs first and, for a video, records its local path as a side effect, so
            // the image branch never runs for it.
            if(!handleVideo(asset) && asset.getDrawableContent() == null)
            {
                String path = getRelativePath(asset);
                URL url = new URL(asset.URL.replace("{MobileAppId}", MobileConfigApi.getMobileAppId()));

                InputStream drawableStream = ExternalContent.getItemStream(url, path);

                if(populate)
                {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inScaled false, the bitmap keeps its stored pixel size and is not
                    // rescaled for screen density.
                    options.inScaled = false;
                    Drawable d = Drawable.createFromResourceStream(context.getResources(), null, drawableStream, null, options);
                    asset.setDrawableContent(d);
                }

                drawableStream.close();
            }

            notifier.onSuccess();
        }
        catch (Exception e)
        {
            // Any exception, such as a malformed URL after substitution, is logged and passed to
            // onFailure with its message.
            PelvaliaApplication.logError(e);
            notifier.onFailure(e.getMessage());
        }
    }

    private static void getAssetContentScaled(final Context context, Asset asset, final  View target, TzCompletionStatusNotifier notifier, final  Boolean populate)
    {
        if (asset == null || context == null)
        {
            notifier.onSuccess();
            return;
        }

        try
        {
            if (!handleVideo(asset) && asset.getDrawableContent() == null)
            {
                String path = getRelativePath(asset);
                URL url = new URL(asset.URL.replace("{MobileAppId}", MobileConfigApi.getMobileAppId()));
                InputStream drawableStream = ExternalContent.getItemStream(url, path);
                // Two streams of the same item are needed because the bounds pass reads through
                // the first, and the pixel pass needs a fresh one.
                InputStream boundsStream = ExternalContent.getItemStream(url, path);

                // The required size is the target view's width and height, each raised to at least
                // 300, so a view not yet laid out (0 by 0) is treated as 300 by 300.
                if (populate)
                {
                    // Now read in the bounds so we can scale the image at deserialization to save memory and loading times
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decoding produces no bitmap but fills
                    // options.outWidth and outHeight for calculateInSampleSize.
                    options.inJustDecodeBounds = true;
                    Drawable d = Drawable.createFromResourceStream(context.getResources(), null, boundsStream, null, options);
                    asset.setDrawableContent(d);

                    // Calculate inSampleSize
                    options.inSampleSize = calculateInSampleSize(options, Math.max(target.getWidth(), 300), Math.max(target.getHeight(), 300));

                    Log.d("DEBUG", " target is " + target.getWidth() + " by " + target.getHeight());

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    // The second decode applies the power-of-two sample size, so a 2000 by 1500
                    // image for a 300 by 300 target is read at a quarter of each side, 500 by 375.
                    d = Drawable.createFromResourceStream(context.getResources(), null, drawableStream, null, options);
                    asset.setDrawableContent(d);
                }

                drawableStream.close();
                boundsStream.close();
            }

            notifier.onSuccess();
        }
        catch(Exception e)
        {
            PelvaliaApplication.logError(e);
            notifier.onFailure(e.getMessage());
        }
    }

    /**
     * A video is detected by a case-sensitive match of .mp4, .m4v or .avi anywhere in
     * HashKeyFileName, not only at the end; a null name or a null asset gives false.
     */
    public static boolean handleVideo(Asset a)
    {
        boolean isVideo = false;

        try
        {
            //If the filename contains video extensions...  not great since non-videos could theoretically have these
            if(a.HashKeyFileName != null && (a.HashKeyFileName.contains(".mp4") || a.HashKeyFileName.contains(".m4v") || a.HashKeyFileName.contains(".avi")))
            {
                // isVideo is set before the path lookup, so an exception while fetching the video
                // still returns true, but no video path is recorded.
                isVideo = true;
                String path = getRelativePath(a);

                URL url = new URL(a.URL.replace("{MobileAppId}", MobileConfigApi.getMobileAppId()));
                a.setVideoPath(getVideoPath(url, path));
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isVideo;
    }

    public static String getAbsolutePath(Asset a)
    {
        return ExternalContent.getAbsolutePath(getRelativePath(a));
    }

    private static String getRelativePath(Asset a)
    {
        return a.HashKeyFileName;
    }

    private static String getVideoPath(URL url, String path) throws IOException
    {
        String absPath = ExternalContent.getAbsolutePath(path);

        // The video is downloaded only when no cached file exists, so a file already on disk is
        // reused as is.
        if(!(new File(absPath)).exists())
            ExternalContent.populateCache(url, path);

        return absPath;
    }

    /**
     * Starting at 1, the sample size doubles while both half-dimensions divided by it still exceed
     * the requested size. For example, 2000 by 1500 against 300 by 300 gives halves 1000 and 750;
     * the check passes at 1 and 2, but at 4 it gives 250 and 187, so 4 is returned. An image
     * already within the requested size returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if(height > reqHeight || width > reqWidth)
        {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
                inSampleSize *= 2;
        }

        return inSampleSize;
    }
}
