/*
 * Checks the two menu screens, MainMenu and Creditos. Each is expected to loop R.raw.ambiente,
 * ignore Back and open its target screen from its buttons, and its music is expected to pause on
 * stop and play again on restart. Launching the app is expected to reach MainMenu and wipe any
 * saved game.
 */
package com.example.jogojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MenuTest extends TesteDoJogo {

    @Test
    public void menuLimpaOJogoTocaAmbienteEAbreIntroECreditos() throws Exception {
        // A key is saved before launch so that the assertion after opening can prove the menu
        // removes saved progress.
        prefs().edit().putBoolean("mochila", true).commit();
        Intent lancamento = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainMenu> menu = abrir(MainMenu.class, lancamento);

        assertEquals(MainMenu.class, classe(lancamento));
        assertFalse(prefs().contains("mochila"));
        MediaPlayer ambiente = tocando(R.raw.ambiente);
        assertTrue(ambiente.isLooping());
        // EMULATE makes the shadow player react to calls made in a wrong state as a real player
        // would, so the stop and restart checks below see true state changes.
        shadowOf(ambiente).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        menu.get().onBackPressed();
        // Back is expected to be swallowed, leaving the menu open instead of finishing it.
        assertFalse(menu.get().isFinishing());

        tocar(menu.get(), R.id.ButtonIniciar);
        assertEquals(Intro.class, classe(aberta()));
        tocar(menu.get(), R.id.ButtonCreditos);
        Intent creditos = aberta();
        assertEquals(Creditos.class, classe(creditos));
        menu.pause().stop();
        assertFalse(ambiente.isPlaying());
        menu.restart().start();
        assertTrue(ambiente.isPlaying());
        menu.stop();

        ActivityController<Creditos> tela = abrir(Creditos.class, creditos);
        ambiente = tocando(R.raw.ambiente);
        assertTrue(ambiente.isLooping());
        shadowOf(ambiente).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        tela.get().onBackPressed();
        assertFalse(tela.get().isFinishing());
        tocar(tela.get(), R.id.ButtonMenu);
        assertEquals(MainMenu.class, classe(aberta()));
        tela.pause().stop();
        assertFalse(ambiente.isPlaying());
        tela.restart().start();
        assertTrue(ambiente.isPlaying());
    }
}
