/*
 * Trims the local mensagem table by reading one _id and deleting every row whose _id is below that
 * id minus quantidadeMantida.
 */
package com.zenmevik.controller;

import android.content.Context;
import android.util.Log;

import com.zenmevik.dao.DeletarGenerico;
import com.zenmevik.dao.SelectGenerico;

public class ControleMensagem {


    Context contexto;

    public ControleMensagem(Context contexto) {
        this.contexto = contexto;
    }

    public boolean deletarMensagemBanco(int quantidadeMantida){
        // deleta do banco as mensagens informativas com _id menor que o id lido menos quantidadeMantida
        SelectGenerico select = new SelectGenerico(contexto);
        String idMensagem = select.selectCampoTabela("_id","mensagem"," 1 = 1 ");
        Log.d("MensagemInformativa","maior id Banco = "+idMensagem);
        // An empty or non-numeric value from the select makes parseInt throw
        // NumberFormatException, which this method does not catch.
        int idMensagemInt = Integer.parseInt(idMensagem);
        Log.d("MensagemInformativa","maior id Banco int = "+idMensagemInt);
        // Example: an id of 50 with quantidadeMantida 20 gives 30, so the delete removes _id 29
        // and below, while 30 through 50 stay.
        idMensagemInt = idMensagemInt - quantidadeMantida;
        Log.d("MensagemInformativa","idDeletar = "+idMensagemInt);

        DeletarGenerico deletar = new DeletarGenerico(contexto);
        boolean deletado = deletar.deletar(" _id < "+idMensagemInt+" ","mensagem");
        if(deletado)
            Log.d("MensagemInformativa","deletou ");
        else{
            Log.d("MensagemInformativa","nao deletou ");
        }
        return deletado;
    }

}
