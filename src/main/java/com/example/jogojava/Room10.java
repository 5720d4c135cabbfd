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
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Game room with a timer bar that climbs one step every 2 seconds and opens RoomAdormecer on
 * reaching 100; using inventory items lowers it. Progress and items live in the "preferences"
 * file, which other rooms also read.
 */
public class Room10 extends AppCompatActivity {

    //configuração inicial:

    private ProgressBar mProgressbar;
    /**
     * Written both by the timer thread and by the item handlers on the UI thread. It can fall
     * below 0 after an item (30 - 40 = -10), while the bar itself shows 0.
     */
    private int mProgressStatus = 0;

    /**
     * Created while the activity is built, so its posts run on the main thread, where views may be
     * touched.
     */
    private Handler mHandler = new Handler();
    private Thread mThread;
    /**
     * Key of the saved bar level, which onResume reads back, so progress carries over between
     * pauses.
     */
    final String FUELBAR = "fuelBar";

    private MusicService mServ;
    /**
     * Set as soon as bindService is called, not when the connection arrives, so doUnbindService
     * undoes the bind exactly once.
     */
    private boolean mIsBound = false;

    private ImageButton imagebutton;
    private LinearLayout linearLayout;

    // Vamos criar a imagem do objeto relacionado a quadro
    private ImageButton imagebutton1;
    private ImageButton imagebutton2;
    private ImageButton imagebutton3;
    private ImageButton imagebutton4;
    private ImageButton imagebutton5;
    private ImageButton imagebutton6;
    private ImageButton imagebutton7;
    private ImageButton imagebutton8;
    private ImageButton imagebutton9;

    HomeWatcher mHomeWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room10);

        //para garantir que a tela não apague
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mProgressbar = findViewById(R.id.progressbar);

        //Vamos ligar e iniciar o serviço de música
        doBindService();
        // Started as well as bound, so the service keeps running apart from this binding until
        // onDestroy stops it.
        Intent music = new Intent();
        music.setClass(this, MusicService.class);
        startService(music);

        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // mServ stays null until onServiceConnected arrives after doBindService, so an
                // early press does nothing.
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

        linearLayout = findViewById(R.id.linear10);

        // botões de desistir e de coragem:
        imagebutton = findViewById(R.id.room10giveup);
        imagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoRoomGiveup();
            }
        });

        // The field is reused; the give-up button keeps its listener after the reassignment.
        imagebutton = findViewById(R.id.room10brave);
        imagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoRoomBrave();
            }
        });

        // Vamos voltar para sair da area no botão de saida
        imagebutton1 = findViewById(R.id.areaexit);
        imagebutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoRoom111();
            }
        });

        //======================Vamos ir tocando sons:=====================//
        //aqui vamos ir pro método void gotoSoundpaisagem

        //quadro 1:
        imagebutton2 = findViewById(R.id.areaquadro1);
        imagebutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoSoundpaisagem();
            }
        });
        //quadro 2:
        imagebutton3 = findViewById(R.id.areaquadro2);
        imagebutton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoSoundpaisagem();
            }
        });
        //quadro 3:
        imagebutton4 = findViewById(R.id.areaquadro3);
        imagebutton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoSoundpaisagem();
            }
        });


        //==================aqui vamos ir pro método void objinventario ==================//
        imagebutton9 = findViewById(R.id.objinventario);

        imagebutton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toqueinventaro();
            }
        });

        // Vamos sinalizar que quando clicar na imagem direcionar a uma determinada ação
        imagebutton5 = findViewById(R.id.objinvlata1);
        imagebutton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toquelata1inv();
            }
        });

        imagebutton6 = findViewById(R.id.objinvlata2);
        imagebutton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toquelata2inv();
            }
        });

        imagebutton7 = findViewById(R.id.objinvcartao);
        imagebutton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toquecartaoinv();
            }
        });

        imagebutton8 = findViewById(R.id.objinvcompimidos);
        imagebutton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toquecomprimidosinv();
            }
        });



        //Ler o preferences:
        SharedPreferences sharedpreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        if (sharedpreferences.contains("mochila")) {

            imagebutton9.setVisibility(View.VISIBLE);
        }

        // ======esconder a barra de navegação (modo imersivo)
        final View decorView = getWindow().getDecorView();
        // The sticky immersive flag exists only from API 19, so older devices keep their system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }




    //desistir:
    public void gotoRoomGiveup(){
        startActivity(new Intent(this, Room110.class));
    }

    //seguir com coragem:
    public void gotoRoomBrave(){
        startActivity(new Intent(this, Room11.class));
    }


    //Vamos ir pra paisagem:
    public void gotoSoundpaisagem() {
        // Each tap creates a new player, so quick taps play overlapping copies.
        MediaPlayer som = MediaPlayer.create(this, R.raw.paisagens);
        som.setOnCompletionListener(MediaPlayer::release);
        som.start();
    }

    //Vamos ir pro exit:
    public void gotoRoom111(){
        startActivity(new Intent(this, Room111.class));
    }


