package com.valneria.tiantian.audio;

import android.media.MediaPlayer;

public class AudioPlayer {
    public MediaPlayer player;
    /**
     * Replaces player on every call, releasing the previous one; a player is released when it
     * plays to its end. Returns false if setup, prepare or start throws, and then releases the
     * failed player.
     */
    public  boolean play(String path){

        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        // 放完即释放，调用方每次都用新的AudioPlayer
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
            return true;
        } catch (Exception e) {
            player.release();
            player = null;
            return false;
        }
    }
}
