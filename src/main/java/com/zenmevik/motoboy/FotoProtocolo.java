/*
 * Takes a photo with the device camera app and stores it as the protocol of one address, then
 * records the collection or the delivery. onCreate starts the capture and onActivityResult reads
 * the small bitmap the camera returns. It saves the photo through ControllerEntrega and then picks
 * the recording call. Every outcome ends in voltar, which shows a toast, opens ListarEntregas and
 * finishes. The service, address, note, position and identifier all come from the extras of the
 * intent that opened this screen.
 */
package com.zenmevik.motoboy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.zenmevik.configuracao.BotaoChegueiEndereco;
import com.zenmevik.dao.ControllerEntrega;

import java.io.ByteArrayOutputStream;

/**
 * Protocolo por foto: tira a foto pelo app da câmera, guarda-a (JPEG em Base64) no protocolo do
 * endereço e grava a coleta (identificador "C") ou a entrega ("E").
 */
public class FotoProtocolo extends Activity {

    /**
     * Request code checked in onActivityResult to recognise this capture's result.
     */
    private static final int TIRAR_FOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated after the capture was started, so a
        // second capture is not launched.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TIRAR_FOTO);
            } catch (ActivityNotFoundException e) {
                voltar("Não há câmera disponível");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture, a null intent or missing extras all leave the photo null; the
        // camera app puts its small bitmap under "data".
        Bitmap foto = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (requestCode != TIRAR_FOTO || foto == null) {
            voltar("Foto não tirada");
            return;
        }
        Intent dados = getIntent();
        String idServico = dados.getStringExtra("idServico");
        String idEndereco = dados.getStringExtra("idEndereco");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at quality 80, then Base64 with NO_WRAP so the stored text has no line breaks.
        foto.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        ContentValues protocolo = new ContentValues();
        protocolo.put("protocolo", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        ControllerEntrega ce = new ControllerEntrega(this);
        ce.alterarEndereco(protocolo, idServico, idEndereco, "");
        String obs = dados.getStringExtra("obs");
        String la = dados.getStringExtra("la");
        String lo = dados.getStringExtra("lo");
        boolean gravou;
        // A missing identifier also lands in the delivery branch, since "C".equals(null) is false.
        if (!"C".equals(dados.getStringExtra("identificador"))) {
            gravou = ce.entregarEntregaEndereco(idServico, idEndereco, obs, la, lo);
        } else if ("S".equals(new BotaoChegueiEndereco(this).getBotaoChegueiEndereco())) {
            gravou = ce.coletarEntregaExibirBotaoCheguei(idServico, idEndereco, obs, la, lo);
        } else {
            gravou = ce.coletarEntrega(idServico, idEndereco, obs, la, lo);
        }
        Log.d("foto", "protocolo gravado idS = " + idServico + " idE = " + idEndereco + " " + gravou);
        voltar(gravou ? "Protocolo gravado com sucesso!" : "Desculpe houve algum erro, favor repetir");
    }

    private void voltar(String mensagem) {
        Toast.makeText(getApplicationContext(), mensagem, Toast.LENGTH_LONG).show();
        startActivity(new Intent(this, ListarEntregas.class));
        finish();
    }
}
