/*
 * Plays short in-app sound effects through one MediaPlayer held by a process-wide instance. init
 * must be called before getInstance, which returns null until then. A later init call replaces the
 * instance. Each public method maps an event to a raw resource and calls play, which does nothing
 * unless the SETTINGS_IN_APP_SOUND preference is true (default false).
 */
package com.dorvelor.eatablebusinessmanager.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dorvelor.eatablebusinessmanager.R;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;

public class EatableSoundUtil {

    private static EatableSoundUtil _instance;

    private Context _context;
    /**
     * Holds at most one player at a time. It is released and set to null when playback completes
     * or just before a new sound starts.
     */
    private MediaPlayer mMediaPlayer;

    private EatableSoundUtil(Context context){
        _context = context;
    }

    public static void init(Context context){
        _instance = new EatableSoundUtil(context);
    }

    public static EatableSoundUtil getInstance(){
        return _instance;
    }

    private void stop(){
        if(mMediaPlayer != null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void play(int resId){

        if(Prefs.getBoolean("SETTINGS_IN_APP_SOUND",false)){
            // A sound requested while another is still playing is dropped, not queued.
            if(mMediaPlayer != null && mMediaPlayer.isPlaying()) return;

            stop();
            mMediaPlayer = new MediaPlayer();

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            // Plays on the notification stream at 0.025 of full volume on both channels.
            mMediaPlayer.setVolume(0.025f, 0.025f);

            try {
                mMediaPlayer.setDataSource(_context, Uri.parse("android.resource://" + _context.getPackageName() + "/" + resId));
            } catch (IOException e) {
                e.printStackTrace();
            }

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Releasing on completion frees the player and leaves the field null, so the
                    // next play call builds a fresh one.
                    stop();
                }
            });

            try {
                // Failures in setDataSource or prepare are only logged, and start is still called
                // afterwards.
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mMediaPlayer.start();

        }
    }

    public void messageSent(){
        play(R.raw.message_sent);
    }

    public void messageRecieved(){
        play(R.raw.message_recieved);
    }

    public void swipePull(){
        play(R.raw.swipe_pull);
    }

    public void swipeRefreshed(){
        play(R.raw.swipe_refreshed);
    }

    public void posted(){
        play(R.raw.post_done);
    }

    public void commented(){
        // Comments reuse the same sound as a finished swipe refresh.
        play(R.raw.swipe_refreshed);
    }

    public void rated(){
        play(R.raw.rate);
    }

    public void error(){
        play(R.raw.error);
    }

}
