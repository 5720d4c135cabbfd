/*
 * Shows the intro screen and, when its one image button is tapped, starts Room0; Intro keeps no
 * state and passes nothing on.
 */
package com.example.jogojava;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by MainMenu's ButtonIniciar. Its one button takes the player into the first room, Room0.
 */
public class Intro extends AppCompatActivity {
    private ImageButton imagebutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        imagebutton = findViewById(R.id.introbt1);
        imagebutton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                gotoRoom0();
            }
        });
    }

    /**
     * Starts Room0 with an intent that carries no extras, and does not finish Intro, so Intro
     * stays below Room0 on the back stack.
     */
    public void gotoRoom0 (){
        Intent intent = new Intent(this,Room0.class);

        startActivity(intent);
    }
}
