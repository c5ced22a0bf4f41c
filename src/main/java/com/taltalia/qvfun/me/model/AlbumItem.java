package com.taltalia.qvfun.me.model;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A snapshot (.jpg) or recording (.mp4) of the album. Its file name, as the players write it, is
 * "<ms>_cid<cid>_stream<n>_name<name>.<ext>": the day comes from the milliseconds (else from the
 * file's date), the camera from the cid.
 */
public class AlbumItem extends RecordItem {
    private final String path;
    private final String cid;
    private int section;

    public AlbumItem(File file) {
        path = file.getAbsolutePath();
        String[] parts = file.getName().split("_");
        long stamp = file.lastModified();
        try {
            stamp = Long.parseLong(parts[0]);
        } catch (NumberFormatException e) {
            // not named by a player: the file's date
        }
        cid = parts.length > 1 && parts[1].startsWith("cid") ? parts[1].substring(3) : "";
        time = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(stamp));
    }

    public String getPath() {
        return path;
    }

    public String getCid() {
        return cid;
    }

    public boolean isVideo() {
        return path.endsWith(".mp4");
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
