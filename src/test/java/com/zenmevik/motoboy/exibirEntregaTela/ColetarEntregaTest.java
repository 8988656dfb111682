package com.zenmevik.motoboy.exibirEntregaTela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenmevik.Semente;
import com.zenmevik.maps.PegarLocalizacao;
import com.zenmevik.motoboy.ListarEntregas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ColetarEntregaTest {

    private Application app;

    @Before
    public void semear() {
        app = RuntimeEnvironment.getApplication();
        Semente.servico(app, "12", null);
        Semente.endereco(app, "12", "3", "C", "Rua das Flores, 10");
        Semente.endereco(app, "12", "4", "E", "Av. Brasil, 200");
        PegarLocalizacao.LA = -23.5505;
        PegarLocalizacao.LO = -46.6333;
    }

    @Test
    public void listaColetaEColetaPeloDialogo() {
        ColetarEntrega tela = Robolectric.buildActivity(ColetarEntrega.class).setup().get();
        tela.metodoOuveSeCarregouPagina("ok");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(tela.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("metodoWebViewLaLo") && js.contains("Rua das Flores") && js.contains("coletarEntrega('12_3')"));

        tela.coletarEntrega("12_3");
        AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Coletar", shadowOf(dialogo).getTitle().toString());
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("E", Semente.valor(app, "SELECT statusApp FROM entrega WHERE idServico = 12"));
        assertEquals("0", Semente.valor(app, "SELECT entreguePara FROM endereco WHERE idEndereco = 3"));
        assertNotNull(Semente.valor(app, "SELECT horaColetado FROM entrega WHERE idServico = 12"));
        assertEquals("Entrega 12 coletada com sucesso!", ShadowToast.getTextOfLatestToast());
        Intent aberta = shadowOf(tela).getNextStartedActivity();
        assertEquals(ListarEntregas.class.getName(), aberta.getComponent().getClassName());
    }
}
