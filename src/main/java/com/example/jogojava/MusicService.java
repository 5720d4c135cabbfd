package com.example.jogojava;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

/**
 * Background music of the rooms. Each room starts and binds it in onCreate, pauses it on Home and
 * screen off, resumes it in onResume and, once finished, stops it in onDestroy. Once started it
 * loops R.raw.ambiente.
 */
public class MusicService extends Service {
    private final IBinder mBinder = new ServiceBinder();
    private MediaPlayer mPlayer;

    /**
     * Handed to the rooms' ServiceConnection, which casts to it to reach the service.
     */
    public class ServiceBinder extends Binder {
        MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = MediaPlayer.create(this, R.raw.ambiente);
        if (mPlayer != null) {
            mPlayer.setLooping(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        resumeMusic();
        return START_NOT_STICKY;
    }

    public void pauseMusic() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * MediaPlayer.start() after pause() carries on from where it paused.
     */
    public void resumeMusic() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
