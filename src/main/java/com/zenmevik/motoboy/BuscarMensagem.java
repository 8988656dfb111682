/*
 * Builds a vertical screen in code with two buttons. "Entregas" starts ListarEntregas and finishes
 * this activity. "Ficar off" reads the current status from the motoboy table, passes it with "OF"
 * to ControleFicarOff, and shows the boolean result in a long toast.
 */
package com.zenmevik.motoboy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenmevik.controller.ControleFicarOff;
import com.zenmevik.dao.SelectGenerico;

/**
 * O menu principal: volta às entregas ou deixa o motoboy fora de serviço.
 */
public class BuscarMensagem extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout tela = new LinearLayout(this);
        tela.setOrientation(LinearLayout.VERTICAL);
        Button entregas = new Button(this);
        entregas.setText("Entregas");
        entregas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(BuscarMensagem.this, ListarEntregas.class));
                // Finishing here takes this menu off the back stack, so going back from the list
                // does not return to it.
                finish();
            }
        });
        Button ficarOff = new Button(this);
        ficarOff.setText("Ficar off");
        ficarOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The condition " 1 = 1 " filters no row out of the motoboy table, and the value
                // read is passed along as the status being replaced.
                String statusAtual = new SelectGenerico(BuscarMensagem.this).selectCampoTabela("status", "motoboy", " 1 = 1 ");
                boolean alterou = new ControleFicarOff(BuscarMensagem.this).alterarStatusMototoboy("OF", statusAtual);
                Toast.makeText(getApplicationContext(), alterou ? "Você está off" : "Não foi possível ficar off",
                        Toast.LENGTH_LONG).show();
            }
        });
        tela.addView(entregas);
        tela.addView(ficarOff);
        setContentView(tela);
    }
}
