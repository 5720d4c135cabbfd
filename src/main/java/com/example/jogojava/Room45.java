/*
 * Shows a two-choice scene: a door sound plays once on entry, one button opens Room46 and the
 * other Room48. Like the fuel rooms it binds to and starts MusicService, pauses the music on Home
 * or when the screen turns off, and when finishing stops the service and clears the stored game
 * state; it has no fuel timer, so the saved count is left as it was while this room is open.
 */
package com.example.jogojava;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class Room45 extends AppCompatActivity {

    private ImageButton imagebutton;
    HomeWatcher mHomeWatcher;
    private MusicService mServ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room45);

        // Manter o ecra ligado
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //mediaplayer
        doBindService();
        // Bound for mServ, and started so the music outlives this room's binding.
        Intent music = new Intent();
        music.setClass(this, MusicService.class);
        startService(music);

        // Home keeps the screen on, which onPause would not pause for, so the watcher handles it.
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                if (mServ != null) {
                    mServ.pauseMusic();
                }
            }

            @Override
            public void onHomeLongPressed() {
                if (mServ != null) {
                    mServ.pauseMusic();
                }
            }
        });
        mHomeWatcher.startWatch();

        // One-shot effect: the player frees itself on completion, and nothing here keeps a
        // reference to stop it.
        MediaPlayer mp = MediaPlayer.create(this,R.raw.doorchurchclosesuave);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();

        // The field is reused for both choices; each listener is attached before the field moves
        // on.
        imagebutton=findViewById(R.id.room45beg);
        imagebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { gotoRoom46();
            }
        });

        imagebutton=findViewById(R.id.room45giveup);
        imagebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {  gotoRoom48();
            }
        });

        //NAVIGATION BAR (Fullscreen)
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }




    /**
     * Back is ignored, so the player must pick one of the two buttons.
     */
    @Override
    public void onBackPressed() {    }



    public void gotoRoom46() {
        Intent irpara_46 = new Intent(this, Room46.class);
        startActivity(irpara_46);
    }

    public void gotoRoom48() {
        Intent irpara_48 = new Intent(this, Room48.class);
        startActivity(irpara_48);
    }

    //MUSICA
    private boolean mIsBound = false;

    /**
     * Marks a bind as requested so doUnbindService unbinds only once.
     */
    void doBindService() {
        bindService(new Intent(this, MusicService.class),
                Scon, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    void doUnbindService() {
        if (mIsBound) {
            unbindService(Scon);
            mIsBound = false;
        }
    }



    /**
     * Fills mServ asynchronously; until then the null checks make the music calls no-ops.
     */
    private ServiceConnection Scon = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder binder) {
            mServ = ((MusicService.ServiceBinder) binder).getService();
        }

        public void onServiceDisconnected(ComponentName name) {
            mServ = null;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes music paused by Home or a dark screen, once the service is connected.
        if (mServ != null) {
            mServ.resumeMusic();
        }}
    @Override
    protected void onPause() {
        super.onPause();

        PowerManager pm = (PowerManager)  getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm != null && pm.isScreenOn();
        // Unlike the fuel rooms, a pause here saves nothing; only the screen state decides whether
        // music stops.
        if (!isScreenOn&& mServ != null) {
            mServ.pauseMusic();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHomeWatcher.stopWatch();
        doUnbindService();
        // Turning the phone also destroys a room, mid-game: only a finished one ends the game.
        if (!isFinishing()) return;
        Intent music = new Intent();
        music.setClass(this, MusicService.class);
        stopService(music);
        SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Clears every stored key, ending the game's saved state.
        editor.clear();
        editor.commit();
    }
}
