/*
 * Shows status files from a fixed folder on external storage as a grid, where each entry's
 * getPosition value picks its row kind: 0 is a row of an image button and a video button, any
 * other value is a thumbnail card. getItemViewType returns that value, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder loads the file with Glide and wires the taps. Tapping
 * a thumbnail opens StatusdownloadActivity with the whole list and the tapped index if the file
 * still exists; otherwise it asks the fragment to reload images or videos. The button row also
 * calls the fragment's getImages or getVideos.
 */
package com.renvimex.bulbkundu;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class StatusVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Folder prefix that every entry's url is appended to, so the trailing slash is needed; being
     * static, it is computed once when the class is initialized.
     */
    private static String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/WhatsApp/Media/.Statuses/";

    private List<StatusVideos> videosList;
    private Context context;
    private StatusFragment fragment;

    /**
     * KEY is only written to the log; the adapter's behaviour does not depend on it.
     */
    StatusVideosAdapter(List<StatusVideos> videoTypes, Context context, String KEY, StatusFragment fragment) {
        videosList = videoTypes;
        this.context = context;
        this.fragment = fragment;
        Log.d("key", String.valueOf(KEY));
    }

    @Override
    public int getItemViewType(int position) {
        if (videosList != null) {
            StatusVideos videos = videosList.get(position);

            if (videos != null) {
                return videos.getPosition();
            }
        }
        return 0;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only view type 0 gets the button layout; every other value, whatever it is, gets a
        // thumbnail card.
        if(viewType==0) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_button, parent, false);
            return new ButtonViewHolder(root);
        }
        else{
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_card,parent,false);
            return new MyViewHolder(root);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The full file path is the folder prefix plus the entry's url, so an entry with url
        // "x.mp4" resolves to ".../WhatsApp/Media/.Statuses/x.mp4".
        StatusVideos status = videosList.get(position);
        final String filename = status.getUrl();
        final String type = status.getType();
        final String imageUri = path+filename;

        if (status.getPosition() != 0) {
            // Type "V" marks a video: asBitmap makes Glide decode a still frame for the thumbnail,
            // and the vid overlay is shown on top of it.
            if (Objects.equals(type, "V")) {
                Glide.with(context).load(imageUri)
                        .asBitmap()
                        .placeholder(R.drawable.square)
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .override(400, 400)
                        .centerCrop()
                        .into(((MyViewHolder)holder).img);
                ((MyViewHolder)holder).vid.setVisibility(View.VISIBLE);
                ((MyViewHolder)holder).img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showStatus(imageUri, filename, type, position, videosList);
                    }
                });
            } else {

                // Any type other than "V" loads as a plain image, and the overlay is set invisible
                // explicitly because a recycled holder may still show it from an earlier video.
                Glide.with(context).load(imageUri)
                        .placeholder(R.drawable.square)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .thumbnail(0.5f)
                        .override(400, 400)
                        .centerCrop()
                        .into(((MyViewHolder)holder).img);
                ((MyViewHolder)holder).vid.setVisibility(View.INVISIBLE);
                ((MyViewHolder)holder).img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showStatus(imageUri, filename, type, position,videosList);
                    }
                });

            }
        }
        else{
            // Only the button matching the list's current type is tinted with the theme colour,
            // which marks which kind of status is being shown.
            if(Objects.equals(type, "V")){
                ((ButtonViewHolder)holder).video.setBackgroundTintList(ColorStateList.valueOf(ChangeTheme.getColor()));}
            if(Objects.equals(type, "I")){
                ((ButtonViewHolder)holder).image.setBackgroundTintList(ColorStateList.valueOf(ChangeTheme.getColor()));}
            ((ButtonViewHolder)holder).image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons hand the reload to the owning fragment instead of changing this
                    // adapter's list themselves.
                    fragment.getImages();
                }
            });
            ((ButtonViewHolder)holder).video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.getVideos();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (videosList == null) {
            return 0;
        }
        return videosList.size();
    }

    /**
     * Checks the file on disk first because status files can disappear after the list was built.
     */
    private void showStatus(String imageUri, String fileName, String type, int position, List<StatusVideos> videosList) {

        File file = new File(imageUri);
        if(file.exists()) {

            // Passes the full list and the adapter position, including the button row at index 0,
            // so the viewer must adjust for that entry itself.
            context.startActivity(new Intent(context, StatusdownloadActivity.class)
                    .putExtra("imageUri", imageUri)
                    .putExtra("filename", fileName)
                    .putExtra("type", type)
                    .putExtra("list", (Serializable) videosList)
                    .putExtra("id", position)
            );
        }
        // The status file is gone, so reload the current list instead
        else if (Objects.equals(type, "V")) {
                    fragment.getVideos();
        }
        else{
                    fragment.getImages();
        }
    }

    /**
     * Holds the thumbnail view and the video marker overlay that is shown only for "V" entries.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView img,vid;

        MyViewHolder(View root) {
            super(root);
            img = root.findViewById(R.id.img);
            vid = root.findViewById(R.id.vid);

        }

    }
    /**
     * Holds the two buttons of the row at position 0.
     */
    public static class ButtonViewHolder extends RecyclerView.ViewHolder {

        private Button image;
        private Button video;

        ButtonViewHolder(View root) {
            super(root);
            image = root.findViewById(R.id.button_image);
            video = root.findViewById(R.id.button_video);

        }

    }

}
