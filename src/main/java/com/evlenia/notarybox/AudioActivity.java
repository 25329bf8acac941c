/*
 * Plays the URL in the "audioUrl" extra, reporting any setup or playback error in a toast;
 * playback starts only when the asynchronous prepare finishes.
 */
package com.evlenia.notarybox;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;

/**
 * Plays the "audioUrl" extra; the player is prepared asynchronously, started when prepared and
 * released with the activity.
 */
public class AudioActivity extends Activity {

    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new MediaPlayer();
        // prepareAsync returns at once, so playback begins here once preparation completes rather
        // than in onCreate.
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnErrorListener((mp, what, extra) -> {
            showError("error " + what + "/" + extra);
            // Returning true marks the error as handled, so Android does not also call a
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(getIntent().getStringExtra("audioUrl"));
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A failure while setting the source or preparing also gets a toast instead of a
            // crash; playback never starts in that case.
            showError(e.toString());
        }
    }

    private void showError(String reason) {
        Toast.makeText(this, "音频播放失败：" + reason, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the superclass teardown, so its resources are freed with
        // the activity.
        player.release();
        super.onDestroy();
    }
}
