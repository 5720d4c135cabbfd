/*
 * Checks, on a small phone of 320 by 470 dp in portrait and landscape, that every visible button
 * of each screen lies wholly inside the window. It also checks that image buttons are no smaller
 * than their picture and that no two visible buttons overlap. Every item is seeded and the
 * inventory opened first, so the item buttons are checked as well.
 */
package com.example.jogojava;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TelasTest extends TesteDoJogo {
    private static final List<Class<? extends Activity>> TELAS = Arrays.asList(MainMenu.class,
            Creditos.class, Intro.class, Room0.class, Room1.class, Room2.class, Room4.class, Room5.class,
            Room10.class, Room11.class, Room19.class, Room45.class);

    /**
     * Walks the view tree depth first and collects shown Button and ImageButton views. A matched
     * button's children are not searched, and isShown also drops buttons inside a hidden parent.
     */
    private void botoesVisiveis(View vista, List<View> botoes) {
        if ((vista instanceof Button || vista instanceof ImageButton) && vista.isShown()) {
            botoes.add(vista);
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                botoesVisiveis(((ViewGroup) vista).getChildAt(i), botoes);
            }
        }
    }

    /**
     * The view's rectangle in window coordinates, with right and bottom exclusive as Rect uses
     * them; a 48 by 48 view at (10, 20) gives (10, 20, 58, 68).
     */
    private Rect lugar(View vista) {
        int[] xy = new int[2];
        vista.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + vista.getWidth(), xy[1] + vista.getHeight());
    }

    @Test
    public void cadaBotaoCabeInteiroESozinhoNumCelularPequeno() throws Exception {
        for (String orientacao : new String[] {"port", "land"}) {
            // The qualifiers apply to screens built afterwards, so every screen in this pass is
            // laid out at this size and orientation.
            RuntimeEnvironment.setQualifiers("w320dp-h470dp-" + orientacao);
            for (Class<? extends Activity> classe : TELAS) {
                prefs().edit().putBoolean("mochila", true).putBoolean("lata1inv", true)
                        .putBoolean("lata2inv", true).putBoolean("lata3inv", true)
                        .putBoolean("cartaoinv", true).putBoolean("comprimidosinv", true).commit();
                Activity tela = abrir(classe).get();
                View janela = tela.getWindow().getDecorView();
                if (tela.findViewById(R.id.objinventario) != null) {
                    tocar(tela, R.id.objinventario);
                    // Idling lets the layout pass caused by the inventory tap run before positions
                    // are read.
                    shadowOf(Looper.getMainLooper()).idle();
                }
                List<View> botoes = new ArrayList<>();
                botoesVisiveis(janela, botoes);
                Rect limite = new Rect(0, 0, janela.getWidth(), janela.getHeight());
                for (View botao : botoes) {
                    String nome = orientacao + " " + classe.getSimpleName() + " "
                            + tela.getResources().getResourceEntryName(botao.getId());
                    Rect area = lugar(botao);
                    assertTrue(nome + " " + area + " fora de " + limite, limite.contains(area));
                    if (botao instanceof ImageButton) {
                        ImageButton imagem = (ImageButton) botao;
                        assertTrue(nome, area.width() >= imagem.getDrawable().getIntrinsicWidth()
                                && area.height() >= imagem.getDrawable().getIntrinsicHeight());
                    }
                    for (View outro : botoes) {
                        // Rect.intersects counts only a real overlap, so buttons that merely touch
                        // at an edge pass.
                        assertFalse(nome + " sobre " + tela.getResources().getResourceEntryName(outro.getId()),
                                outro != botao && Rect.intersects(area, lugar(outro)));
                    }
                }
            }
        }
    }
}
