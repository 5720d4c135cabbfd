/*
 * Runs a room: three hotspots open Room2, Room5 and Room6, a backpack button reveals stored
 * inventory items, and a fuel bar climbs by one every two seconds on a background thread. The
 * count lives under "fuelBar" in the "preferences" file: onResume reads it and starts the timer,
 * onPause interrupts the timer and writes it back, so a room reading that key continues the count.
 * Using a can or the pills lowers the count and removes the item's key; at 80 a heartbeat plays
 * and at 100 RoomAdormecer opens. MusicService is bound and started and is paused on Home or
 * screen-off.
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

public class Room4 extends AppCompatActivity{
    private ImageButton imagebutton;
    private ImageButton imagebutton4;
    private ImageButton imagebutton5;
    private ImageButton imagebutton6;
    private ImageButton imagebutton7;
    private ImageButton imagebutton8;
    /**
     * Replaced by a new thread on every resume; onPause interrupts the current one.
     */
    private Thread mThread;
    //  progressbar
    private ProgressBar mProgressbar;
    /**
     * Fuel count; the timer's increment and the item handlers both change it under this activity's
     * lock. Nothing clamps it, so it can drop below 0.
     */
    private int mProgressStatus = 0;
    /**
     * Built on the main thread with the activity, so runnables posted from the timer run on the UI
     * thread.
     */
    private Handler mHandler = new Handler();
    HomeWatcher mHomeWatcher;
    private MusicService mServ;
    final String FUELBAR="fuelBar";


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room4);

        // Manter o ecra ligado
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //progressbar
        mProgressbar = findViewById(R.id.progressbar);


        // The binding supplies mServ for pause and resume calls; startService keeps the music
        // running after this room unbinds.
        doBindService();
        Intent music = new Intent();
        music.setClass(this, MusicService.class);
        startService(music);

        // Home leaves with the screen still on, a case onPause does not pause for, so the watcher
        // pauses the music instead.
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

        //Intent é usada para navegar entre Activities, o ImageButton é o botão de meio de movimentação para outro layout.
        imagebutton=findViewById(R.id.room4bt1);
        imagebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {  gotoRoom2(); }
        });

        imagebutton=findViewById(R.id.areasecretaria);
        imagebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotoRoom5();
            }
        });

        imagebutton=findViewById(R.id.areawc);
        imagebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {  gotoRoom6();
            }
        });



        imagebutton4=findViewById(R.id.objinventario);
        imagebutton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { toqueinventaro(); } });

        imagebutton5=findViewById(R.id.objinvlata1);
        imagebutton5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { toquelata1inv(); } });

        imagebutton6=findViewById(R.id.objinvlata2);
        imagebutton6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { toquelata2inv(); } });

        imagebutton7=findViewById(R.id.objinvcartao);
        imagebutton7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { toquecartaoinv(); }
        });

        imagebutton8=findViewById(R.id.objinvcompimidos);
        imagebutton8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { toquecomprimidosinv(); }
        });

        // The backpack button is shown only once some room has stored "mochila".
        SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        if (settings.contains("mochila")) {
            imagebutton4.setVisibility(View.VISIBLE);
        }

        //NAVIGATION BAR (Fullscreen)
        View decorView = getWindow().getDecorView();
        // The check keeps these flags off releases before API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

    } // final do OnCreate

    public void gotoRoom2() {
        Intent irpara_2 = new Intent(this, Room2.class);
        startActivity(irpara_2);
    }


    public void gotoRoom5() {
        Intent irpara_5 = new Intent(this, Room5.class);
        startActivity(irpara_5);
    }

    public void gotoRoom6() {
        Intent irpara_6 = new Intent(this, Room6.class);
        startActivity(irpara_6);
    }

    /**
     * Empty, so Back is ignored and the room is left only through its hotspots.
     */
    public void onBackPressed() {
    }


    public void toquecartaoinv() {
    }

    /**
     * Holds the same lock as the timer's increment. The base is the bar's shown value, so a tick
     * whose bar update is still pending is dropped. Example: bar 70 gives 20; bar 30 gives -20,
     * which the bar shows as 0 while the timer counts up from -20.
     */
    public synchronized void toquelata2inv() {
        imagebutton6.setVisibility(View.GONE);
        mProgressStatus = mProgressbar.getProgress() - 50;
        mProgressbar.setProgress(mProgressStatus);
        SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A saved can 3 shows in this slot too, so its key goes once can 2's is gone.
        editor.remove(settings.contains("lata2inv") ? "lata2inv" : "lata3inv");
        editor.commit();

    }

    public void gotoAdormecer() {
        Intent irpara_adormecer = new Intent(this, RoomAdormecer.class);
        startActivity(irpara_adormecer);
    }

    /**
     * Same pattern as the cans, with a drop of 55.
     */
    public synchronized void toquecomprimidosinv() {
        imagebutton8.setVisibility(View.GONE);
        mProgressStatus = mProgressbar.getProgress() - 55;
        mProgressbar.setProgress(mProgressStatus);
        SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("comprimidosinv");
        editor.commit();
    }

    /**
     * Each call creates its own MediaPlayer, released by the listener when playback ends; the
     * timer calls this from its background thread.
     */
    public void gotoplaycoracao()
    {
        MediaPlayer mp = MediaPlayer.create(this,R.raw.coracaorapido);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }


    public synchronized void toquelata1inv() {
        imagebutton5.setVisibility(View.GONE);
        mProgressStatus = mProgressbar.getProgress() -40;
        mProgressbar.setProgress(mProgressStatus);
        SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("lata1inv");
        editor.commit();


    }

    /**
     * Only ever shows buttons: each item appears while its key is stored, and a used item's tap
     * handler already hid it. The can-2 button doubles as the slot for "lata3inv".
     */
    public void toqueinventaro() {
        SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // Verificação do inventário
        if (settings.contains("lata1inv")) {
            imagebutton5.setVisibility(View.VISIBLE);
        }
        if (settings.contains("lata2inv")) {
            imagebutton6.setVisibility(View.VISIBLE);
        }
        if (settings.contains("cartaoinv")) {
            imagebutton7.setVisibility(View.VISIBLE);
        }
        if (settings.contains("comprimidosinv")) {
            imagebutton8.setVisibility(View.VISIBLE);
        }
        if (settings.contains("lata3inv")) {
            imagebutton6.setVisibility(View.VISIBLE);

        }
    }

    //MUSICA
    private boolean mIsBound = false;

    /**
     * The flag lets doUnbindService call unbindService at most once per bind.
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
     * mServ is null until the connection arrives and again after a disconnect, hence the null
     * check at every use.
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
        if (mServ != null) {
            mServ.resumeMusic();
        }


        SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        mProgressStatus = settings.getInt(FUELBAR, 0);
        mProgressbar.setProgress(mProgressStatus);

        // A new thread on each resume, since the interrupted one has ended. Each pass adds 1,
        // sleeps 2 s and posts the value to the bar, so 0 becomes 100 in about 200 s; a saved
        // count of 100 or more skips the loop and opens RoomAdormecer at once.
        mThread = new Thread() {
            @Override
            public void run() {
                while (!isInterrupted() && mProgressStatus < 100) {
                    synchronized (Room4.this) { mProgressStatus += 1; }
                    // SystemClock.sleep is not cut short by an interrupt; it sets the flag again
                    // on waking, so an interrupt from onPause takes effect up to 2 s later and the
                    // checks below then skip the update, sound and room change.
                    SystemClock.sleep(2000);
                    if (!isInterrupted()) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgressbar.setProgress(mProgressStatus);
                            }
                        });
                    }
                    if (!isInterrupted()) {
                        // Exact match, so the sound plays each time the count passes 80. Example:
                        // at 85, can 1 gives 45, and 80 comes round again 35 ticks later.
                        if (mProgressStatus == 80) {
                            gotoplaycoracao();

                        }
                    }
                }
                // Posted so startActivity runs on the UI thread.
                if (!isInterrupted()) {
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

        PowerManager pm = (PowerManager)  getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm != null && pm.isScreenOn();
        // Only a dark screen pauses here; moving between rooms keeps the music playing.
        if (!isScreenOn&& mServ != null) {
            mServ.pauseMusic();
        }


        if (mThread != null && !mThread.isInterrupted()) {
            mThread.interrupt();
        }
        SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Android runs the next room's onResume after this onPause, so that room reads the count
        // saved here.
        editor.putInt(FUELBAR, mProgressStatus);
        editor.commit();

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
        // Empties the whole "preferences" file, fuel and inventory included, so a new game starts
        // at 0 with nothing held.
        editor.clear();
        editor.commit();
    }
}
