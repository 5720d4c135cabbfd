package com.example.jogojava;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by Room10's room10giveup.
 * What happens here is not part of this project: it shows its layout, a placeholder for its
 * picture, and Back returns to the room that opened it.
 */
public class Room110 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room110);
    }
}