//============Vamos trabalhar com o obj inventario:

    //mostra os objetos guardados nas preferências:
    public void toqueinventaro(){

        // Only shows items whose key is present and never hides one. A used item stays hidden
        // because its key was removed.
        SharedPreferences sharedpreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
//===== lata 1 ======//
        if (sharedpreferences.contains("lata1inv")) {

            imagebutton5.setVisibility(View.VISIBLE);

        }
//===== lata 2 ======//
        if (sharedpreferences.contains("lata2inv")) {

            imagebutton6.setVisibility(View.VISIBLE);

        }
//===== cartao ======//
        if (sharedpreferences.contains("cartaoinv")) {

            imagebutton7.setVisibility(View.VISIBLE);

        }
//===== comprimidos ======//
        if (sharedpreferences.contains("comprimidosinv")) {

            imagebutton8.setVisibility(View.VISIBLE);

        }
//===== lata 3 ======//
        if (sharedpreferences.contains("lata3inv")) {

            imagebutton6.setVisibility(View.VISIBLE);

        }
    }

    //passando por cada uma das imagens
    public synchronized void toquelata1inv(){
        // ele recebe o padrão invisivel:
        imagebutton5.setVisibility(View.GONE);

        //fazendo o barra de tempo baixar
        mProgressStatus = mProgressbar.getProgress() - 40;
        // From 70 this leaves 30. From 30 it gives -10: the bar shows 0 and the timer counts up
        // from -10.
        mProgressbar.setProgress(mProgressStatus);

        //===================
        SharedPreferences sharedpreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPref = sharedpreferences.edit();
        // Removing the key stops toqueinventaro from showing the can again.
        editorPref.remove("lata1inv");
        editorPref.commit();
    }

    /**
     * Same steps as toquelata1inv, but the bar drops by 50.
     */
    public synchronized void toquelata2inv(){
        //ele vai receber o padrão invisivel:
        imagebutton6.setVisibility(View.GONE);

        //fazendo o barra de tempo baixar
        mProgressStatus = mProgressbar.getProgress() - 50;
        mProgressbar.setProgress(mProgressStatus);

        //vamos usar uma sharedpreferences e limpar a chave
        SharedPreferences sharedpreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPref = sharedpreferences.edit();
        // A saved can 3 shows in this slot too, so its key goes once can 2's is gone.
        editorPref.remove(sharedpreferences.contains("lata2inv") ? "lata2inv" : "lata3inv");
        editorPref.commit();
    }

    public void toquecartaoinv(){
    }

    /**
     * Drops the bar by 55, the largest cut, and removes "comprimidosinv" so toqueinventaro no
     * longer shows the pills.
     */
    public synchronized void toquecomprimidosinv(){
        imagebutton8.setVisibility(View.GONE);//ele vai receber o padrão invisivel

        mProgressStatus = mProgressbar.getProgress() -55;
        mProgressbar.setProgress(mProgressStatus);

        SharedPreferences sharedpreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPref = sharedpreferences.edit();
        editorPref.remove("comprimidosinv");
        editorPref.commit();
    }




    /**
     * Reached through the handler once the timer counter hits 100.
     */
    public void gotoAdormecer(){
        startActivity(new Intent(this, RoomAdormecer.class));
    }
    //=================================vamos colocar o efeito de pulso=======================//
    public void gotoplaycoracao(){
        //Vamos tocar o som do coração rápido.
        MediaPlayer som = MediaPlayer.create(this, R.raw.coracaorapido);
        som.setOnCompletionListener(MediaPlayer::release);
        som.start();
    }




    // ====conexão com o serviço de música==========//
    private ServiceConnection Scon = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast requires the binder to be a MusicService.ServiceBinder; any other binder
            // throws ClassCastException.
            mServ = ((MusicService.ServiceBinder) binder).getService();
        }

        public void onServiceDisconnected(ComponentName name) {
            // Runs when the connection is lost, not on unbindService. The null checks elsewhere
            // cover the time it is null.
            mServ = null;
        }
    };

    void doBindService() {
        bindService(new Intent(this, MusicService.class), Scon, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    void doUnbindService() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // flag prevents a second call.
        if (mIsBound) {
            unbindService(Scon);
            mIsBound = false;
        }
    }

    //vamos retomar a música==========//
    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing on a resume that comes before the service connection arrives.
        if (mServ != null) {
            mServ.resumeMusic();
        }

        //initialize the shared prefs
        SharedPreferences sharedpreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);

        //restore the progress. Set the progress to last saved value.
        mProgressStatus = sharedpreferences.getInt(FUELBAR, 0);
        mProgressbar.setProgress(mProgressStatus);

        //onResume we start our timer so it can start when the app comes from the background
        mThread = new Thread() {

            @Override
            public void run() {

                // A new thread is made on every resume and ends when onPause sets the interrupt
                // flag. The counter rises before the sleep, so the bar trails it by one step until
                // the post runs. A stored value of 100 or more skips the loop and opens
                // RoomAdormecer at once.
                while (!isInterrupted() && mProgressStatus< 100) {

                    // this will increase the progress every 2 seconds
                    synchronized (Room10.this) { mProgressStatus++; }
                    // SystemClock.sleep ignores interrupts, so after onPause the thread may sleep
                    // up to 2 more seconds. The isInterrupted checks below keep it from touching
                    // the bar or changing rooms after that.
                    SystemClock.sleep(2000);
                    if (!isInterrupted())
                        mHandler.post(new Runnable() {
                            public void run() {
                                mProgressbar.setProgress(mProgressStatus);
                            }
                        });


                    // The == test plays the sound each time the counter passes 80, again if an
                    // item pulls it below 80. Resuming at exactly 80 skips it, because the counter
                    // is raised before the test. This call runs on the timer thread, not through
                    // the handler.
                    if (!isInterrupted() && mProgressStatus == 80)

                        //Vamos tocar o coração quando a barra chega em 80
                        gotoplaycoracao();

                }

                // The loop also ends on interrupt. Only a full bar reached without interruption
                // changes rooms.
                if (!isInterrupted())

                    // if the progress bar is full go to RoomAdormecer
                    mHandler.post(new Runnable() {
                        public void run() {
                            gotoAdormecer();
                        }
                    });
            }};

        // start the thread
        mThread.start();
    }

    //vamos pausar a serviço quando tudo for pausado==========//
    @Override
    protected void onPause() {
        super.onPause();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Music pauses here only with the screen off, so opening another room keeps it playing.
        // Home presses are handled by mHomeWatcher.
        boolean isScreenOn = pm != null && pm.isScreenOn();
        if (!isScreenOn) {
            if (mServ != null) {
                mServ.pauseMusic();
            }
        }

        // if the thread exists and is still running interrupt it
        if (mThread != null && !mThread.isInterrupted()){
            mThread.interrupt();
        }

        //save the progress
        SharedPreferences sharedpreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPref = sharedpreferences.edit();
        // Saves the counter, which may be one step ahead of the bar, or negative after an item.
        editorPref.putInt(FUELBAR, mProgressStatus);
        // commit writes before returning, so the next activity's onResume reads this value.
        editorPref.commit();
    }


    //Por fim,vamos liberar a serviço da música==========//
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHomeWatcher.stopWatch();
        doUnbindService();
        // Turning the phone also destroys a room, mid-game: only a finished one ends the game.
        if (!isFinishing()) return;
        Intent music = new Intent();
        music.setClass(this, MusicService.class);
        // Stops the service that onCreate started. The unbind comes first so this activity no
        // longer holds a binding.
        stopService(music);


        //vamos zerar o preference
        //this clear the Shared preferences
        SharedPreferences sharedpreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPref = sharedpreferences.edit();
        // Removes every key in the shared file: saved progress, "mochila" and all inventory keys,
        // not only this room's.
        editorPref.clear();
        editorPref.commit();
    }


    /**
     * The empty body keeps the back key from leaving the room.
     */
    @Override
    public void onBackPressed() {
        //o botão voltar não faz nada
    }

}
