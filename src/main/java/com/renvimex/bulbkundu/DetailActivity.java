/*
 * Takes the Videos passed as the extra "video", shows its detail text and streams it from
 * SplashScreen.DRIVE_URL plus its vid. It then asks DETAIL_URL for the related rows of that vid.
 * Videos.addRows parses the answer into the same list the adapter was built on, and then the
 * adapter is told to redraw. A tap on a related row opens another DetailActivity on top of this
 * one, so the back stack grows with each tap.
 */
package com.renvimex.bulbkundu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Plays the video given as the extra "video" from Drive, shows its detail, and lists the related
 * videos that the server gives for it.
 */
public class DetailActivity extends AppCompatActivity {

    private static final String URL = SplashScreen.DETAIL_URL;
    private static final String KEY = "related";
    private List<Object> relatedList = new ArrayList<>();
    private AsyncHttpClient client = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The extra must be a Videos, else the cast throws ClassCastException; FilterActivity and
        // this activity's own taps both put one.
        Videos video = (Videos) getIntent().getSerializableExtra("video");

        TextView detail = findViewById(R.id.detail);
        detail.setText(video.getDetail());

        UniversalVideoView mVideoView = findViewById(R.id.videoView);
        UniversalMediaController mMediaController = findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
        // For vid "vid12" the path is DRIVE_URL followed by "vid12"; playback starts without
        // waiting for the related list.
        mVideoView.setVideoPath(SplashScreen.DRIVE_URL + video.getVid());
        mVideoView.requestFocus();
        mVideoView.start();

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final VideosAdapter mAdapter = new VideosAdapter(relatedList, this, KEY, new VideosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                startActivity(new Intent(DetailActivity.this, DetailActivity.class).putExtra("video", (Videos) item));
            }
        });
        recyclerView.setAdapter(mAdapter);

        RequestParams params = new RequestParams();
        params.put("vid", video.getVid());
        client.get(URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Appends to relatedList in place; a failed request leaves the list empty.
                Videos.addRows(response, relatedList);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
