/*
 * Checks the game state that rooms keep in the shared preferences: picking up the backpack and
 * cans, which items the inventory shows, how using an item lowers the fuel bar and what a full bar
 * opens. It also covers the locked exit, each sound point and the wiping of the saved game when a
 * room finishes. Each test seeds or reads prefs() directly and opens rooms through abrir, so a
 * room's fuel bar thread has ended before any assertion.
 */
package com.example.jogojava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SalasTest extends TesteDoJogo {
    /**
     * Order matters here: one test takes the first six rooms and leaves Room19 for its own lata3
     * case.
     */
    private static final List<Class<? extends Activity>> SALAS_COM_INVENTARIO = Arrays.asList(
            Room1.class, Room2.class, Room4.class, Room5.class, Room10.class, Room11.class, Room19.class);

    private int barra(Activity sala) {
        return ((ProgressBar) sala.findViewById(R.id.progressbar)).getProgress();
    }

    @Test
    public void mochilaApanhadaMostraOInventarioEmTodasAsSalas() throws Exception {
        Room1 sala1 = abrir(Room1.class).get();
        // Tapping the backpack must save mochila, play its sound, hide it and show the inventory
        // button, and every listed room must then show that button.
        tocar(sala1, R.id.objmochila);
        assertTrue(prefs().contains("mochila"));
        assertNotNull(tocando(R.raw.mochila));
        assertEquals(View.GONE, visibilidade(sala1, R.id.objmochila));
        assertEquals(View.VISIBLE, visibilidade(sala1, R.id.objinventario));
        for (Class<? extends Activity> sala : SALAS_COM_INVENTARIO) {
            assertEquals(sala.getName(), View.VISIBLE, visibilidade(abrir(sala).get(), R.id.objinventario));
        }
    }

    @Test
    public void latasSoSeApanhamComAMochila() throws Exception {
        Room1 sala = abrir(Room1.class).get();
        // Without the backpack the cans are refused: the needs-backpack sound plays and nothing is
        // saved or hidden.
        tocar(sala, R.id.objlatas);
        assertNotNull(tocando(R.raw.precisomochila));
        assertFalse(prefs().contains("latas"));
        assertEquals(View.VISIBLE, visibilidade(sala, R.id.objlatas));

        // Once the backpack is taken, the same tap stores the cans as two items, lata1inv and
        // lata2inv, and a new Room1 keeps them hidden.
        tocar(sala, R.id.objmochila);
        tocar(sala, R.id.objlatas);
        assertNotNull(tocando(R.raw.bebida));
        assertTrue(prefs().contains("latas") && prefs().contains("lata1inv") && prefs().contains("lata2inv"));
        assertEquals(View.GONE, visibilidade(sala, R.id.objlatas));
        assertEquals(View.GONE, visibilidade(abrir(Room1.class).get(), R.id.objlatas));
    }

    @Test
    public void inventarioMostraSoOsItensGuardados() throws Exception {
        // The inventory must show exactly the items whose keys are saved, so lata2 stays hidden
        // while only lata1inv and comprimidosinv are set.
        prefs().edit().putBoolean("mochila", true).putBoolean("lata1inv", true)
                .putBoolean("comprimidosinv", true).commit();
        for (Class<? extends Activity> classe : SALAS_COM_INVENTARIO) {
            Activity sala = abrir(classe).get();
            tocar(sala, R.id.objinventario);
            assertEquals(classe.getName(), View.VISIBLE, visibilidade(sala, R.id.objinvlata1));
            assertEquals(classe.getName(), View.VISIBLE, visibilidade(sala, R.id.objinvcompimidos));
            assertEquals(classe.getName(), View.GONE, visibilidade(sala, R.id.objinvlata2));
        }

        // lata3inv fills objinvlata2 in Room2 but objinvlata3 in Room19, so the same saved can
        // sits in a different slot depending on the room.
        prefs().edit().clear().putBoolean("lata3inv", true).putBoolean("cartaoinv", true).commit();
        Activity sala2 = abrir(Room2.class).get();
        tocar(sala2, R.id.objinventario);
        assertEquals(View.VISIBLE, visibilidade(sala2, R.id.objinvlata2));
        assertEquals(View.VISIBLE, visibilidade(sala2, R.id.objinvcartao));
        assertEquals(View.GONE, visibilidade(sala2, R.id.objinvlata1));
        Activity sala19 = abrir(Room19.class).get();
        tocar(sala19, R.id.objinventario);
        assertEquals(View.VISIBLE, visibilidade(sala19, R.id.objinvlata3));
        assertEquals(View.GONE, visibilidade(sala19, R.id.objinvlata2));
    }

    @Test
    public void usarUmItemBaixaABarraESoASala1ParaEmZero() throws Exception {
        int[] itens = {R.id.objinvlata1, R.id.objinvcompimidos, R.id.objinvlata2};
        int[] barraDepois = {60, 5, 0};
        // Both rooms show 0 after the last item, but their saved values differ. From 5, the last
        // can takes 50, giving -45. Room2 stores that value while its ProgressBar clamps the
        // display to 0, and Room1 stores 0.
        Object[][] salas = {{Room1.class, 0}, {Room2.class, -45}};
        for (Object[] caso : salas) {
            // The keys are seeded again each round because using an item removes its key, as the
            // assertion after the loop checks.
            prefs().edit().putBoolean("lata1inv", true).putBoolean("lata2inv", true)
                    .putBoolean("comprimidosinv", true).commit();
            ActivityController<? extends Activity> sala = abrir((Class<? extends Activity>) caso[0]);
            tocar(sala.get(), R.id.objinventario);
            for (int i = 0; i < itens.length; i++) {
                tocar(sala.get(), itens[i]);
                assertEquals(View.GONE, visibilidade(sala.get(), itens[i]));
                assertEquals(barraDepois[i], barra(sala.get()));
            }
            assertFalse(prefs().contains("lata1inv") || prefs().contains("lata2inv") || prefs().contains("comprimidosinv"));
            sala.pause();
            // Pausing writes the bar to fuelBar; the default of 1 makes a missing write fail
            // instead of passing as 0.
            assertEquals(caso[0].toString(), caso[1], prefs().getInt("fuelBar", 1));
        }

        // In the first six inventory rooms, the lata3inv can sits behind the objinvlata2 button,
        // and tapping it must remove the key.
        for (Class<? extends Activity> classe : SALAS_COM_INVENTARIO.subList(0, 6)) {
            prefs().edit().putBoolean("lata3inv", true).commit();
            Activity sala = abrir(classe).get();
            tocar(sala, R.id.objinventario);
            tocar(sala, R.id.objinvlata2);
            assertFalse(classe.getName(), prefs().contains("lata3inv"));
        }
        prefs().edit().putBoolean("lata3inv", true).commit();
        Room19 sala19 = abrir(Room19.class).get();
        // performClick reaches a hidden view, so the inventory is not opened first; the can is
        // expected to leave the bar at 50.
        tocar(sala19, R.id.objinvlata3);
        assertEquals(50, barra(sala19));
        assertFalse(prefs().contains("lata3inv"));
    }

    @Test
    public void barraSobeAte100ComCoracaoEContinuaNaSalaSeguinte() throws Exception {
        // Room2, opened with no saved bar, is expected to fill its bar to 100 during the joined
        // thread, play the fast heartbeat and start RoomAdormecer.
        ActivityController<Room2> sala2 = abrir(Room2.class);
        assertEquals(100, barra(sala2.get()));
        assertNotNull(tocando(R.raw.coracaorapido));
        assertEquals(RoomAdormecer.class, classe(aberta()));
        sala2.pause();
        assertEquals(100, prefs().getInt("fuelBar", 0));

        // Clearing the recorded players lets the check below show that Room4, starting from the
        // saved 100, opens RoomAdormecer without a new heartbeat.
        players.clear();
        abrir(Room4.class);
        assertEquals(RoomAdormecer.class, classe(aberta()));
        assertNull(tocando(R.raw.coracaorapido));
    }

    @Test
    public void saidaFechadaSoAbreComOCartao() throws Exception {
        Room2 sala = abrir(Room2.class).get();
        // Drops the RoomAdormecer start that Room2's full bar makes on opening, so the next aberta
        // sees only what the exit tap starts.
        aberta();
        tocar(sala, R.id.areasaida);
        assertNull(aberta());
        assertNotNull(tocando(R.raw.chave));

        prefs().edit().putBoolean("cartaoinv", true).commit();
        tocar(sala, R.id.areasaida);
        assertEquals(Room7.class, classe(aberta()));
    }

    @Test
    public void cadaPontoDeSomTocaOSeuSom() throws Exception {
        // Each row holds the room, the view to tap and the raw sound expected; 0 means the sound
        // plays on opening alone.
        Object[][] pontos = {
                {Room1.class, R.id.areaalarme, R.raw.alame},
                {Room2.class, R.id.areatv, R.raw.perdertempo},
                {Room5.class, R.id.areaespelho, R.raw.espelho},
                {Room5.class, R.id.areanotas, R.raw.notas_adriel},
                {Room10.class, R.id.areaquadro1, R.raw.paisagens},
                {Room10.class, R.id.areaquadro2, R.raw.paisagens},
                {Room10.class, R.id.areaquadro3, R.raw.paisagens},
                {Room11.class, R.id.areaquadro1, R.raw.paisagens},
                {Room11.class, R.id.areaquadro2, R.raw.paisagens},
                {Room11.class, R.id.areaquadro3, R.raw.paisagens},
                {Room11.class, 0, R.raw.operacao},
                {Room19.class, 0, R.raw.sinos},
                {Room45.class, 0, R.raw.doorchurchclosesuave},
        };
        for (Object[] ponto : pontos) {
            players.clear();
            Activity sala = abrir((Class<? extends Activity>) ponto[0]).get();
            if ((int) ponto[1] != 0) {
                // Cleared again before the tap, so a sound the room played on opening cannot
                // satisfy the tap's check.
                players.clear();
                tocar(sala, (int) ponto[1]);
            }
            MediaPlayer som = tocando((int) ponto[2]);
            assertNotNull(ponto[0] + " " + ponto[2], som);
            // Ending playback by hand must make the room release the player, which puts the shadow
            // in the END state.
            shadowOf(som).invokeCompletionListener();
            assertEquals(ponto[0] + " " + ponto[2], ShadowMediaPlayer.State.END, shadowOf(som).getState());
        }
    }

    @Test
    public void salaDestruidaApagaOJogoGuardado() throws Exception {
        List<Class<? extends Activity>> salas = Arrays.asList(Room1.class, Room2.class, Room4.class,
                Room5.class, Room10.class, Room11.class, Room19.class, Room45.class);
        for (Class<? extends Activity> sala : salas) {
            prefs().edit().putBoolean("mochila", true).putBoolean("cartaoinv", true).commit();
            // recreate stands in for a rotation, and saved keys must survive it; finish followed
            // by destroy must clear every key.
            ActivityController<? extends Activity> girada = abrir(sala).recreate();
            assertTrue(sala.getName(), prefs().contains("mochila"));
            girada.get().finish();
            girada.pause().stop().destroy();
            assertTrue(sala.getName(), prefs().getAll().isEmpty());
        }
    }
}
