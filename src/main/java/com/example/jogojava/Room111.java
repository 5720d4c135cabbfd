package com.example.jogojava;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the areaexit of Room10 and Room11.
 * What happens here is not part of this project: it shows its layout, a placeholder for its
 * picture, and Back returns to the room that opened it.
 */
public class Room111 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room111);
    }
}
