/*
 * Replacement for UniversalVideoView's controller, which isn't served here: a bar with a
 * play/pause button and a full-screen button for the UniversalVideoView it is set on.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Shows only a play/pause button and a full-screen button, while the real controller also has a
 * seek bar, elapsed and total times and a title, and hides itself after a timeout.
 */
public class UniversalMediaController extends LinearLayout {

    private final Button play, scale;
    private UniversalVideoView player;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        play = addButton("Play");
        scale = addButton("Full screen");
        play.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            // The label is read from isPlaying() after the call and shown as text, where the real
            // controller swaps play and pause icons on an image button.
            play.setText(player.isPlaying() ? "Pause" : "Play");
        });
        scale.setOnClickListener(v -> {
            player.setFullscreen(!player.isFullscreen());
            scale.setText(player.isFullscreen() ? "Exit full screen" : "Full screen");
        });
    }

    private Button addButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        addView(button);
        return button;
    }

    void setVideoView(UniversalVideoView player) {
        this.player = player;
    }
}
