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

/**
 * Room with the same timer bar as Room10: one step every 2 seconds, RoomAdormecer at 100, items
 * lower it. Progress and items live in the shared "preferences" file.
 */
public class Room11 extends AppCompatActivity {
    //configuração inicial:

    private ProgressBar mProgressbar;
    /**
     * Written by the timer thread and by the item handlers on the UI thread. It can go negative
     * after an item (20 - 50 = -30) while the bar shows 0.
     */
    private int mProgressStatus = 0;

    /**
     * Built on the main thread, so its posts run where the views can be updated.
     */
    private Handler mHandler = new Handler();
    private Thread mThread;
    /**
     * Key of the saved bar level, read back in onResume.
     */
    final String FUELBAR = "fuelBar";

    private MusicService mServ;
    /**
     * True from the bindService call onward, so doUnbindService runs unbindService only once.
     */
    private boolean mIsBound = false;

    // Vamos criar a imagem do objeto relacionado a quadro
    private ImageButton imagebutton1;

    private ImageButton imagebutton;
    private ImageButton imagebutton4;
    private ImageButton imagebutton5;
    private ImageButton imagebutton6;
    private ImageButton imagebutton7;
    private ImageButton imagebutton8;

    HomeWatcher mHomeWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room11);

        //para garantir que a tela não apague
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mProgressbar = findViewById(R.id.progressbar);

        //Vamos ligar e iniciar o serviço de música
        doBindService();
        Intent music = new Intent();
        music.setClass(this, MusicService.class);
        // Starting the service keeps the music running apart from the binding until onDestroy.
        startService(music);

        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // mServ is null until the connection arrives, so early presses do nothing.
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


        //som da operação
        MediaPlayer som = MediaPlayer.create(this, R.raw.operacao);
        som.setOnCompletionListener(MediaPlayer::release);
        som.start();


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
        imagebutton = findViewById(R.id.areaquadro1);
        imagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoSoundpaisagem();
            }
        });
        //quadro 2:
        imagebutton = findViewById(R.id.areaquadro2);
        // The field is reused for all three paintings; each view keeps its own listener.
        imagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoSoundpaisagem();
            }
        });
        //quadro 3:
        imagebutton = findViewById(R.id.areaquadro3);
        imagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoSoundpaisagem();
            }
        });


        //==================aqui vamos ir pro método void objinventario ==================//
        imagebutton4 = findViewById(R.id.objinventario);

        imagebutton4.setOnClickListener(new View.OnClickListener() {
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

            // com a mochila o inventário fica visível:
            imagebutton4.setVisibility(View.VISIBLE);
        }


        // ======esconder a barra de navegação (modo imersivo)
        final View decorView = getWindow().getDecorView();
        // The sticky immersive flag needs API 19 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    //indo pra saída
    public void gotoRoom111(){
        startActivity(new Intent(this, Room111.class));
    }


    //Vamos ir pra paisagem:
    public void gotoSoundpaisagem() {
        MediaPlayer som = MediaPlayer.create(this, R.raw.paisagens);
        som.setOnCompletionListener(MediaPlayer::release);
        som.start();
    }



    //passando por cada uma das imagens
    public synchronized void toquelata1inv(){
        // ele recebe o padrão invisivel:
        imagebutton5.setVisibility(View.GONE);

        //fazendo o barra de tempo baixar
        mProgressStatus = mProgressbar.getProgress() - 40;
        // From 70 this leaves 30. From 20 it gives -20, the bar shows 0 and the timer counts up
        // from -20.
        mProgressbar.setProgress(mProgressStatus);

        //===================
        SharedPreferences sharedpreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPref = sharedpreferences.edit();
        // Without this removal, toqueinventaro would show the can again.
        editorPref.remove("lata1inv");
        editorPref.commit();
    }

    /**
     * As toquelata1inv, but the bar drops by 50.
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
     * The largest cut, 55, and the pills leave the inventory for good.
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


    //mostra os objetos do inventário guardados nas preferências:
    public void toqueinventaro(){

        // Only shows items whose key is present and never hides one.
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
            // Any binder that is not a MusicService.ServiceBinder makes this cast throw.
            mServ = ((MusicService.ServiceBinder) binder).getService();
        }

        public void onServiceDisconnected(ComponentName name) {
            mServ = null;
        }
    };

    void doBindService() {
        bindService(new Intent(this, MusicService.class), Scon, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    void doUnbindService() {
        if (mIsBound) {
            // unbindService throws for a connection that is not bound, so the flag guards it.
            unbindService(Scon);
            mIsBound = false;
        }
    }

    //vamos retomar a música==========//
    @Override
    protected void onResume() {
        super.onResume();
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

                // One new thread per resume, stopped by onPause's interrupt. A saved value of 100
                // or more opens RoomAdormecer at once.
                while (!isInterrupted() && mProgressStatus< 100) {

                    // this will increase the progress every 2 seconds
                    synchronized (Room11.this) { mProgressStatus++; }
                    // This sleep is not cut short by interrupt, so the checks below stop late
                    // updates and room changes after onPause.
                    SystemClock.sleep(2000);
                    if (!isInterrupted())
                        mHandler.post(new Runnable() {
                            public void run() {
                                mProgressbar.setProgress(mProgressStatus);
                            }
                        });


                    // Plays on each pass through 80, even after an item pulls the counter back. It
                    // is skipped when resuming at exactly 80, and runs on the timer thread.
                    if (!isInterrupted() && mProgressStatus == 80)

                        //Vamos tocar o coração quando a barra chega em 80
                        gotoplaycoracao();

                }

                // Also reached after an interrupt; only a full bar changes rooms.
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
        boolean isScreenOn = pm != null && pm.isScreenOn();
        // The screen-on case keeps music playing while moving between rooms.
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
        // May store a counter one step ahead of the bar, or below 0.
        editorPref.putInt(FUELBAR, mProgressStatus);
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
        // Stops the started service after this activity's binding is released.
        stopService(music);


        //vamos zerar o preference
        //this clear the Shared preferences
        SharedPreferences sharedpreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPref = sharedpreferences.edit();
        // Wipes every key in the shared file, including progress, "mochila" and all inventory
        // keys.
        editorPref.clear();
        editorPref.commit();
    }





    /**
     * Back is blocked so the player cannot leave this way.
     */
    @Override
    public void onBackPressed() {
        //o botão voltar não faz nada
    }

}
