/*
 * Sends locally recorded deliveries to the server and finalizes service orders. entregarEndereco
 * takes one address row that has horaEntregue set but entregueServidor null, posts it with
 * httpClienteConfirmarServicoJaFezProtocolo, and on success marks it entregueServidor='S' and
 * deletes its shared preference; it then calls finalizarServicoServidor on every path.
 * finalizarServicoServidor asks BancoEndereco for a service whose addresses are all done, posts
 * the finalization with time, coordinates and tentouChegarFinalizar, then either deletes the
 * service's local data or marks its addresses entregueServidor='9', depending on the acertar
 * setting and opcao. The three HTTP methods read the reply the same way: after CR, tab and LF are
 * removed it must be under 3 characters and its digits must parse to 1. The fields la and lo
 * persist between calls on the same instance.
 */
package com.zenmevik.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.zenmevik.configuracao.ConfiguracaAcertar;
import com.zenmevik.dao.BancoEndereco;
import com.zenmevik.dao.DataHora;
import com.zenmevik.dao.DeletarEntregaBanco;
import com.zenmevik.dao.SelectGenerico;
import com.zenmevik.dao.SelectGenericoArray;
import com.zenmevik.dao.UpdateGenerico;
import com.zenmevik.maps.Gps;
import com.zenmevik.maps.PegarLocalizacao;
import com.zenmevik.maps.PegarLocalizacaoProvedor;
import com.zenmevik.motoboy.ConexaoHttpClient;
import com.zenmevik.motoboy.Url;
import com.zenmevik.util.SharedPreferences;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ControleEntregarEntrega {

    Context contexto;
    /**
     * Coordinates chosen by finalizarServicoServidor; since they are instance fields, a later call
     * with GPS off keeps the previous values unless they are null or 0.
     */
    Double lo;
    Double la;

    public ControleEntregarEntrega(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * Turns a value into a quoted SQL string literal with DatabaseUtils.sqlEscapeString so ids can
     * be concatenated into where clauses; String.valueOf makes a null id the quoted text null
     * rather than SQL NULL.
     */
    private static String textoSql(String valor) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
    }

    //-------------------------- Entregar Entrega --------------------------

    public boolean entregarEndereco(){

        // Handles at most one pending address per call. The boolean returned comes from
        // finalizarServicoServidor, so it does not say whether that address reached the server.
        Log.d("jf","entregar endereco");

        SelectGenericoArray sgA = new SelectGenericoArray(contexto);
        UpdateGenerico update = new UpdateGenerico(contexto);
        // campos and nomeArray list the same seven columns in the same order, because the result
        // is read by position: 0 idServico, 1 idEndereco, 2 entreguePara, 3 horaEntregue, 4 la, 5
        // lo, 6 protocolo.
        String campos = "idServico,idEndereco,entreguePara,horaEntregue,la,lo,protocolo";
        String nomeArray[] = {"idServico","idEndereco","entreguePara","horaEntregue","la","lo","protocolo"};
        // Selects rows that were delivered on the device (horaEntregue filled) but not yet
        // confirmed by the server (entregueServidor still null).
        String dadosEnderecoEntregar[] = sgA.selectRetornaArray(campos,"endereco"
                , "horaEntregue is not null and entregueServidor is null" , nomeArray);

        String idServicoFinalizar = "";
        // A null first element, or one equal to the column name "idServico", counts as no
        // pending address.

        //idServico, idEndereco ,entreguePara,horaEntregue,la,lo,protocolo

        if(dadosEnderecoEntregar[0] == null || "idServico".equals(dadosEnderecoEntregar[0]) ){
            Log.d("jf","não tem entrega para entregar");
            // When nothing is waiting to be sent, the acertar setting is read; only the value "N"
            // leads to the lookup of a service with status EA and statusApp AC.
            ConfiguracaAcertar configuracaAcertar = new ConfiguracaAcertar(contexto);
            String botaoAcertar = configuracaAcertar.getBotaoAcertar();
            Log.d("jf","botaoAcertar dentro do serviço =  "+botaoAcertar);
            if("N".equals(botaoAcertar)) {
                SelectGenerico sg = new SelectGenerico(contexto);
                idServicoFinalizar = sg.selectCampoTabela("idServico", "entrega", "status = 'EA' and statusApp = 'AC' ");
                Log.d("jf","idServicoDeletar =  "+idServicoFinalizar);
                if(!"".equals(idServicoFinalizar)){
                    Log.d("jf","deletar serviço  ");
                }
            }
        }else{
            Log.d("jf","tem endereço para entregar  id = "+dadosEnderecoEntregar[0]+" idEnd "+dadosEnderecoEntregar[1]);
            idServicoFinalizar = dadosEnderecoEntregar[0];
            // Passes the seven values in the column order above; the server call returns true only
            // when the reply parses to 1.
            boolean entregarEndereco = httpClienteConfirmarServicoJaFezProtocolo(dadosEnderecoEntregar[0],
                    dadosEnderecoEntregar[1], dadosEnderecoEntregar[2], dadosEnderecoEntregar[3],
                    dadosEnderecoEntregar[4],dadosEnderecoEntregar[5],dadosEnderecoEntregar[6]);
            if(entregarEndereco){
                // The local flag is written only after the server confirms, so a failed post
                // leaves entregueServidor null and the same row matches the select again on a
                // later call.
                if(alterarEntregueServidor(dadosEnderecoEntregar[0],dadosEnderecoEntregar[1])){
                    SharedPreferences sp = new SharedPreferences(contexto);
                    Log.d("jf", " deletado shared idS = "+ dadosEnderecoEntregar[0] + " idEnd= "+ dadosEnderecoEntregar[1] +" ControleEntregarEntrega");
                    // The shared preference for this delivery is keyed by the address id, element
                    // 1.
                    sp.deletaPreferencia(dadosEnderecoEntregar[1]);
                }

                Log.d("jf","entregou com sucesso");
            }else{
                Log.d("jf","erro ao entregar");
            }
        }

        // Finalization runs even when no address was sent in this call, so a service whose
        // addresses were all confirmed earlier is still finalized.
        Log.d("jf","verificar se tem o.s para finalizar idServicoFinalizar="+idServicoFinalizar);
        // finalizar servico no servidor
        return finalizarServicoServidor();
    }


    //-------------------------- Finalizar o.s servidor --------------------------

    public boolean finalizarServicoServidor(){

        // Finalizes at most one service per call. An empty id from BancoEndereco means nothing to
        // finalize, and false is returned without any network call.
        BancoEndereco bancoEndereco = new BancoEndereco(contexto);
        String idServico = bancoEndereco.buscaServicosTodosEnderecosForamFinalizados();
        Log.d("jf","idServico finalizar = "+idServico);

        boolean finalizou = false;
        if(!"".equals(idServico)) {
            // finalizar servico no servidor
            Log.i("jf", "tem serviço para finalizar no servidor = " + idServico);
            DataHora dataHora = new DataHora(contexto);
            String horaEntregue = dataHora.retornaDataHoraAtual();
            SelectGenerico selectGenerico = new SelectGenerico(contexto);
            // The tentouChegarFinalizar value stored on the entrega row is forwarded to the server
            // as-is, apart from truncation.
            String tentouChegarFinalizar = selectGenerico.selectCampoTabela("tentouChegarFinalizar","entrega","idServico = "+textoSql(idServico)+" ");
            Log.d("jf"," tentouChegarFinalizar "+tentouChegarFinalizar);
            int tamanho = 0;
            // A null value counts as length 0 and is posted as null.
            if(tentouChegarFinalizar != null)
                tamanho = tentouChegarFinalizar.length();
            Log.d("jf"," tentouChegarFinalizar tamanho = "+tamanho);
            // The post carries at most 1000 characters: a 1500-character value is cut to its first
            // 1000 with substring(0,1000).
            if(tamanho > 1000){
                Log.d("jf","  tamanho maior "+tamanho);
                tentouChegarFinalizar = tentouChegarFinalizar.substring(0,1000);
                Log.d("jf","  tentouChegarFinalizar cortado = "+tentouChegarFinalizar);
            }
            Gps gps = new Gps(contexto);
            Log.d("mf","  instanciou gps ");
            // With GPS active, the LA/LO values from PegarLocalizacao are tried first; when LA is
            // 0, the provider lookup runs and its LA/LO replace them.
            if(gps.gpsStatus()){
                la = PegarLocalizacao.LA;
                lo = PegarLocalizacao.LO;
                Log.d("mf","  la = "+la);
                if(la == 0){
                    PegarLocalizacaoProvedor localizacaoProvedor = new PegarLocalizacaoProvedor(contexto);
                    localizacaoProvedor.pegarLaLoProvedor();
                    la = PegarLocalizacaoProvedor.LA;
                    lo = PegarLocalizacaoProvedor.LO;
                    Log.d("mf","  la provedor = "+la);
                }
            }
            // sem localização conhecida envia coordenadas padrão
            if(la == null || la == 0) {
                // Both coordinates are replaced when only la is missing; lo is never checked on
                // its own. With GPS off on the first call the fields are still null, so 1.0/1.0 is
                // sent.
                la = 1.0;
                lo = 1.0;
            }
            String laString = String.valueOf(la);
            String loString = String.valueOf(lo);
            Log.d("mf","  laString = "+laString+" loString "+loString);
            // Coordinates go to the server as text, for example "1.0" for the default.
            finalizou = httpClienteFinalizarOs(idServico,horaEntregue,laString,loString,tentouChegarFinalizar);
            if(finalizou){
                Log.d("jf"," finalizou no servidor com sucesso ");
                // verificar se entrega acertar é a última se sim deletar entrega do banco
                boolean deletarBanco = saberSePodeFinalizarEnderecoQuandoTemMenuAcertar(idServico);
                Log.d("jf","verificou se pode deletar banco = "+idServico);
                // True unless the acertar menu is on and the service's opcao is R or T. In that
                // case local data is kept so the acertar step can still use it.
                if(deletarBanco){
                    Log.d("jf","Pode deletar banco = "+idServico);
                    DeletarEntregaBanco deletarEntregaBanco = new DeletarEntregaBanco(contexto);
                    // On this path the method's result becomes the result of the local delete, so
                    // a server success followed by a failed delete returns false.
                    finalizou = deletarEntregaBanco.deletarEntregaBanco(idServico);
                    if(finalizou){
                        Log.d("jf","deletou com sucesso");
                    }else{
                        Log.d("jf","não deletou ");
                    }
                }else{
                    Log.d("jf","nao pode deletar banco  = "+idServico);
                    // Marks every address of the service with '9' instead of deleting it; the
                    // return value is the result of this update.
                    String where = " idServico ="+textoSql(idServico)+" ";
                    String campos = " entregueServidor='9' ";
                    UpdateGenerico update = new UpdateGenerico(contexto);
                    finalizou = update.update(campos," endereco ",where);
                    if(finalizou){
                        Log.d("jf","alterado  = "+campos);
                    }else{
                        Log.d("jf","erro ao alterar  = "+campos);
                    }
                }
            }else{
                Log.d("jf"," erro ao finalizar no servidor");
            }
        }
        // False when nothing needed finalizing or the server refused; otherwise the result of the
        // local delete or update.
        return finalizou;
    }


    /**
     * Posts the finalization of a whole service order, with finalizarOS always "S". The motoboy id
     * comes from ControleDadosMotoboy and the URL from Url.getJaFezFinalizarOS.
     */
    public boolean httpClienteFinalizarOs(String idServico, String horaEntregue, String la, String lo,
                                          String tentouChegarFinalizar) {

        Log.d("jf", " vai buscar url ");
        ControleDadosMotoboy controleDadosMotoboy = new ControleDadosMotoboy(contexto);
        String id = controleDadosMotoboy.retornaIdMotoboy();
        Log.d("jf", "idMotoboy = " + id);
        Url url1 = new Url();
        String url = url1.getJaFezFinalizarOS();
        Log.d("jf", " url " + url);
        String finalizar = "S";
        boolean enviou = false;

        // Preenche nameValuePair para post
        ArrayList<NameValuePair> nvp = new ArrayList<>();
        nvp.add(new BasicNameValuePair("id", id));
        nvp.add(new BasicNameValuePair("idServico", idServico));
        nvp.add(new BasicNameValuePair("horaEntregue", horaEntregue));
        nvp.add(new BasicNameValuePair("finalizarOS", finalizar));
        nvp.add(new BasicNameValuePair("la", la));
        nvp.add(new BasicNameValuePair("lo", lo));
        nvp.add(new BasicNameValuePair("tentouChegarFinalizar", tentouChegarFinalizar));
        Log.d("jf", "url = " + url + nvp.toString());

        try {
            // Any exception here, including a failed connection or a null response, is caught
            // below and leaves enviou false.
            String result = ConexaoHttpClient.executaHttpPost(url, nvp).toString();
            Log.i("jf", "resposta = " + result);
            result = result.replaceAll("\r", "");     //retirar
            result = result.replaceAll("\t", "");     //tabula
            result = result.replaceAll("\n", "");     //quebra de linha
            int tamanho = result.length();

            Log.i("jf", "resposta sem espaço = " + result);

            // Replies of 3 or more characters count as failure without parsing. Example: "1\r\n"
            // becomes "1", length 1, parses to 1, so true. "ok" has its non-digits removed,
            // becomes "", and parseInt throws, so the catch returns false.
            if (tamanho < 3) {
                Log.d("jf","  entrou < 3 ");
                result = result.replaceAll("[\\D]", "");      //retirar demais tabulas
                int res = Integer.parseInt(result);
                Log.i("jf", "resposta inteiro = " + res);
                if (res == 1) {
                    Log.d("jf", " finalizou no  servidor  ");
                    enviou = true;
                }
            }
        } catch (Exception e) {
            Log.i("jf", "erro = " + e);
        }
        return enviou;
    }



    /**
     * Confirms one delivered address to the URL from getJaFezFinalizarEnd. It sends the receiver,
     * the delivery time, the coordinates and the protocol, plus a fixed versaoApp value. The reply
     * is parsed the same way as in httpClienteFinalizarOs.
     */
    public boolean httpClienteConfirmarServicoJaFezProtocolo(String idServico, String idEndereco
            , String entreguePara, String horaEntregue, String la, String lo, String protocolo) {

        Log.d("pt", " entrege para " + entreguePara);
        Log.d("pt", " vai buscar url ");
        ControleDadosMotoboy controleDadosMotoboy = new ControleDadosMotoboy(contexto);
        String id = controleDadosMotoboy.retornaIdMotoboy();
        Log.d("pt", id);
        Url url1 = new Url();
        String url = url1.getJaFezFinalizarEnd();
        Log.d("cf", " url " +url);
        String finalizar = "S";
        boolean enviou = false;
        // Preenche nameValuePair para post
        ArrayList<NameValuePair> nvp = new ArrayList<>();
        nvp.add(new BasicNameValuePair("id", id));
        nvp.add(new BasicNameValuePair("idServico", idServico));
        nvp.add(new BasicNameValuePair("idEndereco", idEndereco));
        nvp.add(new BasicNameValuePair("horaEntregue", horaEntregue));
        nvp.add(new BasicNameValuePair("entreguePara", entreguePara));
        nvp.add(new BasicNameValuePair("finalizar", finalizar));
        nvp.add(new BasicNameValuePair("la", la));
        nvp.add(new BasicNameValuePair("lo", lo));
        nvp.add(new BasicNameValuePair("protocolo", protocolo));
        nvp.add(new BasicNameValuePair("versaoApp", "7.2"));

        Log.d("cf", "url = " + url + nvp.toString());
        Log.d("pt", "url = " + url + nvp.toString());

        try {

            String result = ConexaoHttpClient.executaHttpPost(url,nvp).toString();
            Log.i("cf","resposta = "+result);
            result = result.replaceAll("\r", "");     //retirar
            result = result.replaceAll("\t", "");     //tabula
            result = result.replaceAll("\n", "");     //quebra de linha

            Log.i("cf","resposta = "+result);
            int tamanho = result.length();

            Log.i("cf", "resposta sem espaço = " + result);

            // A short reply such as "1" or "0\n" is reduced to its digits; only 1 counts as
            // confirmation. Non-numeric short replies throw inside parseInt and end in the catch.
            if (tamanho < 3) {
                Log.d("cf", "  entrou < 3 ");
                result=result.replaceAll("[\\D]","");      //retirar demais tabulas
                int res = Integer.parseInt(result);

                Log.i("pt", "resposta inteiro = " + res);
                if (res == 1) {
                    Log.d("cf", " informou servidor  ");
                    enviou=true;
                }
            }
        } catch (Exception e) {
            Log.i("pt", "erro = " + e);
            Log.i("erro", "erro = " + e);
        }

        return enviou;
    }

    /**
     * Same confirmation as httpClienteConfirmarServicoJaFezProtocolo, but posted to
     * getUrlPostRealizou and without protocolo or versaoApp.
     */
    public boolean httpClienteConfirmarServicoJaFez(String idServico, String idEndereco
            , String entreguePara, String horaEntregue, String la, String lo) {

        Log.d("pt", " entrege para sem protocolo " + entreguePara);
        Log.d("pt", " vai buscar url ");
        ControleDadosMotoboy controleDadosMotoboy = new ControleDadosMotoboy(contexto);
        String id = controleDadosMotoboy.retornaIdMotoboy();
        Log.d("pt", id);
        Url url1 = new Url();
        String url = url1.getUrlPostRealizou();
        String finalizar = "S";
        boolean enviou = false;
        // Preenche nameValuePair para post
        ArrayList<NameValuePair> nvp = new ArrayList<>();
        nvp.add(new BasicNameValuePair("id", id));
        nvp.add(new BasicNameValuePair("idServico", idServico));
        nvp.add(new BasicNameValuePair("idEndereco", idEndereco));
        nvp.add(new BasicNameValuePair("horaEntregue", horaEntregue));
        nvp.add(new BasicNameValuePair("entreguePara", entreguePara));
        nvp.add(new BasicNameValuePair("finalizar", finalizar));
        nvp.add(new BasicNameValuePair("la", la));
        nvp.add(new BasicNameValuePair("lo", lo));
        Log.d("pt", "url = " + url + nvp.toString());


        try {

            String result = ConexaoHttpClient.executaHttpPost(url,nvp).toString();
            Log.i("pt","resposta aqui = "+result);
            result = result.replaceAll("\r", "");     //retirar
            result = result.replaceAll("\t", "");     //tabula
            result = result.replaceAll("\n", "");     //quebra de linha
            int tamanho = result.length();
            Log.i("pt", "resposta sem espaço aqui = " + result);

            // Same rule as the other two posts: under 3 characters after stripping CR, tab and LF,
            // and the digits equal 1.
            if (tamanho < 3) {
                Log.d("pt", "  entrou < 3 ");
                result=result.replaceAll("[\\D]","");      //retirar demais tabulas
                int res = Integer.parseInt(result);

                Log.i("pt", "resposta inteiro = " + res);
                if (res == 1) {
                    Log.d("pt", " informou servidor  ");
                    enviou=true;
                }
            }
        } catch (Exception e) {
            Log.i("erro", "erro = " + e);

        }

        return enviou;
    }

    // altera no banco que a entrega, ou endereço, foi entregado e enviado para o servidor
    public boolean alterarEntregueServidor(String idServico, String idEndereco){
        // Both ids are quoted through textoSql, so this changes only the single address matched by
        // the service and address pair.
        UpdateGenerico updateGenerico = new UpdateGenerico(contexto);
        String where = "idServico = "+textoSql(idServico)+" and idEndereco = "+textoSql(idEndereco)+" ";
        String campos = "entregueServidor = 'S'";
        return  updateGenerico.update(campos,"endereco",where);
    }


    /**
     * Returns true unless a deletion was attempted and failed. Cases with nothing to delete also
     * return true, because deletado starts as true.
     */
    public boolean saberSeEraSoEntregar(String idServico, String idEndereco) {

        // Se só entregar tem que verificar se tem mais endereços, caso não exista mais deletar a entrega
        SelectGenerico ed = new SelectGenerico(contexto);
        String opcao = ed.selectCampoTabela("opcao","endereco","idServico = "+textoSql(idServico)+" and idEndereco = "+textoSql(idEndereco)+" ");
        Log.d("ee","opcao = "+opcao);
        boolean deletado = true;

        // opcao "S", empty or "0" is handled as delivery only; any other value, such as R, skips
        // all checks.
        if("S".equals(opcao) || "".equals(opcao) || "0".equals(opcao)){        // só entregar
            Log.d("ee","opcao = so entregar verificar se tem mais endereços para entrega");
            String idEndereco2 = ed.selectCampoTabela("idEndereco", "endereco", "idServico ="
                    +textoSql(idServico)+" and entregueServidor is null and tipo = 'E' ");
            Log.d("ee","entregueServidor = "+ idEndereco2);
            // Any address of type E in the service that is not yet confirmed to the server means
            // the service stays.
            if(!"".equals(idEndereco2) && idEndereco2 != null ){            // tem mais enderecos para entregar
                // não fazer nada

            }else{
                Log.d("ee","nao tem mais endereço para entregar deste serviço");
                // mais enderecos para coletar
                String coleta = ed.selectCampoTabela("idEndereco", "endereco", "idServico ="
                        +textoSql(idServico)+" and coletadoServidor is null and tipo = 'C' ");

                // The service is deleted only when no type C address is still waiting for
                // coletadoServidor as well.
                if("".equals(coleta) || coleta == null){                              // não tem mais enderecos para coletar
                    // deletar entrega
                    Log.d("ee","nem para coletar vai deletar");
                    DeletarEntregaBanco de = new DeletarEntregaBanco(contexto);
                    deletado = de.deletarEntregaBanco(idServico);
                    if(deletado){
                        Log.d("ee","deletou");
                    }else{
                        Log.d("ee","nao deletou");
                    }
                }
            }
        }else{
            Log.d("ee","opcao = R ou S ");
            // não fazer nada
        }

        return deletado;
    }




    /**
     * True by default. Only when the acertar button setting is "S" and the service's opcao is R or
     * T does it return false, which keeps local data after finalization.
     */
    public boolean saberSePodeFinalizarEnderecoQuandoTemMenuAcertar(String idServico) {

        // Se for receber ou trocar não pode deletar banco
        ConfiguracaAcertar configuracaAcertar = new ConfiguracaAcertar(contexto);
        String botaoAcertar = configuracaAcertar.getBotaoAcertar();
        Log.d("ee","botao acertar = "+botaoAcertar);
        boolean podeFinalizar = true;

        if("S".equals(botaoAcertar)){
            SelectGenerico ed = new SelectGenerico(contexto);
            Log.d("ee","buscar opcao banco.----------- ");
            String opcao = ed.selectCampoTabela("opcao","endereco","idServico = "+textoSql(idServico)+" ");
            Log.d("ee","opcao = "+opcao);

            // Null, empty, "S" or any other value besides R and T all allow finalization.
            if(!"R".equals(opcao) && !"T".equals(opcao)) {
                Log.d("ee", "opcao = S ou vazio ");
                // pode entregar
            }else{
                Log.d("ee","opcao = receber ");
                podeFinalizar = false;
            }
        }
        return podeFinalizar;
    }

    /**
     * Returns "0" whenever the acertar button setting is not "S"; otherwise it returns the opcao
     * stored for the service's address.
     */
    public String saberSeEntregaFarmacia(String idServico){

        String opcao = "0";
        ConfiguracaAcertar configuracaAcertar = new ConfiguracaAcertar(contexto);
        String botaoAcertar = configuracaAcertar.getBotaoAcertar();
        Log.d("cf","botao acertar = "+botaoAcertar);
        if("S".equals(botaoAcertar)){
            SelectGenerico ed = new SelectGenerico(contexto);
            Log.d("cf","buscar opcao banco.----------- ");
            opcao = ed.selectCampoTabela("opcao","endereco","idServico = "+textoSql(idServico)+" ");
            Log.d("cf","opcao = "+opcao);
        }
        return opcao;
    }

    /**
     * Deletes the service's local data only when the entrega row has mototaxi "S". It returns true
     * when there is nothing to delete, so false means only a failed deletion.
     */
    public boolean seCorridaMototaxiDeletarBanco(String idServico) {

        boolean mototaxiDeletado = true;
        SelectGenerico s = new SelectGenerico(contexto);
        String mototaxi = s.selectCampoTabela("mototaxi","entrega","idServico = "+textoSql(idServico)+" ");
        Log.d("pt","mototaxi = "+mototaxi);
        if("S".equals(mototaxi)){
            Log.d("pt","vai deletar entrega banco");
            // deletar banco
            DeletarEntregaBanco deletarEntregaBanco = new DeletarEntregaBanco(contexto);
            mototaxiDeletado = deletarEntregaBanco.deletarEntregaBanco(idServico);
            if(mototaxiDeletado){
                Log.d("pt","deletou");
            }else{
                Log.d("pt","nao deletou");
            }
        }else{
            Log.d("pt","nao era corrida mototaxi");
        }
        return mototaxiDeletado;
    }


}
