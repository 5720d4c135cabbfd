/*
 * Runs the first playable room. Tapping objects plays sounds and picks up the backpack, then the
 * cans once the backpack is held. Held items appear as inventory buttons, and tapping one lowers a
 * bar. Progress lives in the private "preferences" file: each key's presence marks an item found
 * or held, and the bar value sits under FUELBAR. From onResume a background thread raises the bar
 * by 1 every 2 s, plays a heartbeat at 80 and opens RoomAdormecer at 100. onPause interrupts that
 * thread and saves the bar for the next resume, and music works as in Room0.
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
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class Room1 extends AppCompatActivity {
    private ImageButton imagebutton;
    private ImageButton imagebutton1;
    private ImageButton imagebutton2;
    private ImageButton imagebutton3;
    private ImageButton imagebutton4;
    private ImageButton imagebutton5;
    private ImageButton imagebutton6;
    private ImageButton imagebutton7;
    private ImageButton imagebutton8;

    /**
     * Filled only by the asynchronous connection callback, so every use checks for null.
     */
    private MusicService mServ;

    /**
     * Lets doUnbindService unbind only once per bind.
     */
    private boolean mIsBound = false;

    HomeWatcher mHomeWatcher;

    //teste para progressbar
    private Thread mThread;
    private ProgressBar mProgressbar;
    /**
     * Bar value, from 0 to 100. The counter thread stops adding at 100 and each item clamps at 0.
     * Both the counter thread and the UI thread change it, while holding this activity's lock.
     */
    private int mProgressStatus = 0;

    /**
     * Created while the activity is built on the main thread, so posted runnables run on the UI
     * thread, where the ProgressBar and screen changes must happen.
     */
    private Handler mHandler = new Handler();

    /**
     * Key under which the bar is saved in onPause and read back in onResume. Like every other key,
     * it is wiped by MainMenu and by a finishing room.
     */
    final String FUELBAR = "fuelBar";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room1);

        mProgressbar = findViewById(R.id.progressbar);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//manter a tela ligada
        // Starting the service as well as binding keeps the music running after unbinding, until a
        // finishing room stops it.
        doBindService();
        Intent music = new Intent();
        music.setClass(this,MusicService.class);
        startService(music);

        //criação do HomeWatcher para pausar a música ao apertar HOME e long HOME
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

        //tocar para passar para a sala 2
        imagebutton = findViewById(R.id.room1bt2);
        imagebutton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                gotoRoom2();
            }
        });
        //tocar na imagem de latinhas (some da tela se ja tiver a mochila)

        imagebutton2 = findViewById(R.id.objlatas);
        imagebutton2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                encontralatas();

            }
        });
        //tocar na area do alarme para tocar o som do alarme
        imagebutton1 = findViewById(R.id.areaalarme);
        imagebutton1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                encontraalarme();

            }
        });
        //tocar em object da mochila para pegar. troca a imagem da mochila para inventario. guarda a variavel mochila
        imagebutton3 = findViewById(R.id.objmochila);
        imagebutton3.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                encontramochila();

            }
        });
        //tocar em inventario para abrir..trazendo itens que ja foram encontrados anteriormente.
        imagebutton4 = findViewById(R.id.objinventario);
        imagebutton4.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                toqueinventaro();

            }
        });
        //tocar na lata 1 no inventario.. some e diminui 40 da barra
        imagebutton5 = findViewById(R.id.objinvlata1);
        imagebutton5.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                toquelata1inv();

            }
        });
        //tocar na lata 2 no inventario.. some e diminui 50 da barra
        imagebutton6 = findViewById(R.id.objinvlata2);
        imagebutton6.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                toquelata2inv();

            }
        });
        //tocar no cartao no inventario
        imagebutton7 = findViewById(R.id.objinvcartao);
        imagebutton7.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                toquecartaoinv();

            }
        });
        //tocar no medicamento no inventario.. some e diminui 55 da barra
        imagebutton8 = findViewById(R.id.objinvcompimidos);
        imagebutton8.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                toquecomprimidosinv();

            }
        });
        // restaurar a visibilidade dos objetos a partir do sharedpreferences
        final SharedPreferences sharedPref = getSharedPreferences ("preferences",Context.MODE_PRIVATE);
        // Only key presence is tested, never the stored value. A found item therefore stays hidden
        // when the room is rebuilt, and the inventory button stays shown. Inventory item buttons
        // aren't restored here; they reappear when the inventory is tapped.
        if(sharedPref.contains("mochila")){
            imagebutton3.setVisibility(View.GONE);
            imagebutton4.setVisibility(View.VISIBLE);
        }
        if(sharedPref.contains("latas")){
            imagebutton2.setVisibility(View.GONE);
        }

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


    public void toquecartaoinv(){
    }
    public void gotoRoom2 (){
        Intent intent = new Intent(this,Room2.class);

        startActivity(intent);
    }
    public void encontraalarme(){
        // Each tap makes a fresh player that releases itself when playback completes, so quick
        // taps play overlapping copies.
        MediaPlayer som = MediaPlayer.create(this, R.raw.alame);
        som.setOnCompletionListener(MediaPlayer::release);
        som.start();
    }
    public void encontramochila(){
        // The swap of object for inventory button is stored as the "mochila" key, so onCreate
        // repeats it and encontralatas accepts the cans from then on.
        imagebutton3.setVisibility(View.GONE);
        imagebutton4.setVisibility(View.VISIBLE);
        final SharedPreferences sharedPref = getSharedPreferences ("preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("mochila", true);
        editor.commit();

        MediaPlayer som = MediaPlayer.create(this, R.raw.mochila);
        som.setOnCompletionListener(MediaPlayer::release);
        som.start();
    }
    public synchronized void toquelata2inv(){
        imagebutton6.setVisibility(View.GONE);
        // Clamped at 0: a bar at 30 drops to 0, not -20, and a bar at 70 drops to 20. The
        // synchronized method shares the lock with the counter thread's add.
        mProgressStatus = Math.max(mProgressStatus - 50, 0);
        mProgressbar.setProgress(mProgressStatus);
        final SharedPreferences sharedPref = getSharedPreferences ("preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Removing the key keeps the inventory from showing this can again. A saved can 3 shows in
        // this slot too, so its key goes once can 2's is gone.
        editor.remove(sharedPref.contains("lata2inv") ? "lata2inv" : "lata3inv");
        editor.commit();
    }
    public void gotoAdormecer (){
        Intent intent = new Intent(this,RoomAdormecer.class);

        startActivity(intent);
    }
    public synchronized void toquecomprimidosinv(){
        imagebutton8.setVisibility(View.GONE);
        // A bar at 60 drops to 5 and a bar at 40 drops to 0. The lock keeps the thread's add from
        // being lost in between.
        mProgressStatus = Math.max(mProgressStatus - 55, 0);
        mProgressbar.setProgress(mProgressStatus);
        final SharedPreferences sharedPref = getSharedPreferences ("preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // With the key gone, the next inventory tap no longer shows the pills.
        editor.remove("comprimidosinv");
        editor.commit();

    }
    public void gotoplaycoracao(){
        MediaPlayer som = MediaPlayer.create(this, R.raw.coracaorapido);
        som.setOnCompletionListener(MediaPlayer::release);
        som.start();
    }

    public synchronized void toquelata1inv(){
        imagebutton5.setVisibility(View.GONE);
        // A bar at 100 drops to 60 and a bar at 25 drops to 0.
        mProgressStatus = Math.max(mProgressStatus - 40, 0);
        mProgressbar.setProgress(mProgressStatus);
        final SharedPreferences sharedPref = getSharedPreferences ("preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Removing the key keeps the inventory from showing this can again.
        editor.remove("lata1inv");
        editor.commit();
    }
    /**
     * Only makes buttons visible and never hides them. A button stays hidden after its consume
     * method has removed the key. Both "lata2inv" and "lata3inv" show the second can button, so
     * that slot serves either can.
     */
    public void toqueinventaro(){

            final SharedPreferences sharedPref = getSharedPreferences ("preferences",Context.MODE_PRIVATE);
            if(sharedPref.contains("lata1inv")){
                imagebutton5.setVisibility(View.VISIBLE);
            }
            if(sharedPref.contains("lata2inv")){
                imagebutton6.setVisibility(View.VISIBLE);
            }
            if(sharedPref.contains("cartaoinv")){
                imagebutton7.setVisibility(View.VISIBLE);
            }
            if(sharedPref.contains("comprimidosinv")){
                imagebutton8.setVisibility(View.VISIBLE);
            }
            if(sharedPref.contains("lata3inv")){
                imagebutton6.setVisibility(View.VISIBLE);
            }

    }

        public void encontralatas(){
            final SharedPreferences sharedPref = getSharedPreferences ("preferences",Context.MODE_PRIVATE);
            // The cans can only be taken once the backpack key exists; otherwise the object stays
            // and a sound says the backpack is needed.
            if(sharedPref.contains("mochila")){
                imagebutton2.setVisibility(View.GONE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // "latas" keeps the cans object hidden on rebuild. The two inventory keys let
                // later inventory taps show the cans until each one is used.
                editor.putBoolean("latas", true);
                editor.putBoolean("lata1inv",true);
                editor.putBoolean("lata2inv",true);
                editor.commit();

                MediaPlayer som = MediaPlayer.create(this, R.raw.bebida);
                som.setOnCompletionListener(MediaPlayer::release);
                som.start();
                // Shown at once, so the new cans appear without another inventory tap.
                imagebutton5.setVisibility(View.VISIBLE);
                imagebutton6.setVisibility(View.VISIBLE);

            }else{MediaPlayer som = MediaPlayer.create(this, R.raw.precisomochila);
                som.setOnCompletionListener(MediaPlayer::release);
                som.start();}

    }


    void doBindService(){bindService(new Intent(this,MusicService.class), Scon, Context.BIND_AUTO_CREATE);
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

    private ServiceConnection Scon =new ServiceConnection(){

        public void onServiceConnected(ComponentName name, IBinder
                binder) {
            mServ = ((MusicService.ServiceBinder)binder).getService();
        }

        public void onServiceDisconnected(ComponentName name) {
            mServ = null;
        }
    };

    //Pausar e retomar a música dependendo da ação do usuário
    @Override
    protected void onResume() {
        super.onResume();
        // If the binding hasn't connected yet, mServ is null and nothing is resumed.
        if(mServ!=null) mServ.resumeMusic();

        final SharedPreferences prefs = getSharedPreferences ("preferences",Context.MODE_PRIVATE);

        // Continues from the value saved by the last onPause, or from 0 after the file was
        // cleared. A saved 100 skips the loop, and RoomAdormecer opens at once.
        mProgressStatus = prefs.getInt( FUELBAR, 0 );
        mProgressbar.setProgress(mProgressStatus);

        // A new thread on every resume, because onPause interrupts the previous one and a Thread
        // can't be started twice.
        mThread = new Thread() {
            @Override
            public void run() {
                // Each pass adds 1 and waits 2 s. An empty bar fills in 100 passes, about 200 s,
                // and from a saved 60 it takes 40 passes, about 80 s.
                while (!isInterrupted() && mProgressStatus < 100) {
                    // Taking the activity's lock makes this add and the item methods' subtractions
                    // happen one at a time, so neither overwrites the other.
                    synchronized (Room1.this) { mProgressStatus += 1; }

                    // SystemClock.sleep doesn't throw on interrupt. It finishes the wait and
                    // leaves the interrupt pending, and the checks below detect it.
                    SystemClock.sleep(2000);

                    if (!isInterrupted()) {
                        // Posted because a ProgressBar may only be changed on the UI thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgressbar.setProgress(mProgressStatus);

                            }
                        });
                    }if(!isInterrupted()) {
                        // Steps of 1 always pass through 80, so the heartbeat plays each time the
                        // bar climbs through 80, again if an item has pulled it back below.
                        if (mProgressStatus == 80) {
                            gotoplaycoracao();
                        }
                    }
                }
                  // Reached without an interrupt only when the bar reaches 100. The screen change
                  // is posted to run on the UI thread.
                  if(!isInterrupted()){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            gotoAdormecer();
                        }
                    });
                }
            }
        };
        mThread.start();
        }

    @Override
    protected void onPause() {
        super.onPause();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen off. With the screen on, moving to another room
        // keeps the music playing.
        boolean isScreenOn = pm != null ? pm.isScreenOn(): false; // check if screen is on
        if (!isScreenOn) {
            if(mServ!=null) mServ.pauseMusic();
        }
        // The interrupt makes the loop's checks skip the bar update, the heartbeat and the
        // RoomAdormecer post, and ends the loop.
        if((mThread != null) && ( !mThread.isInterrupted())) {
            mThread.interrupt();
        }

        final SharedPreferences prefs = getSharedPreferences ("preferences",Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        // Saved after the interrupt, so the thread started by the next onResume continues from
        // this value.
        prefsEditor.putInt(FUELBAR, mProgressStatus );
        prefsEditor.commit();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both run before the isFinishing check, so a room rebuilt after turning the phone also
        // releases its watcher and binding.
        mHomeWatcher.stopWatch();
        doUnbindService();
        // Turning the phone also destroys a room, mid-game: only a finished one ends the game.
        if (!isFinishing()) return;
        Intent music = new Intent();
        music.setClass(this,MusicService.class);
        stopService(music);

        // Finishing this room wipes the whole file, so items, inventory and the bar all reset,
        // the same as MainMenu.
        final SharedPreferences sharedPref = getSharedPreferences ("preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.commit();
    }
}
