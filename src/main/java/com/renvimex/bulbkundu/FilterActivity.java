/*
 * Shows a two-column grid of one category's videos. The toolbar takes the extra "text" as its
 * title and the app bar takes the current theme colour, then the extras "c" and "f" go as query
 * parameters to FILTER_URL. Rows from the answer are added to videosList, which the adapter
 * already holds, and empty_page then switches between the grid and the placeholder. A failed
 * request also ends in empty_page. Tapping a video opens DetailActivity with it, and the toolbar's
 * up arrow finishes this screen.
 */
package com.renvimex.bulbkundu;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The videos of one category, given by the extras "c" (category) and "f" (filter) that
 * MyMenus.search puts, under the title "text".
 */
public class FilterActivity extends AppCompatActivity {

    private static final String URL = SplashScreen.FILTER_URL;
    private static final String KEY = "home";
    private List<Object> videosList = new ArrayList<>();
    private AsyncHttpClient client = new AsyncHttpClient();
    private RecyclerView recyclerView;
    private View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        Intent intent = getIntent();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(intent.getStringExtra("text"));
        setSupportActionBar(toolbar);
        // setSupportActionBar just above gives the activity an action bar, so requireNonNull does
        // not throw here.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        // Reads the index that SplashScreen set, or index 0 if none was set.
        appBarLayout.setBackgroundColor(ChangeTheme.getColor());

        empty = findViewById(R.id.empty);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter keeps this videosList object, so rows must be added to it rather than to a
        // new list for notifyDataSetChanged to show them.
        final VideosAdapter mAdapter = new VideosAdapter(videosList, this, KEY, new VideosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                startActivity(new Intent(FilterActivity.this, DetailActivity.class).putExtra("video", (Videos) item));
            }
        });
        recyclerView.setAdapter(mAdapter);

        RequestParams params = new RequestParams();
        params.put("c", intent.getStringExtra("c"));
        params.put("f", intent.getStringExtra("f"));
        client.get(URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Videos.addRows(response, videosList);
                mAdapter.notifyDataSetChanged();
                // Runs after the rows are added, so an answer with zero rows shows the
                // placeholder.
                empty_page();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure the list stays as it was, which is empty on the first load, so the
                // placeholder shows.
                empty_page();
            }
        });
    }

    /**
     * Shows the grid when there is anything in the list, and the empty placeholder otherwise.
     */
    private void empty_page() {
        recyclerView.setVisibility(videosList.isEmpty() ? View.GONE : View.VISIBLE);
        empty.setVisibility(videosList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
