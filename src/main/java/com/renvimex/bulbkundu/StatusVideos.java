/*
 * Describes one cell of the status grid and holds path, the folder it lists. path is built once,
 * when the class loads, from the external storage directory at that moment, so later changes to
 * that directory do not move it.
 */
package com.renvimex.bulbkundu;

import android.os.Environment;

import java.io.Serializable;

/**
 * One row of the status grid: a file name in the statuses folder, its type ("V" video, "I" image)
 * and position 0 for the header row of buttons, 1 for a file.
 */
public class StatusVideos implements Serializable {

    public static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";

    private String url, type;
    private int position;

    StatusVideos(String url, String type, int position) {
        this.url = url;
        this.type = type;
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}
