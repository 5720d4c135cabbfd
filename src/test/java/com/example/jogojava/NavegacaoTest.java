/*
 * Follows screens through their buttons and checks that each opened screen is the expected class
 * and shows its own background colour. One test runs from the menu through Intro, Room0 and Room1
 * to Room2. The other walks a table of room exits.
 */
package com.example.jogojava;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

public class NavegacaoTest extends TesteDoJogo {

    @Test
    public void jogadorVaiDoMenuAteASala2() throws Exception {
        Activity tela = abrir(MainMenu.class).get();
        // botoes and destinos pair by index: tapping botoes[i] on the current screen must open
        // destinos[i], and that screen is the next one tapped.
        int[] botoes = {R.id.ButtonIniciar, R.id.introbt1, R.id.room0bt1, R.id.room1bt2};
        Class<?>[] destinos = {Intro.class, Room0.class, Room1.class, Room2.class};
        for (int i = 0; i < botoes.length; i++) {
            tocar(tela, botoes[i]);
            Intent intent = aberta();
            assertEquals(destinos[i], classe(intent));
            // The next screen is built from the very intent that was started, so any extras reach
            // it as on a device.
            tela = abrir(classe(intent), intent).get();
        }
        assertEquals(app.getColor(R.color.sala2), fundo(tela));
    }

    @Test
    public void cadaSaidaAbreASuaSalaComOSeuLayout() throws Exception {
        // The saved card lets Room2's areasaida open Room7; without it that exit starts nothing.
        prefs().edit().putBoolean("cartaoinv", true).commit();
        // Each row holds the starting room, the view to tap, the expected room and the expected
        // colour. A view id of 0 means no tap, because Room1 is expected to open RoomAdormecer on
        // its own.
        Object[][] saidas = {
                {Room2.class, R.id.room2bt1, Room1.class, R.color.sala1},
                {Room2.class, R.id.room2bt2, Room4.class, R.color.sala4},
                {Room2.class, R.id.areaquadro, Room3.class, R.color.sala3},
                {Room2.class, R.id.areasaida, Room7.class, R.color.sala7},
                {Room4.class, R.id.room4bt1, Room2.class, R.color.sala2},
                {Room4.class, R.id.areasecretaria, Room5.class, R.color.sala5},
                {Room4.class, R.id.areawc, Room6.class, R.color.sala6},
                {Room5.class, R.id.room5bt1, Room4.class, R.color.sala4},
                {Room10.class, R.id.room10brave, Room11.class, R.color.sala11},
                {Room10.class, R.id.room10giveup, Room110.class, R.color.sala110},
                {Room10.class, R.id.areaexit, Room111.class, R.color.sala111},
                {Room11.class, R.id.areaexit, Room111.class, R.color.sala111},
                {Room19.class, R.id.room19bt1, Room12.class, R.color.sala12},
                {Room19.class, R.id.areaigreja, Room20.class, R.color.sala20},
                {Room45.class, R.id.room45beg, Room46.class, R.color.sala46},
                {Room45.class, R.id.room45giveup, Room48.class, R.color.sala48},
                {Room1.class, 0, RoomAdormecer.class, R.color.adormecer},
        };
        for (Object[] saida : saidas) {
            Activity sala = abrir((Class<? extends Activity>) saida[0]).get();
            if ((int) saida[1] != 0) {
                tocar(sala, (int) saida[1]);
            }
            // aberta also clears the started list, so each row sees only the screen its own step
            // opened.
            Intent intent = aberta();
            assertEquals(saida[2], classe(intent));
            assertEquals(app.getColor((int) saida[3]), fundo(abrir(classe(intent), intent).get()));
        }
    }
}
