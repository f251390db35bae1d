/*
 * Full-screen viewer for status entries sent by the status list: images are paged through the
 * received list minus its first entry, while a video is shown as a one-item list. play_position
 * tracks which entry is on screen and is what share, download and delete read to pick their
 * target. Share sends the file through a FileProvider URI and targets WhatsApp when it is
 * installed; download copies the file into a "kunduBulb" folder on external storage and asks the
 * media scanner to index it. Delete runs after a confirmation dialog, removes the page, and closes
 * the screen once no pages remain.
 */
package com.renvimex.bulbkundu;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.renvimex.bulbkundu.transition.TabletTransformer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StatusdownloadActivity extends AppCompatActivity {
    public View bar;
    /**
     * Holds the full received list, and is filled only when a video is opened.
     */
    private List<StatusVideos> videosList2 = new ArrayList<>();
    /**
     * The list the pager actually shows; ViewPager page indices index into this list.
     */
    private List<StatusVideos> videosList = new ArrayList<>();
    /**
     * Static, so it keeps the last opened index across instances of this screen.
     */
    public static int current;
    private StatusSlideAdapter adapter;
    /**
     * Index into videosList of the page on screen; share, download and delete all read it.
     */
    public int play_position;
    private int position;
    ImageButton delete_button, download_button, share_button;

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_view);
        final Intent intent = getIntent();
        // The tapped entry's adapter position in the full list, where index 0 is the button row;
        // the default is the field's initial 0.
        position=intent.getIntExtra("id",position);
        final String type=intent.getStringExtra("type");


        // Images are paged through the whole list (minus the button row); a video is shown alone
        if(Objects.equals(type, "I")){
            videosList = (List<StatusVideos>) intent.getSerializableExtra("list");
            // Dropping the button row shifts every entry down by one, which is why the pager later
            // starts at position-1; a tap at adapter position 3 opens page 2.
            videosList.remove(0);
        }
        else{
            videosList2 = (List<StatusVideos>) intent.getSerializableExtra("list");
            // A video gets a single-item list, so its only valid index is 0.
            videosList.add(videosList2.get(position));
        }
        final ViewPager pager =findViewById(R.id.pager);
        bar=findViewById(R.id.toolbar);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws right away if the layout's toolbar did not yield an action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new StatusSlideAdapter(this,videosList,toolbar);
        pager.setAdapter(adapter);
        current=position;
        // Only image mode moves the pager and applies the page transformer; in video mode current
        // keeps the raw adapter position.
        if(Objects.equals(type,"I")){
            pager.setPageTransformer(true, new TabletTransformer());
            pager.setCurrentItem(position-1);
            current=position-1;
        }
        // In video mode this copies the adapter position, which can exceed the one-item list, so
        // the button handlers below reset it to 0 first.
        play_position=StatusdownloadActivity.current;
        themechange();

        download_button =findViewById(R.id.download_button);
        share_button =findViewById(R.id.share_button);
        delete_button =findViewById(R.id.delete_button);
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one-item video list means index 0 is the only entry to act on.
                if(Objects.equals(type, "V")){
                    play_position=0;
                }
                share();
            }
        });
        download_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Objects.equals(type, "V")){
                    play_position=0;
                }
                download();
            }
        });
        delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Objects.equals(type, "V")){
                    play_position=0;
                }
                AskOption().show();
            }
        });

        // Keeps play_position in step with swipes so the buttons act on the visible page.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                play_position = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void share() {


        // The MIME type is chosen by the entry type: "V" sends "video/mp4", anything else
        // "image/jpg".
        StatusVideos video=videosList.get(play_position);
        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType(Objects.equals(video.getType(),"V") ? "video/mp4" : "image/jpg");
        // The authority string must match a FileProvider declared in the manifest, and the file
        // must lie under one of its configured paths, or getUriForFile throws.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,"com.renvimex.bulbkundu.provider",new File(StatusVideos.path+video.getUrl())));

        PackageManager pm = this.getPackageManager();


                try{
                    // If WhatsApp is installed, setPackage limits the intent to it; if not,
                    // NameNotFoundException is only printed and the chooser lists every app that
                    // accepts the share.
                    PackageInfo info = pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);


                    share.setPackage("com.whatsapp");
                    Log.d("share", String.valueOf(info));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
        }

        startActivity(Intent.createChooser(share, "Share with.."));
    }


    /**
     * Builds the confirmation dialog; only the positive button deletes, and both buttons dismiss
     * it.
     */
    private AlertDialog AskOption()
    {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to Delete")
                .setIcon(R.drawable.ic_delete_black_24dp)

                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        delete();
                        dialog.dismiss();
                    }

                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .create();
        return dialog;
    }

    public void delete(){

        // Deletes the file behind the visible page; if the file is already gone, nothing changes.
        StatusVideos status = videosList.get(play_position);
        File file = new File(StatusVideos.path+status.getUrl());
        if(file.exists())
        {
            if (file.delete())
            {
                // The list entry is removed only after the file delete succeeds, so the pages stay
                // in step with the disk.
                videosList.remove(play_position);
                adapter.notifyDataSetChanged();
                // With the last page removed there is nothing left to show, so the screen closes.
                if(videosList.size()==0){
                    finish();
                }
                System.out.println("file Deleted :");
            }
            else
            {
                System.out.println("file not Deleted :" );
            }
        }

    }


    public void download(){
        // The copy goes to <external storage>/kunduBulb/<url>; mkdirs creates missing parents and
        // the log line appears only when it actually created the folder.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String destPath = root+File.separator+"kunduBulb";
        File fold = new File(destPath);
        if(!fold.exists() && fold.mkdirs()){
            Log.d("kundubulb","folder creater");
        }
        StatusVideos status = videosList.get(play_position);
        // FileOutputStream truncates an existing file of the same name, so downloading the same
        // status twice overwrites the earlier copy.
        File outfile = new File(destPath,status.getUrl());
        // Both streams close on every path, a failed read or write included.
        try (InputStream in = new FileInputStream(StatusVideos.path+status.getUrl());
             OutputStream out = new FileOutputStream(outfile)) {

            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1 at end of stream, writing only len bytes
            // of each chunk.
            while((len = in.read(buf))>0){
                out.write(buf,0,len);
            }
           // The media scan broadcast makes the new copy show up in gallery apps; it and the toast
           // are skipped when the copy throws.
           Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(outfile);
            intent.setData(contentUri);
            this.sendBroadcast(intent);
            Toast.makeText(this, "Download Completed", Toast.LENGTH_SHORT).show();

        }
        catch (IOException e) {
        e.printStackTrace();
        }



    }


    /**
     * Forces a black app bar and status bar for this viewer regardless of the theme colour used
     * elsewhere.
     */
    void themechange(){
        Window window = getWindow();
        AppBarLayout appBarLayout=findViewById(R.id.appbar);

        appBarLayout.setBackgroundColor(Color.parseColor("#000000"));
        window.setStatusBarColor(Color.parseColor("#000000"));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
