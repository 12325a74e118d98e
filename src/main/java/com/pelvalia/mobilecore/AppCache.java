/*
 * Keeps a file cache of downloaded resources in a cache folder under the app's files directory,
 * keyed by lowercased relative paths. Callers pass an already configured HttpURLConnection.
 * populateCache downloads it to a temp file and renames that into place, while a shared list of
 * in-flight paths makes concurrent requests for the same path wait instead of downloading twice.
 * getItemStream serves the cached copy at once and refreshes it in the background into a sibling
 * .cache_refresh file, which is swapped in on the next read. initializeCache seeds a missing cache
 * from bundled zip assets, and clearCache deletes everything.
 */
package com.pelvalia.mobilecore;

import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class AppCache
{
    /**
     * Relative paths being downloaded right now. Every access is synchronized on the list itself,
     * and populateCache removes each path it adds when the download finishes, fails or throws an
     * exception.
     */
    private static final List<String> _activeDownloads = new ArrayList<>();

    /**
     * Downloads the connection's body into the cache file for relativePath. If another thread is
     * already downloading that path, it polls every second until that download ends and then
     * returns without downloading, whether or not the other download succeeded.
     */
    static void populateCache(HttpURLConnection urlConnection, String relativePath) throws IOException
    {
        // Only process one download for any unique relative path.
        boolean downloadInProgress = false;
        synchronized(_activeDownloads)
        {
            // The condition reduces to contains(relativePath). The check and the add happen under
            // one lock, so only one thread claims a given path.
            if(!(_activeDownloads.isEmpty() || !_activeDownloads.contains(relativePath)))
                downloadInProgress = true;

            if(!downloadInProgress)
                _activeDownloads.add(relativePath);
        }

        if(downloadInProgress)
        {
            // Polls once a second until the owning thread removes the path from the list.
            while(downloadInProgress)
            {
                SystemClock.sleep(1000);

                synchronized(_activeDownloads)
                {
                    if(!(_activeDownloads.isEmpty() || !_activeDownloads.contains(relativePath)))
                        downloadInProgress = true;
                    else
                        downloadInProgress = false;
                }
            }

            return;
        }

        try
        {
            // Only a 200 response writes a file. Any other code logs the error body and leaves an
            // existing cache file untouched.
            if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                File cachedFile = new File(getCachePath(relativePath));
                File directory = cachedFile.getParentFile();

                // A download of another path may make the directory between the first two checks.
                if(!(directory.exists() || directory.mkdirs() || directory.isDirectory()))
                {
                    PelvaliaApplication.logNegativeEvent(String.format("Failed to create cache directory: %s.", directory.getAbsolutePath()));
                    synchronized(_activeDownloads)
                    {
                        _activeDownloads.remove(relativePath);
                    }
                    return;
                }

                // Use temp file and rename.
                File tempFile = File.createTempFile("temp_", "_file", directory);
                try
                {
                    // The body is written to a temp file in the same directory and renamed
                    // afterwards, so readers never open a partly written cache file. A failed
                    // write deletes the temp file and rethrows to the outer catch, which releases
                    // the path.
                    writeStreamToFile(urlConnection.getInputStream(), tempFile.getPath());
                }
                catch(IOException e)
                {
                    tempFile.delete();
                    throw e;
                }

                // If the rename fails, the temp file is dropped and any previous cache file stays
                // as it was.
                if(!(tempFile.renameTo(cachedFile)))
                {
                    PelvaliaApplication.logNegativeEvent(String.format("Failed to rename cache file from %s to %s.", tempFile.getAbsolutePath(), cachedFile.getAbsolutePath()));
                    tempFile.delete();
                }
            }
            else // Non-OK response.
            {
                String errorMessage;
                try
                {
                    // getErrorStream can be null when there is no error body; any failure here
                    // falls back to the placeholder message.
                    BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                    StringBuilder total = new StringBuilder();
                    String line;
                    while((line = r.readLine()) != null)
                    {
                        total.append(line);
                    }
                    r.close();
                    errorMessage = total.toString();
                }
                catch(Exception e)
                {
                    errorMessage = "<Unable to retrieve error message>";
                }

                PelvaliaApplication.logNegativeEvent(String.format("populateCache failed. URL = %s, Cache path = %s, Response code = %s, Error message = %s.", urlConnection.getURL(), relativePath, urlConnection.getResponseMessage(), errorMessage));
            }

            // Releasing the path lets threads waiting in the poll loop above return.
            synchronized(_activeDownloads)
            {
                _activeDownloads.remove(relativePath);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            synchronized(_activeDownloads)
            {
                _activeDownloads.remove(relativePath);
            }
        }
    }

    /**
     * Cache-first read. An existing cached file is returned at once and a background refresh
     * starts; otherwise the download runs on this thread first. For a/b.json the refresh goes to
     * a/b.json.cache_refresh and is renamed over a/b.json at the start of the next call. The
     * background refresh reuses this same connection object.
     */
    static InputStream getItemStream(HttpURLConnection urlConnection, String relativePath) throws IOException
    {
        String fullFilePath = getCachePath(relativePath);

        File cachedFile = new File(fullFilePath);

        // If a refreshed cached file is waiting for us, replace the original file now.
        String relativePathCacheRefresh = relativePath + ".cache_refresh";
        String fullFilePathCacheRefresh = fullFilePath + ".cache_refresh";
        File cachedFileRefresh = new File(fullFilePathCacheRefresh);
        // A failed rename is only logged, and the older cached file is then served.
        if(cachedFileRefresh.exists() && !(cachedFileRefresh.renameTo(cachedFile)))
        {
            PelvaliaApplication.logNegativeEvent(String.format("Failed to rename cache refresh file from %s to %s.", cachedFileRefresh.getAbsolutePath(), cachedFile.getAbsolutePath()));
        }

        if(cachedFile.exists())
        {
            try
            {
                // The stream is opened before the refresh starts, and the refresh writes to the
                // separate .cache_refresh path, so this read is not disturbed.
                InputStream stream = new FileInputStream(cachedFile);

                // Fire off a task to refresh the file in the background.  Then when the resource is next fetched
                // it will be up to date.
                stageCacheRefresh(urlConnection, relativePathCacheRefresh);

                return stream;
            }
            catch(IOException e)
            {
                // A cached file that cannot be opened is deleted so the download below replaces
                // it.
                cachedFile.delete();
            }
        }

        // If we have no valid file, it needs to be downloaded.
        try
        {
            populateCache(urlConnection, relativePath);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Throws FileNotFoundException when there was no cached file and the download produced
        // none, e.g. after a non-200 response.
        return new FileInputStream(fullFilePath);
    }

    /**
     * Tries the network first and then serves whatever is cached, so a failed download still falls
     * back to a previous copy if one exists.
     */
    static InputStream getItemStream_Live(HttpURLConnection urlConnection, String relativePath) throws IOException
    {
        // Populate cache. If this resource is already being populated, waits for that download to finish instead.
        try
        {
            populateCache(urlConnection, relativePath);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Open stream.
        File cachedFile = new File(getCachePath(relativePath));
        try
        {
            return new FileInputStream(cachedFile);
        }
        catch(IOException e)
        {
            cachedFile.delete();
            throw e;
        }
    }

    /**
     * Runs populateCache on a new thread so getItemStream can return the cached stream without
     * waiting. The in-flight list also keeps refreshes of the same path from overlapping.
     */
    private static void stageCacheRefresh(final HttpURLConnection urlConnection, final String relativePathCacheRefresh)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    populateCache(urlConnection, relativePathCacheRefresh);
                }
                catch(IOException e)
                {
                    PelvaliaApplication.logError(e);
                }
            }
        }).start();
    }

    /**
     * Synchronous variant. A cached file is returned directly. Otherwise a warning says the file
     * should be bundled in the app's assets, and the download runs on the calling thread with
     * StrictMode's thread policy relaxed to permit network access.
     */
    static InputStream getItemStream_Sync(HttpURLConnection urlConnection, String cachePath) throws IOException
    {
        String fullFilePath = getCachePath(cachePath);
        File cachedFile = new File(fullFilePath);
        if(cachedFile.exists())
        {
            try
            {
                return new FileInputStream(cachedFile);
            }
            catch(IOException e)
            {
                cachedFile.delete();
                throw e;
            }
        }

        Log.w("Pelvalia", "The application's assets folder should contain a " + cachePath + " file.");

        // Temporarily permit network access on this thread while downloading.
        StrictMode.ThreadPolicy oldThreadPolicy = StrictMode.getThreadPolicy();
        StrictMode.ThreadPolicy newThreadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(newThreadPolicy);

        populateCache(urlConnection, cachePath);

        // The previous policy is restored after the download, so later work on this thread is
        // checked as before.
        StrictMode.setThreadPolicy(oldThreadPolicy);

        return new FileInputStream(fullFilePath);
    }

    static void clearCache()
    {
        deleteRecursive(new File(getCacheRoot()));
    }

    private static String getCacheRoot()
    {
        return PelvaliaApplication.getCurrentApplication().getFilesDir().getPath() + File.separator + "cache";
    }

    /**
     * Turns a relative path into an absolute cache path by lowercasing it and adding a leading
     * separator if it lacks one, so Config/App.json becomes the files directory plus
     * /cache/config/app.json. Paths that differ only in case therefore share one cache file.
     */
    static String getCachePath(String relativePath)
    {
        relativePath = relativePath.toLowerCase();

        if(!relativePath.startsWith(File.separator))
            relativePath = File.separator + relativePath;

        return getCacheRoot() + relativePath;
    }

    /**
     * Reads the whole response body into one string without using the cache; readLine strips line
     * breaks and they are not added back. A non-200 response or any exception is logged and yields
     * an empty string.
     */
    static String getWithoutCache(HttpURLConnection urlConnection)
    {
        try
        {
            if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                while((line = r.readLine()) != null)
                {
                    total.append(line);
                }
                r.close();
                return total.toString();
            }
            else
            {
                String errorMessage;
                try
                {
                    BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                    StringBuilder total = new StringBuilder();
                    String line;
                    while((line = r.readLine()) != null)
                    {
                        total.append(line);
                    }
                    r.close();
                    errorMessage = total.toString();
                }
                catch(Exception e)
                {
                    errorMessage = "<Unable to retrieve error message>";
                }

                Log.e("Pelvalia", String.format("getWithoutCache failed. Response code = %s, Error message = %s.", urlConnection.getResponseMessage(), errorMessage));
            }
        }
        catch(Exception e)
        {
            PelvaliaApplication.logError(e);
        }

        return "";
    }

    /**
     * Depth-first: children are deleted before their directory, because a non-empty directory
     * cannot be deleted.
     */
    private static void deleteRecursive(File fileOrDirectory)
    {
        if(fileOrDirectory.isDirectory())
        {
            for(File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }

        fileOrDirectory.delete();
    }

    /**
     * Copies the stream to fullPath in 1 KB chunks and closes both streams, even on failure. An
     * error closing the input is only printed, while an error closing the output propagates.
     */
    private static void writeStreamToFile(InputStream urlInputStream, String fullPath) throws IOException
    {
        BufferedOutputStream urlBufferedOutputStream = null;
        try
        {
            File targetFile = new File(fullPath);
            File directory = targetFile.getParentFile();

            // A failed mkdirs is only logged; the FileOutputStream below then throws.
            if(!(directory.exists() || directory.mkdirs()))
                PelvaliaApplication.logNegativeEvent(String.format("Failed to create directory for stream output: %s.", directory.getAbsolutePath()));

            urlBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            byte[] data = new byte[1024];
            int bytesRead;
            while((bytesRead = urlInputStream.read(data)) > 0)
            {
                urlBufferedOutputStream.write(data, 0, bytesRead);
            }
        }
        finally
        {
            if(urlInputStream != null)
            {
                try
                {
                    urlInputStream.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }

            if(urlBufferedOutputStream != null)
            {
                urlBufferedOutputStream.close();
            }
        }
    }

    /**
     * Returns early when the cache root is already a directory, so the bundled zips are unpacked
     * only into a missing cache root and never over downloaded files. Each of the two zips is
     * optional, and a missing one is just logged.
     */
    static void initializeCache()
    {
        if(new File(getCacheRoot()).isDirectory())
        {
            Log.d("DEBUG", "cache exists");
            return;
        }

        try
        {
            unzip(PelvaliaApplication.getCurrentApplication().getAssets().open("config_cache.zip"), getCacheRoot());
        }
        catch(IOException e)
        {
            Log.v("Pelvalia", "No config preload file found.");
        }

        try
        {
            unzip(PelvaliaApplication.getCurrentApplication().getAssets().open("asset_cache.zip"), getCacheRoot());
        }
        catch(IOException e)
        {
            Log.v("Pelvalia", "No asset preload file found.");
        }
    }

    /**
     * Extracts each entry under outputRoot and creates directories as needed. It stops at the
     * first directory it cannot create and leaves entries already written in place. IOExceptions
     * are logged, not thrown.
     */
    private static void unzip(InputStream zipStream, String outputRoot)
    {
        try
        {
            // Ensure root path has a trailing slash.
            if(!outputRoot.endsWith(File.separator))
                outputRoot = outputRoot + File.separator;

            File targetDirectory = new File(outputRoot);
            if(!(targetDirectory.isDirectory() || targetDirectory.mkdirs()))
            {
                PelvaliaApplication.logNegativeEvent(String.format("Failed to create root directory while unzipping: %s.", targetDirectory.getAbsolutePath()));
                return;
            }

            // The zip stream is buffered in 8 KB blocks, and the finally below closes it even when
            // extraction stops early.
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(zipStream, 8192));

            try
            {
                for(ZipEntry zipEntry; (zipEntry = zis.getNextEntry()) != null; )
                {
                    File file = new File(outputRoot + zipEntry.getName());
                    if(zipEntry.isDirectory())
                    {
                        if(!(file.isDirectory() || file.mkdirs()))
                        {
                            PelvaliaApplication.logNegativeEvent(String.format("Failed to create internal directory while unzipping: %s.", file.getAbsolutePath()));
                            return;
                        }
                    }
                    else
                    {
                        // Verify sub-directory exists.
                        File dir = file.getParentFile();
                        if(dir != null && !dir.isDirectory())
                        {
                            if(!dir.mkdirs())
                            {
                                PelvaliaApplication.logNegativeEvent(String.format("Failed to create parent directory while unzipping: %s.", dir.getAbsolutePath()));
                                return;
                            }
                        }

                        // Passing false truncates any existing file, so a re-extracted entry
                        // replaces its earlier contents.
                        FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 8192);

                        try
                        {
                            int count;
                            byte[] buffer = new byte[8192];
                            while((count = zis.read(buffer, 0, buffer.length)) != -1)
                                bufferedOutputStream.write(buffer, 0, count);
                            zis.closeEntry();
                        }
                        finally
                        {
                            bufferedOutputStream.flush();
                            bufferedOutputStream.close();
                        }
                    }
                }
            }
            finally
            {
                zis.close();
            }
        }
        catch(IOException e)
        {
            PelvaliaApplication.logError(e);
        }
    }
}
