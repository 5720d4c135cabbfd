/*
 * Checks the music path between a room, MusicService and HomeWatcher. A room starts the service,
 * and a Home press or screen off pauses the loop while a resume plays it again. Recreating the
 * room leaves the service running, but finishing the room stops the service and releases the
 * player. It also checks that HomeWatcher acts only on the two reasons it knows.
 */
package com.example.jogojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MusicaTest extends TesteDoJogo {

    /**
     * Sends the close-system-dialogs broadcast as the system does, then idles the main looper so
     * registered receivers run before the next assertion.
     */
    private void casa(String motivo) {
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", motivo));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void salaLigaAMusicaQuePausaNoHomeEVoltaAoRetomar() throws Exception {
        ActivityController<Room0> sala = abrir(Room0.class);
        Intent pedido = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.class.getName(), pedido.getComponent().getClassName());
        // The start request is only recorded, so the test hands it to the service built in
        // TesteDoJogo; onStartCommand then starts the looping player.
        servico.withIntent(pedido).startCommand(0, 1);
        MediaPlayer musica = tocando(R.raw.ambiente);
        assertTrue(musica.isLooping());

        casa("homekey");
        assertFalse(musica.isPlaying());
        sala.pause().resume();
        assertTrue(musica.isPlaying());
        // With the screen reported off, pausing the room is expected to pause the music too.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        sala.pause();
        assertFalse(musica.isPlaying());

        // Recreation, as on rotation, must not stop the service; only a real finish does.
        sala.recreate();
        assertNull(shadowOf(app).getNextStoppedService());
        sala.get().finish();
        sala.pause().stop().destroy();
        assertEquals(MusicService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        servico.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(musica).getState());
    }

    @Test
    public void homeWatcherSoAvisaHomeEHomeLongo() {
        List<String> avisos = new ArrayList<>();
        HomeWatcher watcher = new HomeWatcher(app);
        watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                avisos.add("home");
            }

            @Override
            public void onHomeLongPressed() {
                avisos.add("longo");
            }
        });
        watcher.startWatch();
        casa("recentapps");
        casa("homekey");
        casa("assist");
        // The assist reason is dropped, and the two calls arrive in broadcast order.
        assertEquals(Arrays.asList("longo", "home"), avisos);
    }
}
