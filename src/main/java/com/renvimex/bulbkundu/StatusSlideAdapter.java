/*
 * Pager adapter that shows status files one per page, each page holding either an image or a video
 * player. instantiateItem inflates a page, hides whichever view does not fit the item's type,
 * loads the file path into both the image and the video views, and records the player in
 * videoViews by position. The video player reports fullscreen changes to this adapter through
 * onScaleChange. That method resizes the video area of the most recently created page and shows or
 * hides the toolbar and action bar to match.
 */
package com.renvimex.bulbkundu;

import android.app.ActionBar;
import android.app.Activity;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.List;
import java.util.Objects;

public class StatusSlideAdapter extends PagerAdapter implements UniversalVideoView.VideoViewCallback {

    private Activity _activity;
    private List<StatusVideos> _imagePaths;
    /**
     * Static, so the last fullscreen state is visible to all instances and to other classes.
     */
    public static boolean isFullscreen;
    /**
     * Sized once from the list passed to the constructor, so positions must stay below that size.
     * A slot is written whenever its page is instantiated, and destroyItem leaves it in place.
     */
    public UniversalVideoView[] videoViews;
    ImageView imageView;
    Toolbar toolbar;


    /**
     * These are overwritten on every instantiateItem call. Since the pager also creates
     * neighbouring pages, they refer to the last page created, which is not necessarily the one on
     * screen.
     */
    private View mVideoLayout;
    private UniversalVideoView mVideoView;
    private static final String TAG = "playVideo";


    /**
     * The list must be non-null here, because its size is read to size videoViews.
     */
    StatusSlideAdapter(Activity activity, List<StatusVideos> imagePaths, Toolbar t) {
        this._activity = activity;
        this._imagePaths = imagePaths;
        this.toolbar = t;
        videoViews = new UniversalVideoView[_imagePaths.size()];
    }

    @Override
    public int getCount() {
        if (_imagePaths == null) {
            return 0;
        }
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) _activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.activity_statusdownload, container, false);

            imageView = itemView.findViewById(R.id.imageView);
            mVideoLayout = itemView.findViewById(R.id.video_layout);
            mVideoView = itemView.findViewById(R.id.videoView);
            UniversalMediaController mMediaController = itemView.findViewById(R.id.media_controller);
        StatusVideos item = _imagePaths.get(position);
        // "V" hides the image and keeps the video area. Any other type hides the video area and
        // keeps the image.
        if(Objects.equals(item.getType(),"V")){
            imageView.setVisibility(View.GONE);
        }else{
            mVideoLayout.setVisibility(View.GONE);
        }
        // The image and the video path are loaded for every item whatever its type.
        // StatusVideos.path is prefixed to the file name to build the full path.
        Glide.with(_activity)
                .load(StatusVideos.path+item.getUrl())
                .placeholder(R.drawable.square2)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoViewCallback(this);
        setVideoAreaSize();
        mVideoView.setVideoPath(StatusVideos.path+item.getUrl());
        mVideoView.requestFocus();
        // Each new page starts 100 ms into the video, and the completion listener seeks back to
        // the same point so that replay begins there.
        mVideoView.seekTo(100);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.seekTo(100);
                Log.d(TAG, "onCompletion ");
            }
        });
        container.addView(itemView);
        // Stored by position so that other code can reach each page's player.
        videoViews[position] = mVideoView;
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, final int position, @NonNull Object object) {
        // The cast requires the root of activity_statusdownload to be a RelativeLayout. Any other
        // root type throws ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

    /**
     * Posting delays the size read until after layout, when the width and height are known. The
     * sizes are only logged.
     */
    private void setVideoAreaSize() {
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                Log.d("width", "mVideoView "+mVideoView.getWidth());
                Log.d("width", "mVideoView2 "+mVideoView.getHeight());
            }
        });
    }


    @Override
    public void onScaleChange(boolean isFullscreen) {
        StatusSlideAdapter.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            toolbar.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = this.mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            toolbar.setVisibility(View.VISIBLE);
        }
        switchTitleBar(!isFullscreen);
    }
    private void switchTitleBar(boolean show) {
        // This is the framework action bar from getActionBar, and when it is null the show or hide
        // step is skipped.
        ActionBar actionBar = _activity.getActionBar();
        if (actionBar != null) {

            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * These callbacks are required by VideoViewCallback and do nothing here.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {

    }

    // Forces pages to be recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(@NonNull Object object) {
        // As a result, every notifyDataSetChanged destroys and re-inflates each live page, which
        // creates new video views and resets their position to 100 ms.
        return POSITION_NONE;
    }

}
