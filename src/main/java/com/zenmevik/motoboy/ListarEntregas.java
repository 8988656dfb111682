/*
 * Shows two buttons built in code that open the collect screen and the delivery screen.
 */
package com.zenmevik.motoboy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenmevik.motoboy.exibirEntregaTela.ColetarEntrega;
import com.zenmevik.motoboy.exibirEntregaTela.EntregarEntrega;

/**
 * A lista a que as telas voltam: abre a coleta e a entrega.
 */
public class ListarEntregas extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout tela = new LinearLayout(this);
        tela.setOrientation(LinearLayout.VERTICAL);
        tela.addView(botao("Coletar", ColetarEntrega.class));
        tela.addView(botao("Entregar", EntregarEntrega.class));
        setContentView(tela);
    }

    /**
     * Each click starts the given screen without finishing this one, so the list stays below it
     * and going back returns here.
     */
    private Button botao(String texto, final Class<?> tela) {
        Button botao = new Button(this);
        botao.setText(texto);
        botao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ListarEntregas.this, tela));
            }
        });
        return botao;
    }
}
