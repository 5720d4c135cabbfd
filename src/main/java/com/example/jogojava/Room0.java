/*
 * Shows the opening room, whose single image button leads to Room1. Music comes from MusicService,
 * which this room both starts and binds; the binding delivers the service object used to pause and
 * resume the music. HomeWatcher pauses the music on a Home press or long press. onResume resumes
 * it, and onPause pauses it only when the screen is off. onDestroy always stops the watcher and
 * unbinds, but stops the service only when the room is finishing.
 */
package com.example.jogojava;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class Room0 extends AppCompatActivity {
    private ImageButton imagebutton;

    /**
     * Set only by the connection callback, which arrives asynchronously after binding, and cleared
     * on disconnect. It can therefore be null in the first onResume or in a Home press, and every
     * use checks it.
     */
    private MusicService mServ;

    /**
     * Guards doUnbindService so unbindService runs once per bind. Unbinding a connection that
     * isn't bound throws.
     */
    private boolean mIsBound = false;

    HomeWatcher mHomeWatcher;

    @Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//manter a tela ligada
        // Binding provides the service object; starting the service as well keeps it running after
        // this room unbinds, until a finishing room calls stopService.
        doBindService();
        Intent music = new Intent();
        music.setClass(this,MusicService.class);
        startService(music);

        //Criação do HomeWatcher para pausar música ao apertar Home e ao segurar Home
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener(){


            @Override
            public void onHomePressed() {
                if(mServ!=null) mServ.pauseMusic();
            }

            @Override
            public void onHomeLongPressed() {
                if(mServ!=null) mServ.pauseMusic();
            }
        });

        // Paired with stopWatch in onDestroy.
        mHomeWatcher.startWatch();

        imagebutton = findViewById(R.id.room0bt1);
        imagebutton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                gotoRoom1();
            }
        });
        View decorView = getWindow().getDecorView();

        //tela cheia imersiva
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Para ocultar os botões de navegação
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; // deslizando para baixo, mostra a UI do sistema
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(uiOptions);
        }

    }

    @Override
    public void onBackPressed() {
    }

    public void gotoRoom1 (){
        Intent intent = new Intent(this,Room1.class);

        startActivity(intent);
    }

    //connect the service to screen
    private ServiceConnection Scon =new ServiceConnection(){

        public void onServiceConnected(ComponentName name, IBinder
                binder) {
            mServ = ((MusicService.ServiceBinder)binder).getService();
        }

        public void onServiceDisconnected(ComponentName name) {
            mServ = null;
        }
    };

    void doBindService(){
        // BIND_AUTO_CREATE creates the service if it isn't running yet, so the bind doesn't depend
        // on startService having taken effect.
        bindService(new Intent(this,MusicService.class), Scon, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    void doUnbindService()
    {
        if(mIsBound)
        {
            unbindService(Scon);
            mIsBound = false;
        }
    }

    //Pausar e retomar a música dependendo da ação do usuário
    @Override
    protected void onResume() {
        super.onResume();
        // If the binding is still pending, mServ is null and nothing is resumed here.
        if(mServ!=null) mServ.resumeMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen off, so the music pauses. With the screen on,
        // for example when moving to Room1, the music keeps playing.
        boolean isScreenOn = pm != null ? pm.isScreenOn(): false; // check if screen is on
        if (!isScreenOn) {
            if(mServ!=null) mServ.pauseMusic();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both run before the isFinishing check, so a room destroyed by recreation still stops its
        // watcher and releases its binding before the new instance binds again.
        mHomeWatcher.stopWatch();
        doUnbindService();
        // Turning the phone also destroys a room, mid-game: only a finished one stops the music.
        if (!isFinishing()) return;
        Intent music = new Intent();
        music.setClass(this,MusicService.class);
        stopService(music);
    }
}
