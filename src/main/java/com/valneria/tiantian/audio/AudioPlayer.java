package com.valneria.tiantian.audio;

import android.media.MediaPlayer;

public class AudioPlayer {
    public MediaPlayer player;
    /**
     * Replaces player on every call; returns false if setup, prepare or start throws.
     */
    public  boolean play(String path){

        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
