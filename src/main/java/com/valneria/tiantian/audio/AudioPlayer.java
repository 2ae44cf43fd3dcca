package com.valneria.tiantian.audio;

import android.media.MediaPlayer;

public class AudioPlayer {
    public MediaPlayer player;
    /**
     * Replaces player on every call, releasing the previous one; returns false if setup, prepare or
     * start throws, and then releases the failed player.
     */
    public  boolean play(String path){

        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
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
