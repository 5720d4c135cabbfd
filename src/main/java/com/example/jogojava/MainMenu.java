/*
 * Shows the main menu, with its buttons for starting the game (Intro) and for the credits. It
 * wipes the saved game state each time it is created. A looping track follows the same create,
 * start, pause and release cycle as the credits screen. The display stays on, and the system bars
 * are hidden in sticky immersive mode.
 */
package com.example.jogojava;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class MainMenu extends AppCompatActivity {
    private MediaPlayer mediaplayer;
    private Button button;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//manter a tela ligada
        // ao abrir o menu resetar SharedPreferences
        final SharedPreferences sharedPref = getSharedPreferences ("preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // clear() plus commit() writes synchronously, so the file is already empty when any room
        // reads it. This resets the backpack, cans, inventory keys and bar value that Room1
        // stores.
        editor.clear();
        editor.commit();

        //musica menu
        mediaplayer = MediaPlayer.create(this, R.raw.ambiente);


        // One field serves both buttons. Each listener is attached before the field is reassigned,
        // so afterwards only the credits button is still referenced.
        button = findViewById(R.id.ButtonIniciar);
        button.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                gotoIntro();
            }
        });

        button = findViewById(R.id.ButtonCreditos);
        button.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                gotoCreditos();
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
        // The immersive flags only exist from API 19 (KitKat) on, so they are applied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(uiOptions);
        }


    }

    /**
     * Empty with no super call, so the back key is ignored on the menu.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Opens Intro. This menu isn't finished here, so its onStop pauses the track rather than
     * releasing it.
     */
    public void gotoIntro (){
        Intent intent = new Intent(this,Intro.class);

        startActivity(intent);
    }
    public void gotoCreditos (){
        Intent intent = new Intent(this,Creditos.class);

        startActivity(intent);
    }
    //restante do som
    @Override
    protected void onStart() {
        super.onStart();
        // Starts the track only if it isn't already playing, so returning here resumes it rather
        // than stacking a second start; looping makes it repeat.
        if ((mediaplayer != null ) && (!mediaplayer.isPlaying())) {
            mediaplayer.setLooping(true);
            mediaplayer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // pause(), not stop(), so that onStart can start it again when the player comes back.
        if ((mediaplayer != null ) && (mediaplayer.isPlaying())) {
            mediaplayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a track that failed to load in onCreate.
        if (mediaplayer != null) {
            mediaplayer.release();
        }
    }
}
