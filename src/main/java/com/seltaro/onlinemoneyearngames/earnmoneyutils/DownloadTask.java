/*
 * Downloads the file at a URL into the root of external storage on a background thread, starting
 * as soon as the object is constructed. A toast announces the start, and another reports success
 * or failure when the task finishes. If isShare is true and the download succeeded, a chooser
 * offers to send the file as video/mp4 along with a Play Store link to this app. outputfile is the
 * only state passed from the background step to the result step, and a null value there means the
 * download failed.
 */
package com.seltaro.onlinemoneyearngames.earnmoneyutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.seltaro.onlinemoneyearngames.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {

    private static final String TAG = "Download Task";
    public String downloadUrl = "";
    public String downloadFileName = "";
    private Context context;
    boolean isShare;

    /**
     * There is no separate start call. Each new instance begins its own download right away, and
     * the Activity is held until the task completes.
     */
    public DownloadTask(Activity context, boolean isShare, String downloadUrl) {
        this.context = context;
        this.isShare = isShare;
        this.downloadUrl = downloadUrl;

        new DownloadingTask().execute();

    }


    @SuppressLint("StaticFieldLeak")
    private class DownloadingTask extends AsyncTask<Void, Void, Void> {

        /**
         * Written on the background thread and read in onPostExecute on the main thread.
         */
        File outputfile = null;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();

        }

        @Override
        protected void onPostExecute(Void result) {

            Toast.makeText(context, outputfile != null ? "Download Video Successfully" : context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            if (isShare && outputfile != null) {
                Intent videoShare = new Intent(Intent.ACTION_SEND);
                videoShare.setType("video/mp4");
                videoShare.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + "\nCLICK HERE: https://play.google.com/store/apps/details?id=" + context.getPackageName());
                videoShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputfile));
                context.startActivity(Intent.createChooser(videoShare, "share"));

            }
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                URL url = new URL(downloadUrl);//Create Download URl
                HttpURLConnection c = (HttpURLConnection) url.openConnection();//Open Url Connection
                c.setRequestMethod("GET");//Set Request Method to "GET" since we are getting data
                c.connect();//connect the URL Connection
                // The file name is the last path segment of the URL, so ".../media/clip.mp4" gives
                // "clip.mp4". split drops trailing empty strings, so a URL ending in "/" yields
                // the segment before that slash.
                String[] split = downloadUrl.split("/");
                String downloadfilename = split[split.length - 1];
                outputfile = new File(Environment.getExternalStorageDirectory(), downloadfilename);
                Log.e("OUTPUTFILe  :::", "" + outputfile);
                InputStream is = c.getInputStream();//Get InputStream for connection
                // An existing file with the same name is truncated and overwritten, once the server answers.
                FileOutputStream fos = new FileOutputStream(outputfile);//Get OutputStream for NewFile Location
                Log.e("OUTPUT  :::", "" + fos);
                byte[] buffer = new byte[4096];//Set buffer type
                int len1;//init length
                // read returns up to 4096 bytes per call and -1 at the end of the stream. Only
                // len1 bytes are written each time, because the last chunk is usually shorter than
                // the buffer.
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);//Write new file
                }
                //Close all connection after doing task
                fos.close();
                is.close();
                Log.e("DOWNLOADVIDEO  :::::", " ");
            } catch (Exception e) {
                //Read exception if something went wrong
                e.printStackTrace();
                // Any exception in the steps above clears the result, including the IOException
                // that getInputStream throws for an HTTP error status. onPostExecute then shows
                // the error text and skips sharing.
                outputfile = null;
            }
            return null;
        }
    }

}
