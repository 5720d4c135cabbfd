package com.example.jogojava;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays Android's part for the tests: knows the sounds, hands the rooms MusicService's binder,
 * waits for a room's fuel bar thread, and tells which screen was opened and which sounds played.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteDoJogo {
    final Application app = RuntimeEnvironment.getApplication();
    final List<MediaPlayer> players = new CopyOnWriteArrayList<>();
    ServiceController<MusicService> servico;

    @Before
    public void prepararHost() {
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        ShadowMediaPlayer.setCreateListener((player, sombra) -> players.add(player));
        servico = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), servico.get().onBind(null));
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /** Builds the screen as Android shows it and lets its fuel bar thread, if any, run out. */
    <T extends Activity> ActivityController<T> abrir(Class<T> tela, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(tela, intent).setup();
        try {
            Field campo = tela.getDeclaredField("mThread");
            campo.setAccessible(true);
            ((Thread) campo.get(controller.get())).join();
        } catch (NoSuchFieldException semBarra) {
            // Room0, Room45 and the menus have no fuel bar.
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    <T extends Activity> ActivityController<T> abrir(Class<T> tela) throws Exception {
        return abrir(tela, null);
    }

    /** The last screen started, as the intent that Android would deliver to it. */
    Intent aberta() {
        Intent ultima = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        return ultima;
    }

    Class<? extends Activity> classe(Intent intent) throws Exception {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    void tocar(Activity tela, int id) {
        tela.findViewById(id).performClick();
    }

    int visibilidade(Activity tela, int id) {
        return tela.findViewById(id).getVisibility();
    }

    int fundo(Activity tela) {
        ViewGroup conteudo = tela.findViewById(android.R.id.content);
        return ((ColorDrawable) conteudo.getChildAt(0).getBackground()).getColor();
    }

    /** The player made from this raw sound that is playing now, or null. */
    MediaPlayer tocando(int som) {
        for (MediaPlayer p : players) {
            if (shadowOf(p).getSourceResId() == som && p.isPlaying()) {
                return p;
            }
        }
        return null;
    }
}
