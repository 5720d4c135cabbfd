/*
 * Runs a room that Room4 opens: one hotspot leads back there, and two others, the mirror and the
 * notes, each play a one-off sound. It shares Room4's fuel mechanics: the count under "fuelBar" in
 * "preferences" is read in onResume, raised by one every two seconds on a background thread and
 * written back in onPause, while cans and pills lower it and delete their inventory keys. The
 * count reaching 80 plays a heartbeat and reaching 100 opens RoomAdormecer. Music comes from
 * MusicService, bound and started on create.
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

public class Room5 extends AppCompatActivity{

    private ImageButton imagebutton;
    private ImageButton imagebutton4;
    private ImageButton imagebutton5;
    private ImageButton imagebutton6;
    private ImageButton imagebutton7;
    private ImageButton imagebutton8;
    /**
     * Replaced on every resume; onPause interrupts it.
     */
    private Thread mThread;
    //  progressbar
    private ProgressBar mProgressbar;
    /**
     * Read and written by the UI thread and the timer; both writers hold this activity's lock. Can
     * go negative, since items subtract without a floor.
     */
    private int mProgressStatus = 0;
    /**
     * Its looper is the main thread's, the thread the activity is built on, so posts from the
     * timer reach the UI thread.
     */
    private Handler mHandler = new Handler();
    HomeWatcher mHomeWatcher;
    private MusicService mServ;
    /**
     * Key under which the fuel count survives pauses and room changes.
     */
    final String FUELBAR="fuelBar";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room5);


        // Manter o ecra ligado
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //progressbar
        mProgressbar = findViewById(R.id.progressbar);

        // Binding gives mServ; starting keeps the service alive once this room unbinds in
        // onDestroy.
        doBindService();
        Intent music = new Intent();
        music.setClass(this, MusicService.class);
        startService(music);

        // A Home press keeps the screen lit, so onPause alone would not pause the music.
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
        imagebutton=findViewById(R.id.room5bt1);
        imagebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotoRoom4();
            }
        });

        imagebutton=findViewById(R.id.areaespelho);
        imagebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotoSoundespelho();
            }
        });



        imagebutton=findViewById(R.id.areanotas);
        imagebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotoSoundnotas();
            }
        });

        imagebutton4 =findViewById(R.id.objinventario);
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

        // The backpack button appears only after "mochila" has been stored.
        SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        if (settings.contains("mochila")) {
            imagebutton4.setVisibility(View.VISIBLE);
        }

        //NAVIGATION BAR (Fullscreen)
        View decorView = getWindow().getDecorView();
        // These flags are applied only from API 19 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        { decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN); }
    }

    public void gotoRoom4(){
        Intent irpara_4 = new Intent(this, Room4.class);
        startActivity(irpara_4);}

    /**
     * A new player per tap; taps in quick succession overlap, each freed when it finishes.
     */
    public void gotoSoundespelho(){
        MediaPlayer mp = MediaPlayer.create(this,R.raw.espelho);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    public void gotoSoundnotas(){
        MediaPlayer mp = MediaPlayer.create(this,R.raw.notas_adriel);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }


    /**
     * No-op, so Back cannot leave the room.
     */
    public void onBackPressed() {
    }


    public void toquecartaoinv() {
    }

    /**
     * Shares the timer's lock, so a tick cannot land between the read and the write. Subtracts
     * from the shown bar value: bar 60 gives 10, bar 45 gives -5, displayed as 0.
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
     * Hides the pills, lowers the count by 55 and deletes "comprimidosinv".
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
     * Called on the timer thread when the count reads 80.
     */
    public void gotoplaycoracao()
    {
        MediaPlayer mp = MediaPlayer.create(this,R.raw.coracaorapido);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }


    /**
     * Smallest drop of the three items, 40; deleting "lata1inv" keeps the can hidden from later
     * inventory checks.
     */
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
     * Reveals one button per stored key and hides none; items already used lost their key in the
     * tap handlers. "lata3inv" reuses the can-2 button.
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
     * Flag set on request so the unbind in onDestroy happens once.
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
     * Connection callbacks arrive after bindService returns, so mServ may still be null in the
     * first onResume and in the Home handlers.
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
        // A missing key yields 0, the start of a fresh game.
        mProgressStatus = settings.getInt(FUELBAR, 0);
        mProgressbar.setProgress(mProgressStatus);

        // Started per resume. Each loop adds 1, sleeps 2 s, then updates the bar; a run from 0 to
        // 100 takes about 200 s, and from a saved 60 about 80 s.
        mThread = new Thread() {
            @Override
            public void run() {
                while (!isInterrupted() && mProgressStatus < 100) {
                    synchronized (Room5.this) { mProgressStatus += 1; }
                    // The sleep is not ended early by an interrupt; the flag is restored
                    // afterwards, so the checks that follow see an interrupt from onPause and skip
                    // their work.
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
                        // Equality, not a threshold, so the heartbeat sounds again if an item
                        // pushes the count back under 80 and it climbs past once more.
                        if (mProgressStatus == 80) {
                            gotoplaycoracao();

                        }
                    }
                }
                // Only when the loop ended by reaching 100, not by interrupt; posted so the room
                // change happens on the UI thread.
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
        // Pauses the music only for a dark screen; leaving for Room4 keeps it playing.
        if (!isScreenOn&& mServ != null) {
            mServ.pauseMusic();
        }

        // The thread stops at its next check, up to 2 s later, without touching the bar.
        if (mThread != null && !mThread.isInterrupted()) {
            mThread.interrupt();
        }
        SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The next room's onResume runs after this onPause, so Room4 resumes from this count.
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
        // Clear removes every key in the file, so fuel, items and the backpack flag all reset.
        editor.clear();
        editor.commit();
    }


}
