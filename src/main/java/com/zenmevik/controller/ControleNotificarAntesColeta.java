/*
 * Finds one delivery whose pre-pickup reminder time has passed, raises a reminder notification for
 * it unless its tipoAlerta is "0", and clears tempoNotificar. After clearing, the row no longer
 * matches the > '0' filter, so the same reminder is not picked up again. ServicoXml carries the
 * row from ControllerEntrega, and its id field is rewritten into the message text before
 * notifying.
 */
package com.zenmevik.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.zenmevik.buscarEntrega.ServicoXml;
import com.zenmevik.dao.ControllerEntrega;
import com.zenmevik.dao.DataHora;
import com.zenmevik.dao.UpdateGenerico;
import com.zenmevik.notificacao.NotificacaoEntrega;

public class ControleNotificarAntesColeta {

    Context contexto;

    public ControleNotificarAntesColeta(Context contexto) {
        this.contexto = contexto;
    }

    private static String textoSql(String valor) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
    }

    // Notificações antes da coleta
    public void verificarSeTemNotificarAntesColeta(){
        Log.d("nt","verificar se tem entrega para notificar ");
        DataHora dataHora = new DataHora(contexto);
        String hora = dataHora.retornaHoraAtual();
        Log.d("nt","horaAtual = "+hora);
        ControllerEntrega controllerEntrega = new ControllerEntrega(contexto);
        // The times are compared as text, so the order is by time only when hora and
        // tempoNotificar share one fixed-width format. The > '0' condition excludes empty and '0'
        // values, and horaColetado null limits the check to deliveries not yet picked up.
        ServicoXml servicoXml = controllerEntrega.buscarEntregaParaAlertar("tempoNotificar < '"+hora+"' and tempoNotificar > '0' and horaColetado is null ");
        // An id of "0" or null both mean no delivery matched.
        if(!"0".equals(servicoXml.getId())) {

            if (servicoXml.getId() != null) {
                Log.d("nt", "tem entrega para notificar id = "+servicoXml.getId()+" tempoNotificar = "+servicoXml.getTempoNotificacaoAntesColeta()+" ");
                UpdateGenerico update  = new UpdateGenerico(contexto);
                String where =  "idServico = "+textoSql(servicoXml.getId())+" ";

                Log.d("nt","tipoAlerta = "+servicoXml.getTipoAlerta());
                // tipoAlerta "0" clears the reminder without any notification.
                if("0".equals(servicoXml.getTipoAlerta())){
                    // não alerta apenas apaga a hora da notificação no banco de dados
                    update.update("tempoNotificar = '' ","entrega",where);
                }else {

                    servicoXml.setUrgente("alerta");
                    // The id field is overwritten with the reminder text, and the where clause
                    // built above still holds the real id, so the update below targets the right
                    // row.
                    servicoXml.setId("Entrega, " + servicoXml.getId() + " deverá ser coletada as " + servicoXml.getUrgencia() + "  ");
                    // The only difference between the branches is the sixth argument: tipoAlerta
                    // "1" passes "N", and any other non-zero value passes "S".
                    if("1".equals(servicoXml.getTipoAlerta())){
                        NotificacaoEntrega.notEntrega("Lembrete: ", servicoXml.getId(), servicoXml.getId(), servicoXml.getUrgente(), 2, "N", contexto);
                        update.update("tempoNotificar = '' ","entrega",where);
                    }else {
                        NotificacaoEntrega.notEntrega("Lembrete: ", servicoXml.getId(), servicoXml.getId(), servicoXml.getUrgente(), 2, "S", contexto);
                        update.update("tempoNotificar = '' ","entrega",where);
                    }
                }
            } else {
                Log.d("nt", "Não tem entrega para notificar 1");
            }
        }else{
            Log.d("nt", "Não tem entrega para notificar 2");
        }
    }

}
