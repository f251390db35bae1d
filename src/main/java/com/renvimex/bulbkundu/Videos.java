/*
 * Holds one server video and, through addRows, turns a server answer (an array of four-string
 * arrays) into Videos objects appended to the list an adapter already shows.
 */
package com.renvimex.bulbkundu;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.List;

/**
 * A video from the server, read from a row [id, vid, detail, category]. vid is its Drive file id.
 */
public class Videos implements Serializable {

    private String id, vid, detail, category;

    Videos(String id, String vid, String detail, String category) {
        this.id = id;
        this.vid = vid;
        this.detail = detail;
        this.category = category;
    }

    public String getVid() {
        return vid;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Adds a Videos for each row of a server answer; a row that fails to parse is skipped.
     */
    static void addRows(JSONArray response, List<Object> list) {
        for (int i = 0; i < response.length(); i++) {
            try {
                // A row that is not an array or has fewer than four entries throws JSONException;
                // for example, [["1","v1","d","2"],"x"] adds one Videos and skips "x".
                JSONArray row = response.getJSONArray(i);
                list.add(new Videos(row.getString(0), row.getString(1), row.getString(2), row.getString(3)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
