/*
 * Copies each given file, on a background thread, into a folder named after the app under the
 * public DCIM directory. The copies that finished go to the media scanner, and a toast then shows
 * how many were saved. The activity passed in supplies the app name and is the context for both
 * the scanner and the toast. The list of source paths is read only in doInBackground.
 */
package com.taltalia.qvfun.me.task;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.taltalia.briton.iot.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Copies album files into the phone's gallery (DCIM/<app name>/) and has the gallery scan them. */
public class AlbumSaveTask extends AsyncTask<Void, Void, Integer> {
    private final Activity activity;
    private final List<String> paths;

    public AlbumSaveTask(Activity activity, List<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                activity.getString(R.string.app_name));
        gallery.mkdirs();
        List<String> saved = new ArrayList<>();
        byte[] buffer = new byte[8192];
        // Each copy keeps its source's file name in the gallery folder. Two sources with the same
        // name therefore write to one target, and the later copy replaces the earlier one.
        for (String path : paths) {
            File target = new File(gallery, new File(path).getName());
            try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                saved.add(target.getAbsolutePath());
            } catch (IOException e) {
                // A copy that fails part way is deleted and left out of saved, so the toast counts
                // only whole copies. The loop goes on with the next path.
                target.delete();
            }
        }
        MediaScannerConnection.scanFile(activity, saved.toArray(new String[0]), null, null);
        // With three paths of which one cannot be read, two paths go to the scanner and 2 reaches
        // onPostExecute.
        return saved.size();
    }

    @Override
    protected void onPostExecute(Integer count) {
        Toast.makeText(activity, activity.getString(R.string.key_album_saved, count), Toast.LENGTH_SHORT).show();
    }
}
