/*
 * Runs one game room screen: a progress bar climbs by 1 every 2 seconds on a worker thread, plays
 * a heartbeat sound when it lands on exactly 80, and opens RoomAdormecer at 100; inventory taps
 * lower it. The bar value is kept in the "fuelBar" preference: onResume reads it and starts a new
 * counting thread, and onPause interrupts that thread and writes the value back, so the next room
 * continues the same count. Items are keys in the same "preferences" file and are removed when
 * used. MusicService supplies background music: it is started and bound here, paused on Home or
 * when the screen goes off, and stopped, with all preferences cleared, only when the activity
 * finishes.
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

public class Room19 extends AppCompatActivity {
    /**
     * Set only when the binding callback arrives, so it is null right after onCreate; every use
     * checks for null first.
     */
    private MusicService mServ;
    HomeWatcher mHomeWatcher;
    private ImageButton imagebutton,imagebutton5,imagebutton6,imagebutton7,imagebutton8;
    private ImageButton imagebutton4;
    /**
     * Shared by the UI thread and the worker thread; the worker's increment and the synchronized
     * item taps both lock on this activity. A tap can push it below 0 while the bar shows its
     * clamped value.
     */
    private int mProgressStatus = 0;
    /**
     * Created with the activity on the main thread, so runnables the worker posts here run on the
     * UI thread, where the bar and startActivity are touched.
     */
    private Handler mHandler = new Handler();
    private Thread mThread;
    private ProgressBar mProgressbar;
    /**
     * Preference key for the bar value, carried across pause/resume and from room to room.
     */
    final String FUELBAR = "fuelBar";
    /**
     * Lets doUnbindService call unbindService only after a bind request was made.
     */
    private boolean mIsBound = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room19);
        // With the screen kept on, onPause sees isScreenOn true on ordinary room changes, so music
        // keeps playing from room to room.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mProgressbar = findViewById(R.id.progressbar);


        // Binding provides mServ for pause/resume calls; startService keeps the music running
        // after this activity unbinds, until a finishing room's onDestroy stops it.
        doBindService();
        Intent music = new Intent();
        music.setClass(this, MusicService.class);
        startService(music);

        // Pressing Home leaves the screen on, so onPause would not pause music; this watcher does
        // it instead, and onDestroy calls stopWatch.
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

        // One-shot bell sound on entering; the player releases itself on completion, so no
        // reference is kept.
        final MediaPlayer som = MediaPlayer.create(this, R.raw.sinos);
        som.setOnCompletionListener(MediaPlayer::release);
        som.start();

        // One field serves both navigation buttons; after setup only their listeners matter.
        imagebutton = findViewById(R.id.room19bt1);
        imagebutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gotoRoom12();
            }
        });
        imagebutton = findViewById(R.id.areaigreja);
        imagebutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gotoRoom20();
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
        imagebutton7 = findViewById(R.id.objinvlata3);
        imagebutton7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                toquelata3inv();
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

        // The inventory button is made visible only once the "mochila" key has been saved;
        // otherwise its visibility is left as it is.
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
     * Starts the next room without calling finish(), so this one is only paused, and its onPause
     * saves the bar for the next room's onResume.
     */
    public void gotoRoom12()
    {
        Intent intent = new Intent(this, Room12.class);
        startActivity(intent);
    }
    public void gotoRoom20()
    {
        Intent intent = new Intent(this, Room20.class);
        startActivity(intent);
    }
    /**
     * Locks on the activity, as the worker does while incrementing, so the read-subtract-write
     * cannot interleave with a tick. Starting from the bar's shown value drops a tick that was
     * counted but not yet posted. Example: bar at 30 gives 30 − 55 = −25; the bar shows 0 and the
     * worker counts up from −25.
     */
    public synchronized void toquecomprimidosinv()
    {
        imagebutton8.setVisibility(View.GONE);
        mProgressStatus = mProgressbar.getProgress();
        mProgressStatus -= 55;
        mProgressbar.setProgress(mProgressStatus);

        // Removing the key keeps the item from reappearing on a later toqueinventaro here or in
        // any room; commit writes before returning.
        SharedPreferences.Editor removeinvcomprimidos = getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
        removeinvcomprimidos.remove("comprimidosinv");
        removeinvcomprimidos.commit();
    }
    /**
     * Same pattern as the pills with a drop of 50: a bar at 90 becomes 40.
     */
    public synchronized void toquelata2inv()
    {
        imagebutton6.setVisibility(View.GONE);
        mProgressStatus = mProgressbar.getProgress();
        mProgressStatus -= 50;
        mProgressbar.setProgress(mProgressStatus);

        SharedPreferences.Editor removeinvlata2 = getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
        removeinvlata2.remove("lata2inv");
        removeinvlata2.commit();

    }
    /**
     * Also a drop of 50. A bar at 85 falls to 35, so the count must reach 80 again before the
     * heartbeat plays again.
     */
    public synchronized void toquelata3inv()
    {
        imagebutton7.setVisibility(View.GONE);
        mProgressStatus = mProgressbar.getProgress();
        mProgressStatus -= 50;
        mProgressbar.setProgress(mProgressStatus);

        SharedPreferences.Editor removeinvlata3 = getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
        removeinvlata3.remove("lata3inv");
        removeinvlata3.commit();

    }

    /**
     * Smallest drop of the four, 40: a bar at 99 becomes 59.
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
     * Only makes buttons visible, one per saved key, and hides none; a used item stays hidden
     * because its tap set the button GONE and removed the key.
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
        if (recebeinv.contains("comprimidosinv"))
        {
            imagebutton8.setVisibility(View.VISIBLE);
        }
        if (recebeinv.contains("lata3inv"))
        {
            imagebutton7.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Binding is asynchronous: mServ stays null until Scon.onServiceConnected runs.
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
     * Empty override, so Back does nothing; the room is left through its buttons, Home, or the
     * timer opening RoomAdormecer.
     */
    @Override
    public void onBackPressed()
    {

    }
    /**
     * Casts the binder to MusicService.ServiceBinder, so MusicService must return that binder type
     * when bound.
     */
    private ServiceConnection Scon = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder
                binder) {
            mServ = ((MusicService.ServiceBinder) binder).getService();
        }

        public void onServiceDisconnected(ComponentName name) {
            mServ = null;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // mServ is null until the binding callback runs, so a resume before that skips this call.
        if (mServ != null)
            mServ.resumeMusic();
        SharedPreferences recebe = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // A missing key, as after the preferences are cleared, starts the count at 0.
        mProgressStatus = recebe.getInt(FUELBAR, 0);
        mProgressbar.setProgress(mProgressStatus);


        // A new thread on each resume; onPause interrupted the previous one.
        mThread = new Thread() {
            @Override
            public void run() {
                // Each pass adds 1 and then sleeps 2 s, so from 0 the bar takes about 200 s to
                // reach 100. From a saved 78, the heartbeat plays after two ticks, about 4 s.
                while (!isInterrupted() && mProgressStatus < 100) {
                    synchronized (Room19.this) { mProgressStatus += 1; }
                    // SystemClock.sleep does not throw on interrupt and keeps the interrupt flag
                    // set, so the checks after it still catch an onPause that came during the
                    // sleep.
                    SystemClock.sleep(2000);
                    if (!isInterrupted()) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the field when the runnable runs, so it shows the newest
                                // value, which may be a tap's result rather than this tick's.
                                mProgressbar.setProgress(mProgressStatus);
                            }
                        });
                    }

                    // Runs on the worker thread. Equality fires only when a tick lands on 80, so a
                    // tap that drops the count below 80 lets it fire again on the way back up.
                    if (!isInterrupted() && mProgressStatus == 80) {
                        gotoplaycoracao();
                    }
                }
                // Reached at 100 without an interrupt; starting the activity is posted to the UI
                // thread.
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
    public void gotoAdormecer()
    {
        Intent intent = new Intent(this, RoomAdormecer.class);
        startActivity(intent);
    }

    public void gotoplaycoracao()
    {
        MediaPlayer som = MediaPlayer.create(this, R.raw.coracaorapido);
        som.setOnCompletionListener(MediaPlayer::release);
        som.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Moving between rooms leaves the screen on, so music pauses here only when the screen
        // turns off.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm != null && pm.isScreenOn();

        if (!isScreenOn && mServ != null) {
            mServ.pauseMusic();
        }

        // Ends the worker's loop: it may finish its current sleep, but after that it posts nothing
        // more.
        if (mThread != null && !mThread.isInterrupted()) {
            mThread.interrupt();
        }

        SharedPreferences recebe = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor guardaprogressbar = recebe.edit();


        // Saved for the next onResume, here or in the room started next; commit finishes before
        // that room reads the key.
        guardaprogressbar.putInt(FUELBAR, mProgressStatus);
        guardaprogressbar.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unwatch and unbind on every destroy, rotation included, because each new instance
        // watches and binds again in onCreate.
        mHomeWatcher.stopWatch();
        doUnbindService();
        // Turning the phone also destroys a room, mid-game: only a finished one ends the game.
        if (!isFinishing()) return;
        // Stops the music and clears every key in "preferences", so the bar, mochila and all items
        // start fresh.
        Intent music = new Intent();
        music.setClass(this, MusicService.class);
        stopService(music);
        SharedPreferences removesharedprogressbar = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = removesharedprogressbar.edit();
        editor.clear();
        editor.commit();
    }
}
