/*
 * Shows the credits screen with the display kept on, the system bars hidden in sticky immersive
 * mode, and a looping background track. The MediaPlayer is created in onCreate, started in
 * onStart, paused in onStop and released in onDestroy, so it follows the screen's visibility. The
 * single button opens MainMenu.
 */
package com.example.jogojava;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Creditos extends AppCompatActivity {
    private MediaPlayer mediaplayer;
    private Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditos);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//manter a tela ligada

        // MediaPlayer.create returns null if the track can't be prepared, which is why every later
        // use checks for null. The player isn't started here; onStart does that.
        mediaplayer = MediaPlayer.create(this, R.raw.ambiente);
        button = findViewById(R.id.ButtonMenu);
        button.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                gotoMenu();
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
        // IMMERSIVE_STICKY only exists from API 19 (KitKat) on, so older devices keep their system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(uiOptions);
        }




    }

    /**
     * Left empty with no super call, so the back key does nothing and the menu button is the only
     * way out.
     */
    @Override
    public void onBackPressed() {
    }



    public void gotoMenu (){
        Intent intent = new Intent(this,MainMenu.class);

        startActivity(intent);
    }
    //restante do som
    @Override
    protected void onStart() {
        super.onStart();
        // The isPlaying check keeps a return to this screen from restarting a track that is
        // already running.
        if ((mediaplayer != null ) && (!mediaplayer.isPlaying())) {
            mediaplayer.setLooping(true);
            mediaplayer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // pause(), not stop(): a stopped player can't start again without prepare(), and onStart
        // starts it again when the player comes back.
        if ((mediaplayer != null ) && (mediaplayer.isPlaying())) {
            mediaplayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release frees the native player. This instance can't play again after it; a new instance
        // builds its own player in onCreate.
        if (mediaplayer != null) {
            mediaplayer.release();
        }
    }

}
