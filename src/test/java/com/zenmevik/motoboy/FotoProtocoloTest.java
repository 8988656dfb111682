/*
 * Covers the photo-protocol path from both delivery screens. ColetarEntrega or EntregarEntrega
 * starts FotoProtocolo, FotoProtocolo launches the camera, stores the picture against the address
 * and returns to ListarEntregas. Setup seeds service 12 with pickup address 3 and service 13 in
 * status "E" with delivery address 4, and fixes the GPS position the screens pass along. The
 * helper fotografar plays the camera's part and checks each hand-off, so the tests only assert
 * what ended up in the database.
 */
package com.zenmevik.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;

import com.zenmevik.Semente;
import com.zenmevik.maps.PegarLocalizacao;
import com.zenmevik.motoboy.exibirEntregaTela.ColetarEntrega;
import com.zenmevik.motoboy.exibirEntregaTela.EntregarEntrega;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FotoProtocoloTest {

    private Application app;

    @Before
    public void semear() {
        app = RuntimeEnvironment.getApplication();
        Semente.servico(app, "12", null);
        Semente.endereco(app, "12", "3", "C", "Rua das Flores, 10");
        Semente.servico(app, "13", "E");
        Semente.endereco(app, "13", "4", "E", "Av. Brasil, 200");
        // LA and LO are static fields the screens read when building the request, and fotografar
        // expects them back as the strings "-23.5505" and "-46.6333".
        PegarLocalizacao.LA = -23.5505;
        PegarLocalizacao.LO = -46.6333;
    }

    /**
     * Returns one column of the endereco row whose idEndereco equals id, in the form Semente.valor
     * gives it.
     */
    private String endereco(String campo, String id) {
        return Semente.valor(app, "SELECT " + campo + " FROM endereco WHERE idEndereco = " + id);
    }

    /** Abre FotoProtocolo com o pedido da tela e responde pela câmera (foto ou cancelada). */
    private void fotografar(Activity tela, String identificador, Bitmap foto) {
        // protocoloFoto must have been called just before, because this reads the next activity
        // the screen started.
        Intent pedido = shadowOf(tela).getNextStartedActivity();
        assertEquals(FotoProtocolo.class.getName(), pedido.getComponent().getClassName());
        assertEquals(identificador, pedido.getStringExtra("identificador"));
        assertEquals("Protocolo", pedido.getStringExtra("obs"));
        assertEquals("-23.5505", pedido.getStringExtra("la"));
        assertEquals("-46.6333", pedido.getStringExtra("lo"));
        FotoProtocolo fp = Robolectric.buildActivity(FotoProtocolo.class, pedido).setup().get();
        // FotoProtocolo is expected to request the camera for a result as soon as it is set up.
        Intent camera = shadowOf(fp).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A null foto makes the result RESULT_CANCELED, while the data extra is still attached
        // either way.
        shadowOf(fp).receiveResult(camera, foto == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                new Intent().putExtra("data", foto));
        // Both a taken photo and a cancelled one end by starting ListarEntregas.
        assertEquals(ListarEntregas.class.getName(), shadowOf(fp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fotoGravaProtocoloEColetaOuEntrega() {
        // A blank 8 by 8 bitmap is enough for the photo to be compressed and stored.
        Bitmap foto = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ColetarEntrega coleta = Robolectric.buildActivity(ColetarEntrega.class).setup().get();
        // "12_3" joins service 12 and address 3 with an underscore, the key form these screen
        // methods take.
        coleta.protocoloFoto("12_3");
        fotografar(coleta, "C", foto);
        // protocolo is stored as Base64 text; the decoded bytes must start with 0xFF 0xD8, the
        // JPEG start-of-image marker.
        byte[] jpeg = Base64.decode(endereco("protocolo", "3"), Base64.DEFAULT);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // entreguePara receives "Protocolo", the same obs text the request carried.
        assertEquals("Protocolo", endereco("entreguePara", "3"));
        // A pickup photo moves service 12 to statusApp "E".
        assertEquals("E", Semente.valor(app, "SELECT statusApp FROM entrega WHERE idServico = 12"));

        EntregarEntrega entrega = Robolectric.buildActivity(EntregarEntrega.class).setup().get();
        entrega.protocoloFoto("13_4");
        fotografar(entrega, "E", foto);
        // For the delivery photo, the test checks only that both the protocol and the delivery
        // time were written.
        assertNotNull(endereco("protocolo", "4"));
        assertNotNull(endereco("horaEntregue", "4"));
    }

    @Test
    public void fotoDeColetaComBotaoChegueiGravaAChegada() {
        // With botaoCheguei set to "S", the pickup photo also stamps the arrival time as well as
        // moving the service to "E".
        Semente.preferencias(app, "botaoCheguei", "S");
        ColetarEntrega coleta = Robolectric.buildActivity(ColetarEntrega.class).setup().get();
        coleta.protocoloFoto("12_3");
        fotografar(coleta, "C", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertNotNull(endereco("horaChegou", "3"));
        assertEquals("E", Semente.valor(app, "SELECT statusApp FROM entrega WHERE idServico = 12"));
    }

    @Test
    public void fotoCanceladaNadaGrava() {
        EntregarEntrega entrega = Robolectric.buildActivity(EntregarEntrega.class).setup().get();
        entrega.protocoloFoto("13_4");
        // A cancelled camera shows a toast and leaves both the protocol and the delivery time
        // empty.
        fotografar(entrega, "E", null);
        assertEquals("Foto não tirada", ShadowToast.getTextOfLatestToast());
        assertNull(endereco("protocolo", "4"));
        assertNull(endereco("horaEntregue", "4"));
    }
}
