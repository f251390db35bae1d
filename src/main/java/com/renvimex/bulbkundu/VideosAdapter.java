/*
 * Binds a mixed list in which Videos entries become cards and every other entry is treated as an
 * AdView hosted in a banner container. The card layout is chosen by KEY: "home" and "related" have
 * their own layouts and any other key uses the trend card. A card shows the capitalized detail
 * text and a thumbnail fetched by Glide, and a tap hands the Videos entry to the listener given at
 * construction.
 */
package com.renvimex.bulbkundu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Objects;

public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list object is kept as is, so the caller adds items and notifies this adapter.
     */
    private List<Object> videosList;
    private Context context;
    private final OnItemClickListener listener;
    /**
     * Read only when creating card holders, to pick the card layout.
     */
    private String KEY;

    VideosAdapter(List<Object> videoTypes, Context context,String KEY, OnItemClickListener listener) {
        videosList = videoTypes;
        this.context = context;
        this.KEY=KEY;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (videosList.get(position) instanceof Videos) {
            return 0;
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if(viewType==0) {
            if (Objects.equals(KEY, "home")) {
                // Card layouts are inflated without a parent, unlike the banner container below,
                // which uses the parent with attachToRoot false.
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_card_detail,null);
                return new MyViewHolder(root);
            } else if (Objects.equals(KEY, "related")) {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_card, null);
                return new MyViewHolder(root);
            }
            else{
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.trend_card, null);
                return new MyViewHolder(root);
            }
        }
        else{
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
            return new AdViewHolder(root);
        }

    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Any type other than 1, that is 0, is bound as a video card.
        if (getItemViewType(position)!=1 ) {
            ((MyViewHolder) holder).bind(videosList.get(position), listener);

        } else {
            AdViewHolder bannerHolder = (AdViewHolder) holder;
            AdView adView = (AdView)videosList.get(position);
            ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;
            // A recycled container may still hold an earlier ad, so it is emptied before the
            // current one is added.
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }
            // An ad view can only have one parent, so detach it from any recycled container first
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            adCardView.addView(adView);
        }

    }
    @Override
    public int getItemCount() {
        return videosList.size();
    }

    /**
     * Receives the tapped Videos entry as an Object; TrendFragment casts it back to Videos to open
     * the detail screen.
     */
    public interface OnItemClickListener {
        void onItemClick(Object item);
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }
    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView img;
        TextView detail;

        MyViewHolder(View root) {
            super(root);
            detail = root.findViewById(R.id.detail);
            img = root.findViewById(R.id.img);

        }

        /**
         * Rebinding replaces the text, image and click listener, so a recycled holder keeps
         * nothing from its earlier item.
         */
        void bind(final Object item, final OnItemClickListener listener) {

            final Videos video = (Videos) item;
            // Upper-cases only the first character, so "funny clip" shows as "Funny clip"; it
            // needs a non-empty detail, since substring(0, 1) on an empty string throws.
            detail.setText(String.format("%s%s", video.getDetail().substring(0, 1).toUpperCase(), video.getDetail().substring(1)));

            // The thumbnail URL is IMG_URL plus the video id plus a fixed size suffix;
            // DiskCacheStrategy.ALL caches both the source and the resized result, and dontAnimate
            // stops a fade on recycled rows.
            Glide.with(context)
                    .load(SplashScreen.IMG_URL + video.getVid() + "&sz=w128-h72-n-k-rw")
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(img);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(video);
                }
            });
        }

    }
}
