/*
 * Lists the files in the WhatsApp statuses folder as a three-column grid, showing either videos or
 * images. Every entry point (view creation, becoming visible, refresh, getVideos, getImages) goes
 * through setRecyclerView. That method rebuilds the list, adapter and layout manager from scratch
 * in the mode passed in. It also remembers that mode in current_view, so later refreshes redraw
 * the same kind of file.
 */
package com.renvimex.bulbkundu;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class StatusFragment extends Fragment {

    private StatusVideosAdapter vAdapter;
    RecyclerView recyclerViewVideos;
    private List<StatusVideos> videosList = new ArrayList<>();
    private View view;
    /**
     * Either "V" (videos) or "I" (images). Any value other than "V" is treated as images.
     */
    private String current_view = "V";
    GridLayoutManager mLayoutManager;
    /**
     * Built once when the class loads, from the external storage root.
     */
    private static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_status, container, false);
        setRecyclerView(current_view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            setRecyclerView(current_view);
        }
    }

    public void refresh(){
        setRecyclerView(current_view);
    }

    /**
     * The list is cleared and rebuilt each time, and a new adapter is created over the same list
     * object.
     */
    private void setRecyclerView(String c){
        current_view = c;
        videosList.clear();
        // This entry is always at index 0, with an empty name, the current mode and a last
        // argument of 0 where file entries use 1. The span lookup below gives it a full row.
        videosList.add(new StatusVideos("", current_view,0));
        recyclerViewVideos = view.findViewById(R.id.recycler_status_videos);
        recyclerViewVideos.setHasFixedSize(true);

        vAdapter = new StatusVideosAdapter(videosList,getActivity(), c, this);

        mLayoutManager = new GridLayoutManager(getActivity(), 3);

        // The first item is a header spanning the whole row
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // With 3 columns, position 0 takes all 3 spans and every file takes 1, so the
                // files fill rows of three below the header.
                switch (position){
                    default:
                        return 1;
                    case 0:
                        return 3;
                }

            }
        });
        recyclerViewVideos.setLayoutManager(mLayoutManager);
        recyclerViewVideos.setItemAnimator(new DefaultItemAnimator());
        recyclerViewVideos.setAdapter(vAdapter);

        // Without permission, only the header is shown. Files appear after a later rebuild, such
        // as a refresh or the tab becoming visible again.
        if (isStoragePermissionGranted()) {
            File f = new File(path);
            if (f.exists()) {
                File files[] = f.listFiles();
                // Sorts newest first by last-modified time. Arrays with fewer than two entries
                // need no sorting.
                if (files != null && files.length > 1)
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            return Long.compare(o2.lastModified(), o1.lastModified());
                        }
                    });
                if (files != null) {
                    for (File file : files) {
                        String filename = file.getName();
                        // Only all-lowercase or all-uppercase extensions match, so a name ending
                        // in ".Mp4" is skipped.
                        if (Objects.equals(c, "V")) {
                            if ((filename.endsWith(".mp4")) || (filename.endsWith(".MP4"))) {
                                videosList.add(new StatusVideos(filename, "V",1));
                            }
                        }
                        else {
                            if ((filename.endsWith(".jpg")) || (filename.endsWith(".JPG"))) {
                                videosList.add(new StatusVideos(filename, "I",1));
                            }
                        }
                    }
                }

            }

        }


        // The adapter was created before the files were appended, so it has to be told that the
        // list grew.
        vAdapter.notifyDataSetChanged();
    }

    /**
     * Before Android M, the permission is granted at install and this returns true. On M and
     * later, a missing grant starts a request with code 1 and returns false at once without
     * waiting for the answer.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * These switch the mode, and that mode becomes current_view for later refreshes.
     */
    public void getVideos(){
        setRecyclerView("V");
    }
    public void getImages(){
        setRecyclerView("I");
    }

}
