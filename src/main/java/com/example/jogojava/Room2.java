/*
 * Runs another room screen with the same timed bar, inventory taps, saved "fuelBar" value and
 * MusicService handling as Room19, and adds four navigation areas and an exit. The exit area opens
 * Room7 only when the "cartaoinv" key is saved and otherwise plays a sound. The inventory here has
 * one extra slot for the card, and one slot is shared by two can keys. onResume restores the count
 * and starts the worker, onPause interrupts it and saves, and onDestroy of a finishing activity
 * stops music and wipes all preferences.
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

public class Room2 extends AppCompatActivity {
    /**
     * Filled in only by Scon once binding completes; null until then and after a disconnect.
     */
    private MusicService mServ;
    HomeWatcher mHomeWatcher;
    private ImageButton imagebutton,imagebutton1,imagebutton5,imagebutton6,imagebutton7,imagebutton8;
    private ImageButton imagebutton4;
    /**
     * Written by the worker under this activity's lock and by the synchronized tap methods; it can
     * go below 0 after a tap.
     */
    private int mProgressStatus = 0;
    /**
     * Built on the main thread during construction, so posts from the worker run on the UI thread.
     */
    private Handler mHandler = new Handler();
    private Thread mThread;
    private ProgressBar mProgressbar;
    /**
     * Key under which the bar value survives pause/resume and room changes.
     */
    final String FUELBAR = "fuelBar";
    private boolean mIsBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room2);
        // With the screen held on, onPause's screen check stays true when moving to another room,
        // so music is not paused then.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mProgressbar = findViewById(R.id.progressbar);

        // Bind for pause/resume access and start so the music outlives this activity's binding.
        doBindService();
        Intent music = new Intent();
        music.setClass(this, MusicService.class);
        startService(music);

        // Home keeps the screen on, so onPause alone would not pause music; the watcher handles
        // Home and long-press.
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                if (mServ != null)
                    mServ.pauseMusic();
            }

            @Override
            public void onHomeLongPressed() {
                if (mServ != null)
                    mServ.pauseMusic();
            }
        });
        mHomeWatcher.startWatch();

        // imagebutton is reassigned for each of the four areas; only the listeners set on each
        // view stay.
        imagebutton = findViewById(R.id.room2bt2);
        imagebutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gotoRoom4();
            }
        });
        imagebutton = findViewById(R.id.room2bt1);
        imagebutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gotoRoom1();
            }
        });
        imagebutton = findViewById(R.id.areaquadro);
        imagebutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gotoRoom3();
            }
        });
        imagebutton = findViewById(R.id.areatv);
        imagebutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Plays a sound and stays in the room; nothing is saved or changed.
                gotoSoundtempo();
            }
        });
        // A separate field, but like the area buttons it is not used after its listener is set.
        imagebutton1 = findViewById(R.id.areasaida);
        imagebutton1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Read at tap time, so a card saved in another room opens the exit at once. With
                // cartaoinv present Room7 starts; without it the chave sound plays and nothing
                // else changes.
                SharedPreferences recebeacesso = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                if (recebeacesso.contains("cartaoinv"))
                {
                    gotoSaida();
                }
                else
                {
                    gotoSoundsaida();
                }
            }
        });
        imagebutton4 = findViewById(R.id.objinventario);
        imagebutton4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                toqueinventaro();
            }
        });
        imagebutton5 = findViewById(R.id.objinvlata1);
        imagebutton5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                toquelata1inv();
            }
        });
        imagebutton6 = findViewById(R.id.objinvlata2);
        imagebutton6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                toquelata2inv();
            }
        });
        // The card slot is shown only by toqueinventaro when cartaoinv is saved.
        imagebutton7 = findViewById(R.id.objinvcartao);
        imagebutton7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                toquecartaoinv();
            }
        });
        imagebutton8 = findViewById(R.id.objinvcompimidos);
        imagebutton8.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                toquecomprimidosinv();
            }
        });

        // The inventory button is made visible only after "mochila" has been saved.
        SharedPreferences recebemochila = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        if (recebemochila.contains("mochila"))
        {
            imagebutton4.setVisibility(View.VISIBLE);
        }
        View decorView = getWindow().getDecorView();
        // Hide both the navigation bar and the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);

        }
    }
    /**
     * Shares the activity lock with the worker's increment. Bar at 90 → 40; the slot hides and one
     * can key is removed.
     */
    public synchronized void toquelata2inv()
    {
        imagebutton6.setVisibility(View.GONE);
        mProgressStatus = mProgressbar.getProgress();
        mProgressStatus -= 50;
        mProgressbar.setProgress(mProgressStatus);

        // Reads before editing so the ternary can see which key is still saved.
        SharedPreferences recebeinv = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor removeinvlata2 = recebeinv.edit();
        // A saved can 3 shows in this slot too, so its key goes once can 2's is gone.
        removeinvlata2.remove(recebeinv.contains("lata2inv") ? "lata2inv" : "lata3inv");
        removeinvlata2.commit();
    }
    /**
     * Posted by the worker at 100, so it runs on the UI thread.
     */
    public void gotoAdormecer()
    {
        Intent intent = new Intent(this, RoomAdormecer.class);
        startActivity(intent);
    }
    /**
     * Largest drop, 55: 60 becomes 5, and 40 becomes −15 in the field while the bar shows 0.
     */
    public synchronized void toquecomprimidosinv()
    {
        imagebutton8.setVisibility(View.GONE);
        mProgressStatus = mProgressbar.getProgress();
        mProgressStatus -= 55;
        mProgressbar.setProgress(mProgressStatus);

        SharedPreferences.Editor removeinvcomprimidos = getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
        removeinvcomprimidos.remove("comprimidosinv");
        removeinvcomprimidos.commit();
    }

    /**
     * Called on the worker thread when the count hits 80; the player releases itself when done.
     */
    public void gotoplaycoracao()
    {
        MediaPlayer som = MediaPlayer.create(this, R.raw.coracaorapido);
        som.setOnCompletionListener(MediaPlayer::release);
        som.start();
    }
    public void toquecartaoinv()
    {

    }
    /**
     * Drop of 40 from the bar's shown value, then the lata1inv key is removed so the item stays
     * used up in every room.
     */
    public synchronized void toquelata1inv()
    {
        imagebutton5.setVisibility(View.GONE);
        mProgressStatus = mProgressbar.getProgress();
        mProgressStatus -= 40;
        mProgressbar.setProgress(mProgressStatus);

        SharedPreferences.Editor removeinvlata1 = getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
        removeinvlata1.remove("lata1inv");
        removeinvlata1.commit();

    }
    /**
     * Shows one button per saved key and hides none; taps hide them again.
     */
    public void toqueinventaro()
    {
        SharedPreferences recebeinv = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        if (recebeinv.contains("lata1inv"))
        {
            imagebutton5.setVisibility(View.VISIBLE);
        }
        if (recebeinv.contains("lata2inv"))
        {
            imagebutton6.setVisibility(View.VISIBLE);
        }
        // The card button appears only when cartaoinv is held, the same key the exit checks.
        if (recebeinv.contains("cartaoinv"))
        {
            imagebutton7.setVisibility(View.VISIBLE);
        }
        if (recebeinv.contains("comprimidosinv"))
        {
            imagebutton8.setVisibility(View.VISIBLE);
        }
        // lata3inv has no button of its own here and reuses imagebutton6. With both keys saved the
        // slot shows once. The first tap removes lata2inv; opening the inventory again shows the
        // slot for lata3inv, and a second tap removes that key, with 50 off each time.
        if (recebeinv.contains("lata3inv"))
        {
            imagebutton6.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the room without finishing this one, so onPause saves the bar before Room4 resumes.
     */
    public void gotoRoom4()
    {
        Intent intent = new Intent(this, Room4.class);
        startActivity(intent);
    }

    public void gotoRoom3()
    {
        Intent intent = new Intent(this, Room3.class);
        startActivity(intent);
    }

    public void gotoRoom1()
    {
        Intent intent = new Intent(this, Room1.class);
        startActivity(intent);
    }

    /**
     * One-shot sound; the player releases itself on completion.
     */
    public void gotoSoundtempo()
    {
        MediaPlayer som = MediaPlayer.create(this, R.raw.perdertempo);
        som.setOnCompletionListener(MediaPlayer::release);
        som.start();
    }

    /**
     * Played when the exit is tapped without cartaoinv.
     */
    public void gotoSoundsaida()
    {
        MediaPlayer som = MediaPlayer.create(this, R.raw.chave);
        som.setOnCompletionListener(MediaPlayer::release);
        som.start();
    }

    /**
     * Reached only through the exit area with cartaoinv saved.
     */
    public void gotoSaida()
    {
        Intent intent = new Intent(this, Room7.class);
        startActivity(intent);
    }

    /**
     * Asynchronous: mServ stays null until onServiceConnected runs.
     */
    void doBindService() {
        bindService(new Intent(this, MusicService.class), Scon, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    void doUnbindService() {
        if (mIsBound) {
            unbindService(Scon);
            mIsBound = false;
        }
    }
    /**
     * Back is ignored; leaving is done through the room's areas, Home, or the timer.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * The cast requires MusicService to hand out a ServiceBinder; a disconnect clears mServ so
     * later calls are skipped.
     */
    private ServiceConnection Scon = new ServiceConnection(){

        public void onServiceConnected(ComponentName name, IBinder
                binder) {
            mServ = ((MusicService.ServiceBinder)binder).getService();
        }

        public void onServiceDisconnected(ComponentName name) {
            mServ = null;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until binding completes, so only later returns resume paused music.
        if (mServ != null)
            mServ.resumeMusic();
        SharedPreferences recebe = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // Defaults to 0 when the key is absent, as after a finished room clears the preferences.
        mProgressStatus = recebe.getInt(FUELBAR, 0);
        mProgressbar.setProgress(mProgressStatus);


        // Replaces the thread that onPause interrupted; each resume has its own worker.
        mThread = new Thread() {
            @Override
            public void run() {
                // 1 per 2 s: from a saved 50, the heartbeat plays about 60 s later and
                // RoomAdormecer opens about 100 s later.
                while (!isInterrupted() && mProgressStatus < 100) {
                    synchronized (Room2.this) { mProgressStatus += 1; }
                    // Does not throw on interrupt; the flag stays set for the checks below.
                    SystemClock.sleep(2000);
                    if (!isInterrupted()) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgressbar.setProgress(mProgressStatus);
                            }
                        });
                    }

                    // Fires only on exactly 80, so a tap that lowers the count can make it play
                    // again.
                    if (!isInterrupted() && mProgressStatus == 80) {
                        gotoplaycoracao();
                    }
                }
                // At 100 with no interrupt, the room change goes to the UI thread through the
                // handler.
                if(!isInterrupted())
                {
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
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
        // If the screen is still on, as when another room starts, music keeps playing.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm != null && pm.isScreenOn();

        if (!isScreenOn && mServ != null) {
            mServ.pauseMusic();
        }

        // Stops further ticks and posts; a sleep already under way ends first.
        if (mThread != null && !mThread.isInterrupted()) {
            mThread.interrupt();
        }

        SharedPreferences recebe = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor guardaprogressbar = recebe.edit();


        // commit is synchronous, so the next room's onResume reads this value.
        guardaprogressbar.putInt(FUELBAR, mProgressStatus);
        guardaprogressbar.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Always undo the watcher and the binding; rotation makes a new instance that sets both up
        // again.
        mHomeWatcher.stopWatch();
        doUnbindService();
        // Turning the phone also destroys a room, mid-game: only a finished one ends the game.
        if (!isFinishing()) return;
        // Only a finishing room gets here: it stops the music service and clears all saved keys,
        // including bar, mochila, items and card.
        Intent music = new Intent();
        music.setClass(this, MusicService.class);
        stopService(music);
        SharedPreferences removesharedprogressbar = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = removesharedprogressbar.edit();
        editor.clear();
        editor.commit();
    }
}
