package com.pelvalia.mediashare.repositories;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaDownloader
{
    /**
     * Streams the response body into outputFile in 1 KB chunks. The file is opened before
     * connecting, so it exists even when the request fails. Errors are printed, and the result is
     * false then.
     */
    public static boolean DownloadFile(String url, File outputFile)
    {
        try
        {
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            URL u = new URL(url);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setDoInput(true);
            c.connect();

            InputStream is = c.getInputStream();

            byte[] buffer = new byte[1024];
            int len1;
            while((len1 = is.read(buffer)) > 0)
            {
                outputStream.write(buffer, 0, len1);
            }
            outputStream.close();
            is.close();
            c.disconnect();
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
