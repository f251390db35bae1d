/*
 * Loads trending videos from a server page by page into a two-column grid and appends a full-width
 * banner ad after each loaded page. On creation it first tries a cached list stored under the key
 * "trend" and fetches the first page only when reading that cache fails. Further pages are
 * requested as the list scrolls to its end, sending the count of server rows already held as
 * "skip"; isLoading and completed gate the requests so only one runs at a time and none run after
 * an empty page. Pull-to-refresh fetches again only when the list is empty.
 */
package com.renvimex.bulbkundu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendFragment extends Fragment {

    /**
     * URL is defined on SplashScreen; this fragment only issues GET requests to it.
     */
    private static final String URL = SplashScreen.TREND_URL;
    /**
     * Serves both as the storage key for the cached list and as the adapter key that selects the
     * trend card layout.
     */
    private static final String KEY = "trend";
    private View view;

    /**
     * The adapter works on this same list object, so every add here must be followed by a notify
     * call; entries are Videos or AdView.
     */
    private List<Object> trendsList = new ArrayList<>();
    private RequestParams params = new RequestParams();
    private AsyncHttpClient client = new AsyncHttpClient();
    private JSONArray trend_value;

    /**
     * Counts server rows only, not ad rows, because it is sent as the "skip" offset.
     */
    private int mLoadedItems = 0;
    /**
     * Set after an empty response; from then on prepareTrendData returns at once until a refresh
     * resets it.
     */
    private boolean completed = false;
    /**
     * Guards against a second request while one is in flight, such as repeated scroll callbacks.
     */
    private boolean isLoading = false;
    RecyclerView recyclerView;
    GridLayoutManager mLayoutManager;
    private VideosAdapter mAdapter;
    /**
     * List size before the current page, used to report the inserted range.
     */
    private int adap_count;
    private View empty;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view= inflater.inflate(R.layout.fragment_trend, container, false);
        setRecyclerView();
        return view;
    }

    private void setRecyclerView() {

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recycler_trend);
        empty = view.findViewById(R.id.empty);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mAdapter = new VideosAdapter(trendsList, getActivity(), KEY, new VideosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                Objects.requireNonNull(getActivity()).startActivity(
                        new Intent(getActivity(), DetailActivity.class).putExtra("video", (Videos) item));
            }
        });
        mLayoutManager = new GridLayoutManager(getActivity(),2);
        // Ads span the full row, videos take half
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (mAdapter.getItemViewType(position) !=0 ) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        List<Videos> Trends;

        try {
            // Any IOException or ClassNotFoundException, such as on first launch with no cache,
            // falls back to fetching the first page from the server.
            Trends = (List<Videos>) InternalStorage.readObject(Objects.requireNonNull(getContext()), KEY);
            trendsList.clear();
            trendsList.addAll(Trends);
            // The cached rows stand for the first server rows, so the next page skips them.
            mLoadedItems = Trends.size();
            mAdapter.notifyDataSetChanged();
        } catch (IOException | ClassNotFoundException e) {
            prepareTrendData();
        }


        // Each load-more call goes through prepareTrendData, whose guards drop calls while a
        // request runs or after the last page.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                prepareTrendData();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only refetches when nothing is loaded; with any items present it just
                // stops the spinner.
                if(trendsList.size()==0) {
                    trendsList.clear();
                    mLoadedItems = 0;
                    isLoading = false;
                    // Resetting completed and the offset lets the fetch run even after an earlier
                    // empty page.
                    completed = false;
                    prepareTrendData();
                }
                else{
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * The ad view is added to the list at once and loads in the background; the adapter hosts it
     * as a full-width row, and the listener only logs the failure code.
     */
    private void addBannerAds() {
        final AdView mAdView = new AdView(Objects.requireNonNull(getActivity()));
        mAdView.setAdSize(AdSize.LARGE_BANNER);
        mAdView.setAdUnitId(SplashScreen.getAdUnit());
        trendsList.add(mAdView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {

                Log.d("banner_ad", String.valueOf(i));

            }
        });
        mAdView.loadAd(adRequest);
    }

    private void prepareTrendData() {
        // Returning early leaves the spinner untouched, so a refresh during a running request
        // relies on that request to stop it.
        if (completed || isLoading) {
            return;
        }

        isLoading = true;
        adap_count=trendsList.size();
        // params is reused across calls, and put replaces the previous "skip" value instead of
        // adding a second one.
        params.put("skip", mLoadedItems);
        client.get(URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final JSONArray response) {

                if (response != null) {
                    for (int i = 0; i < response.length(); i++) {
                        try {

                            // Each response row is itself a JSON array whose first four elements
                            // feed the Videos constructor; a malformed row is skipped and the rest
                            // of the page still loads.
                            trend_value = response.getJSONArray(i);
                            trendsList.add(new Videos(trend_value.getString(0), trend_value.getString(1), trend_value.getString(2), trend_value.getString(3)));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // An ad is appended after every non-null response, even an empty final one; a
                    // first page of 10 rows adds 10 videos plus 1 ad and moves the offset from 0
                    // to 10.
                    addBannerAds();

                    if (response.length() == 0) {
                        completed = true;
                    }

                    mLoadedItems += response.length();

                    isLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // A list that was empty gets a full refresh; otherwise only the new tail is
                // reported, so with 11 items before and 10 videos plus an ad added, the call is
                // notifyItemRangeInserted(11, 11).
                if(adap_count==0) {

                    mAdapter.notifyDataSetChanged();

                }
                else {
                    mAdapter.notifyItemRangeInserted(adap_count, trendsList.size() - adap_count);
                }
                empty_page();
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
                // A failure leaves the list as it was; the next scroll or pull fetches again.
                isLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                empty_page();
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
                // An error whose body isn't JSON, such as a server's error page, ends the same way.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });
    }


    /**
     * Shows the empty view instead of the grid whenever the list, ads included, has no entries.
     */
    private void empty_page() {
        if (trendsList.size() > 0) {

            recyclerView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);

        }
    }
}
