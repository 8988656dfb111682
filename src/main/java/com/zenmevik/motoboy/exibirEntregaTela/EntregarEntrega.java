/*
 * Shows the deliveries whose statusApp is 'E' in a local HTML page and lets the courier mark each
 * address as arrived or delivered, or capture a photo or signature protocol for it. onCreate reads
 * the rows, turns each into markup with CriaLayout and sends the joined text to the page once both
 * onCreate and the page's load callback have run. Page buttons call the @JavascriptInterface
 * methods with an "idServico_idEndereco" string. Each action checks GPS, reads a position into
 * la/lo and asks ControleConfiguracaoApp whether the action is allowed, then confirms in a dialog
 * or opens the next screen. GoogleLocation, when started, saves the latest position to shared
 * preferences between onResume and onPause.
 */
package com.zenmevik.motoboy.exibirEntregaTela;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenmevik.buscarEntrega.ServicoXml;
import com.zenmevik.configuracao.ComQuemEstaEntregando;
import com.zenmevik.controller.ControleConfiguracaoApp;
import com.zenmevik.controller.ControleEnderecoEntrega;
import com.zenmevik.dao.ControllerEntrega;
import com.zenmevik.maps.Gps;
import com.zenmevik.maps.PegarLocalizacao;
import com.zenmevik.maps.PegarLocalizacaoProvedor;
import com.zenmevik.motoboy.FotoProtocolo;
import com.zenmevik.motoboy.ListarEntregas;
import com.zenmevik.motoboy.R;
import com.zenmevik.motoboy.Url;
import com.zenmevik.util.GoogleLocation;
import com.zenmevik.util.JsHandler;
import com.zenmevik.util.LocationUpdateListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that is also the JavaScript bridge object for its WebView, so page calls and Android
 * callbacks share the fields below.
 */
public class EntregarEntrega extends Activity {

    /**
     * Log tag for most messages here; some methods log under "ce", "cf", "mp" or "cm" instead.
     */
    private static final String TAG = "ee";

    Button btVoltar;

    WebView webView;

    private JsHandler jsHandler;

    /**
     * Joined markup of every delivery row; stays null when no row matches, and then literalJs
     * sends the text "null" to the page.
     */
    String dadosEntrega;

    /**
     * Set by the button handlers and later passed to ControllerEntrega in the dialog listeners and
     * in recebeOkAssinaturaSalva.
     */
    Context contexto;

    private LocationManager locationManager;
    private GoogleLocation googleLocation;

    /**
     * GPS provider state read once in onCreate; it decides whether googleLocation is ever created.
     */
    private boolean enabled;

    /**
     * Last position read by a button handler; the dialogs, recebeOkAssinaturaSalva and
     * protocoloFoto send these values with the status change.
     */
    Double la, lo;

    /**
     * Ids of the address under confirmation, stored by the dialog methods so their click listeners
     * read the current pair.
     */
    String idServico, idEndereco;

    /**
     * Handshake flag between onCreate and metodoOuveSeCarregouPagina: the first to run sets it to
     * "S", the second sees "S" and pushes the data to the page.
     */
    String saberSePodeMostrarDadosTela = "";

    /**
     * Name of the shared preferences file that receives latAtual and logAtual from the location
     * listener.
     */
    private final String PREFS_PRIVATE           = "PREFS_PRIVATE";

    /**
     * Order matters: the WebView is loaded before the rows are read, so the page's load callback
     * may arrive before or after the loop; the handshake flag at the end covers both orders.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dados_entrega);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if(enabled) {

            // Location updates run only if GPS was on at creation; otherwise googleLocation stays
            // null and onResume/onPause skip it.
            updateLocation(getApplicationContext(),this);

        }


        //        +++++++++BOTOES INICIO+++++++++++++++++++++

        btVoltar = findViewById(R.id.btVoltar);

        // Back button returns to the delivery list and finishes this screen so it is not left on
        // the back stack.
        btVoltar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mostrarEntregas = new Intent(getBaseContext(), ListarEntregas.class);
                startActivity(mostrarEntregas);
                finish();
            }
        });

//        +++++++++BOTOES FIM+++++++++++++++++++++

        //        +++++++++ABRIR PAGINA INICIO+++++++++++++++++++++

        webView = findViewById(R.id.webViewEntrega);

        // addJavascriptInterface below exposes every @JavascriptInterface method of this activity
        // to the page as window.chaveColetarEntrega.
        webView.setWebViewClient(new WebviewClient(this));

        webView.getSettings().setJavaScriptEnabled(true);

        //addJavascriptInterface(Object, name)
        webView.addJavascriptInterface(EntregarEntrega.this, "chaveColetarEntrega");

        // JsHandler is used by carregarDadosTela and assinatura to run script or load a URL in
        // this WebView.
        jsHandler = new JsHandler(this, webView);

        webView.loadUrl("file:///android_asset/www/cadastrar.html");

//        +++++++++ABRIR PAGINA FIM+++++++++++++++++++++


        //+++++++++++++BUSCAR DADOS ENTREGA INICIO++++++++++++

        List<ServicoXml> linhas = new ArrayList<ServicoXml>();

        ControllerEntrega cd = new ControllerEntrega(this);
        // The filter text is passed to ControllerEntrega as built, selecting rows whose statusApp
        // equals 'E'.
        linhas = cd.buscarDadosEntrega("statusApp " + "='" + "E" + "' ");

        int num = 0;

        // Each row becomes markup in "entregar" mode; the first assignment replaces the initial
        // null and later rows are appended, e.g. two rows give markup1 + markup2.
        for (ServicoXml ent : linhas) {

            Log.i("ce", "buscou dados da entrega id = " + ent.getId());

            CriaLayout cl = new CriaLayout(EntregarEntrega.this);
            String constroi = cl.exibeEntregaTela(ent, "entregar");

            Log.d("ce", "dde = " + dadosEntrega);

            if(num > 0) {
                dadosEntrega = dadosEntrega + constroi;
            }
            else{
                dadosEntrega = constroi;

            }

            num++;

        }


        //+++++++++++++BUSCAR DADOS ENTREGA FIM++++++++++++

        Log.i(TAG, "saber se pode exibir na tela oncreate = " + saberSePodeMostrarDadosTela);

        // If the page already reported load, the flag is "S" and the data is sent now; otherwise
        // the flag is set so the page callback sends it.
        if("S".equals(saberSePodeMostrarDadosTela)) {
            Log.i(TAG, "carregou pelo onCreate ");
            carregarDadosTela();
        }
        else {
            Log.i(TAG, "aguardar o ouvinte ");
            saberSePodeMostrarDadosTela = "S";
        }

    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

    }


    /**
     * method to call when page is loaded
     *
     * @param aviso
     */
    @JavascriptInterface
    public void metodoOuveSeCarregouPagina(String aviso) {

        Log.i(TAG, "saber se pode exibir na tela ouvinte = " + saberSePodeMostrarDadosTela);

        if("S".equals(saberSePodeMostrarDadosTela)) {
            Log.i(TAG, "carregou pelo ouvinte ");
            carregarDadosTela();
        }
        else {
            Log.i(TAG, "aguardar o onCreate ");
            saberSePodeMostrarDadosTela = "S";
        }


    }


    /**
     * Calls two page functions: one sets the top message and one receives the delivery markup,
     * escaped by literalJs to fit inside single quotes.
     */
    public void carregarDadosTela(){

        jsHandler.javaFnCall("javascript:msgTopoPagina('Para finalizar');");

        jsHandler.javaFnCall("javascript:metodoWebViewLaLo('" + literalJs(dadosEntrega) + "');");

    }

    private static String literalJs(String texto) {
        String valor = String.valueOf(texto);
        StringBuilder sb = new StringBuilder(valor.length() + 16);
        for (int i = 0; i < valor.length(); i++) {
            char c = valor.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    //----------------------------------------   INICIO METODO MAPS INICIO   ---------------------------------------- \\

    @JavascriptInterface
    public void abrirMaps(String acao) {

        Log.i("mp", "apertou o botão acao = " + acao + " ponto ");

        // The 0,0 point makes the map app search the q text instead of centring on a coordinate.
        String geoUri = "geo:0,0?q=" + acao;

        Log.i("mp", "uri " + geoUri + " " + " ");

        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri)), ""));

    }

    //----------------------------------------   FIM METODO MAPS FIM    ---------------------------------------- \\

    //----------------------------------------   INICIO METODO tel INICIO   ---------------------------------------- \\


    @JavascriptInterface
    public void abrirTel(String acao) {

        Log.i("ce", "apertou o botão abrir telefone numero = " + acao);

        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(acao));
        startActivity(intent);

    }

    //----------------------------------------   FIM METODO tel FIM    ---------------------------------------- \\

    //----------------------------------------   apertou entregar INICIO    ---------------------------------------- \\


    @JavascriptInterface
    public void entregarEndereco(String acao){

        //idService_idEndereco

        Log.i(TAG, "apertou botão entregar = " + acao);

        String[] buscaIds = acao.split("_");

        Log.i(TAG, "idServico = " + buscaIds[0]);
        Log.i(TAG, "idEndereco = " + buscaIds[1]);

        contexto = EntregarEntrega.this;
        ControleEnderecoEntrega cee = new ControleEnderecoEntrega(contexto);
        // Arguments go as (idEndereco, idServico); the returned address text is shown in the
        // confirmation dialog.
        String enderecoBuscaEntrega = cee.buscarEnderecoPeloId(buscaIds[1], buscaIds[0]);

        //--------VERIFICAR SE PODE PROSSEGUIR INICIO-----
        Gps g = new Gps(contexto);
        String podeProsseguir = "N";

        //verificar se o gps está ligado
        if (g.gpsStatus() == true) {

            la = PegarLocalizacao.LA;
            lo = PegarLocalizacao.LO;

            //Proceso para quando não consegue capturar a localização
            if (la == 0) {
                //Capturar Lat, LO, alternativo
                PegarLocalizacaoProvedor p = new PegarLocalizacaoProvedor(contexto);
                p.pegarLaLoProvedor();
                la = PegarLocalizacaoProvedor.LA;
                lo = PegarLocalizacaoProvedor.LO;

                //Vericar se conseguiu capturar no segundo metodo
                if (la == 0) {
                    toast("Favor aguardar o gps atualizar");

                } else {
                    podeProsseguir = "S";
                }
            } else {
                podeProsseguir = "S";
            }
        } else {
            toast("Precisa ligar o gps");
        }

        //--------VERIFICAR SE PODE PROSSEGUIR FIM-----

        if("S".equals(podeProsseguir)) {

            String[] resultadosConfig = new String[3];
            ControleConfiguracaoApp cca = new ControleConfiguracaoApp(contexto);
            resultadosConfig[0] = "";
            resultadosConfig[1] = "";
            resultadosConfig[2] = "";
            // The array from the rule check replaces the three-slot one built above; slot 2 "N"
            // blocks the action and slot 0 holds the message shown to the courier. The "finalizar"
            // mode checks delivery rules.
            resultadosConfig = cca.testarConfiguracaoComLocalizacaoUsuario(buscaIds[1], buscaIds[0], "finalizar");

            Log.d("cf", "mensagem de retorno = "+ resultadosConfig[0] + " ret2 "+ resultadosConfig[2]);

            if("N".equals(resultadosConfig[2])){
                Log.d("cf", "não pode proseguir, impedido");
                mensagemExibirOk("Ops", resultadosConfig[0]);
            }else {
                Log.d("cf", "Pode proseguir...");

                // Opens the observation dialog; the status change happens only when the courier
                // confirms there.
                mensagemExibirConfirmacao("Confirma?", " " + enderecoBuscaEntrega + "\n Alguma observação, digite abaixo", buscaIds[0], buscaIds[1]);
            }

        }

    }


    //----------------------------------------   apertou entregar FIM    ---------------------------------------- \\

    //----------------------------------------   apertou chegou INICIO    ---------------------------------------- \\


    @JavascriptInterface
    public void chegouEndereco(String acao){

        //idService_idEndereco

        Log.i("ce", "apertou botão chegou = " + acao);

        String[] buscaIds = acao.split("_");

        Log.i("ce", "idServico = " + buscaIds[0]);
        Log.i("ce", "idEndereco = " + buscaIds[1]);

        contexto = EntregarEntrega.this;
        ControleEnderecoEntrega cee = new ControleEnderecoEntrega(contexto);
        String enderecoBuscaEntrega = cee.buscarEnderecoPeloId(buscaIds[1], buscaIds[0]);

        //--------VERIFICAR SE PODE PROSSEGUIR INICIO-----
        Gps g = new Gps(contexto);
        String podeProsseguir = "N";

        //verificar se o gps está ligado
        if (g.gpsStatus() == true) {

            la = PegarLocalizacao.LA;
            lo = PegarLocalizacao.LO;

            //Proceso para quando não consegue capturar a localização
            if (la == 0) {
                //Capturar Lat, LO, alternativo
                PegarLocalizacaoProvedor p = new PegarLocalizacaoProvedor(contexto);
                p.pegarLaLoProvedor();
                la = PegarLocalizacaoProvedor.LA;
                lo = PegarLocalizacaoProvedor.LO;

                //Vericar se conseguiu capturar no segundo metodo
                if (la == 0) {
                    toast("Favor aguardar o gps atualizar");

                } else {
                    podeProsseguir = "S";
                }
            } else {
                podeProsseguir = "S";
            }
        } else {
            toast("Precisa ligar o gps");
        }

        //--------VERIFICAR SE PODE PROSSEGUIR FIM-----

        if("S".equals(podeProsseguir)) {

            String[] resultadosConfig = new String[3];
            ControleConfiguracaoApp cca = new ControleConfiguracaoApp(contexto);
            resultadosConfig[0] = "";
            resultadosConfig[1] = "";
            resultadosConfig[2] = "";
            // "cheguei" mode asks for the arrival rules instead of the delivery rules.
            resultadosConfig = cca.testarConfiguracaoComLocalizacaoUsuario(buscaIds[1], buscaIds[0], "cheguei");

            Log.d("cf", "mensagem de retorno = "+ resultadosConfig[0] + " ret2 "+ resultadosConfig[2]);

            if("N".equals(resultadosConfig[2])){
                Log.d("cf", "não pode proseguir, impedido");
                mensagemExibirOk("Ops", resultadosConfig[0]);
            }else {
                Log.d("cf", "Pode proseguir...");

                mensagemSemExibirConfirmacaoChegouEndereco("Confirma", enderecoBuscaEntrega + " ", buscaIds[0], buscaIds[1]);
            }

        }

    }


    //----------------------------------------   apertou chegou FIM    ---------------------------------------- \\

    //----------------------------------------   apertou protocolo fotografico INICIO    ---------------------------------------- \\


    @JavascriptInterface
    public void protocoloFoto(String acao){

        //idService_idEndereco

        Log.i("ce", "apertou botão protocolo = " + acao);

        toast("Aguarde...");
        toast("Abrindo editor...");

        String[] buscaIds = acao.split("_");

        Log.i("ce", "idServico = " + buscaIds[0]);
        Log.i("ce", "idEndereco = " + buscaIds[1]);

        String idServicoProtocolo = buscaIds[0];
        String idEnderecoProtocolo = buscaIds[1];

        contexto = EntregarEntrega.this;
        ControleEnderecoEntrega cee = new ControleEnderecoEntrega(contexto);
        // Only the lookup runs here; its returned address text is not used by this method.
        cee.buscarEnderecoPeloId(buscaIds[1], buscaIds[0]);

        //--------VERIFICAR SE PODE PROSSEGUIR INICIO-----

        String podeProsseguir = "N";

        Gps g = new Gps(contexto);

        if(g.gpsStatus() == true){

            la = PegarLocalizacao.LA;
            lo = PegarLocalizacao.LO;

            //Proceso para quando não consegue capturar a localização
            if(la == 0){
                //Capturar Lat, LO, alternativo
                PegarLocalizacaoProvedor p = new PegarLocalizacaoProvedor(contexto);
                p.pegarLaLoProvedor();
                la = PegarLocalizacaoProvedor.LA;
                lo = PegarLocalizacaoProvedor.LO;

                //Vericar se conseguiu capturar no segundo metodo
                if(la == 0){
                    toast("Favor aguardar o gps atualizar");

                }else{
                    podeProsseguir = "S";
                }

            }else{
                podeProsseguir = "S";
            }

            if (podeProsseguir == "S") {
                //--------VERIFICAR SE PODE PROSSEGUIR INICIO-----

                String[] resultadosConfig = new String[3];
                ControleConfiguracaoApp cca = new ControleConfiguracaoApp(contexto);
                resultadosConfig[0] = "";
                resultadosConfig[1] = "";
                resultadosConfig[2] = "";
                resultadosConfig = cca.testarConfiguracaoComLocalizacaoUsuario(buscaIds[1], buscaIds[0], "finalizar");

                Log.d("cf", "mensagem de retorno = "+ resultadosConfig[0] + " ret2 "+ resultadosConfig[2]);

                // A blocked rule check resets the flag so the FotoProtocolo launch below is
                // skipped.
                if("N".equals(resultadosConfig[2])){
                    Log.d("cf", "não pode proseguir, impedido");
                    mensagemExibirOk("Ops", resultadosConfig[0]);
                    podeProsseguir = "N";
                }else {
                    Log.d("cf", "Pode proseguir...");
                }

                //--------VERIFICAR SE PODE PROSSEGUIR FIM-----

            }


            if ("S".equals(podeProsseguir)) {

                // The position goes as strings, e.g. -23.5 becomes "-23.5", since FotoProtocolo
                // receives every extra as text.
                String laTexto = String.valueOf(la);
                String loTexto = String.valueOf(lo);

                Intent intent = new Intent(this, FotoProtocolo.class);

                intent.putExtra("idServico", idServicoProtocolo);
                intent.putExtra("idEndereco", idEnderecoProtocolo);
                intent.putExtra("obs", "Protocolo");
                intent.putExtra("la", laTexto);
                intent.putExtra("lo", loTexto);
                intent.putExtra("identificador", "E");
                startActivity(intent);
                finish();
            }

        }else {

            toast("Precisa ligar o gps");

        }

    }


    //----------------------------------------   apertou protocolo fotografico FIM    ---------------------------------------- \\

    //----------------------------------------   Apertou assinatura INICIO    ---------------------------------------- \\


    /**
     * method to call assinatura onclick
     * @param acao
     */
    @JavascriptInterface
    public void assinatura(String acao) {
        //idServico + "_" + idEndereco
        Log.i(TAG, "apertou botão assinatura entregar = " + acao);

        toast("Aguarde...");
        toast("Abrindo editor...");

        String[] buscaIds = acao.split("_");

        Log.i(TAG, "idServico = " + buscaIds[0]);
        Log.i(TAG, "idEndereco = " + buscaIds[1]);

        contexto = EntregarEntrega.this;
        ControleEnderecoEntrega cee = new ControleEnderecoEntrega(contexto);
        cee.buscarEnderecoPeloId(buscaIds[1], buscaIds[0]);

        //--------VERIFICAR SE PODE PROSSEGUIR INICIO-----

        String podeProsseguir = "N";

        Gps g = new Gps(contexto);

        if(g.gpsStatus() == true){

            la = PegarLocalizacao.LA;
            lo = PegarLocalizacao.LO;

            //Proceso para quando não consegue capturar a localização
            if(la == 0){
                //Capturar Lat, LO, alternativo
                PegarLocalizacaoProvedor p = new PegarLocalizacaoProvedor(contexto);
                p.pegarLaLoProvedor();
                la = PegarLocalizacaoProvedor.LA;
                lo = PegarLocalizacaoProvedor.LO;

                //Vericar se conseguiu capturar no segundo metodo
                if(la == 0){
                    toast("Favor aguardar o gps atualizar");

                }else{
                    podeProsseguir = "S";
                }

            }else{
                podeProsseguir = "S";
            }

            if (podeProsseguir == "S") {
                //--------VERIFICAR SE PODE PROSSEGUIR INICIO-----

                String[] resultadosConfig = new String[3];
                ControleConfiguracaoApp cca = new ControleConfiguracaoApp(contexto);
                resultadosConfig[0] = "";
                resultadosConfig[1] = "";
                resultadosConfig[2] = "";
                resultadosConfig = cca.testarConfiguracaoComLocalizacaoUsuario(buscaIds[1], buscaIds[0], "finalizar");

                Log.d("cf", "mensagem de retorno = "+ resultadosConfig[0] + " ret2 "+ resultadosConfig[2]);

                if("N".equals(resultadosConfig[2])){
                    Log.d("cf", "não pode proseguir, impedido");
                    mensagemExibirOk("Ops", resultadosConfig[0]);
                    podeProsseguir = "N";
                }else {
                    Log.d("cf", "Pode proseguir...");
                }

                //--------VERIFICAR SE PODE PROSSEGUIR FIM-----

            }

            if ("S".equals(podeProsseguir)) {

                Url u = new Url();
                String urlAss = u.getAssinatura();

                Log.i(TAG, "url assinatura= " + urlAss);

                // Ids are appended as query parameters, e.g. base?idServico=12&idEndereco=34; the
                // base comes from Url.getAssinatura.
                String urlAssinatura = urlAss + "?idServico=" + buscaIds[0] + "&idEndereco=" + buscaIds[1];

                Log.i(TAG, "url assinatura= " + urlAssinatura);

                jsHandler.javaUrlCall(urlAssinatura);

            }


        }else{

            toast("Precisa ligar o gps");

        }

    }


    //----------------------------------------   Apertou assinatura FIM    ---------------------------------------- \\


    /**
     * Evaluate javascript on the webview on the UI thread
     *
     * @param javaScript
     */
    public void execJavaScript(final String javaScript) {
        Log.i("cm", "execJavaScript  = " + javaScript);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                int sdk = Build.VERSION.SDK_INT;

                if (sdk >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(javaScript, null);
                } else {
                    webView.loadUrl(javaScript);
                }


            }
        });

    }


    /**
     * Loads a URL in the WebView from any thread by posting to the UI thread.
     */
    public void execWebUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });

    }



    //------------------   ASSINATURA SALVA INICIO    -------------------\\

    /**
     * method to call when the signature was saved
     */
    @JavascriptInterface
    public void recebeOkAssinaturaSalva(String ImagemSalva, String idServico, String idEndereco) {

        idServico = idServico.trim();
        idEndereco = idEndereco.trim();

        Log.i(TAG, "imagem salva com sucesso entregar = " + ImagemSalva + " idS = " + idServico + " idE " + idEndereco);

        String obsAssinaturaTela = "" ;

        //codificar obs
        try {

            obsAssinaturaTela = URLEncoder.encode("Assinado tela", "utf-8");

        } catch (UnsupportedEncodingException e) {

            // If encoding fails, the note is sent unencoded.
            obsAssinaturaTela = "Assinado tela";

            Log.i(TAG,"erro = "+e); }

        ControllerEntrega cd = new ControllerEntrega(contexto);
        // On success the list screen opens and this one finishes; on failure an error dialog asks
        // the courier to retry.
        if (cd.entregarEntregaEndereco(idServico, idEndereco, obsAssinaturaTela, String.valueOf(la), String.valueOf(lo))) {

            toast("Endereço finalizado com sucesso!");

            Intent mostrarEntregas = new Intent(getBaseContext(), ListarEntregas.class);
            startActivity(mostrarEntregas);
            finish();


        } else {

            mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");

        }

    }

    //------------------   ASSINATURA SALVA FIM    -------------------\\

    public void toast(String a) {
        Toast toast = Toast.makeText(getApplicationContext(),
                a, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Arrival confirmation. Ids are stored in fields for the listener; "Sim" is the negative
     * button and "Fechar" just closes the dialog.
     */
    public void mensagemSemExibirConfirmacaoChegouEndereco(String titulo, String mensagem, final String idServico, final String idEndereco) {

        this.idServico = idServico;
        this.idEndereco = idEndereco;

        AlertDialog.Builder confirmacao = new AlertDialog.Builder(this, R.style.caixaDialogo);
        confirmacao.setTitle(titulo);
        confirmacao.setMessage(mensagem);

        confirmacao.setNeutralButton("Fechar", null);

        confirmacao.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                ControllerEntrega cd = new ControllerEntrega(contexto);

                String lat = String.valueOf(la);
                String log = String.valueOf(lo);

                // Sends the arrival with the la/lo from chegouEndereco; on success this screen
                // restarts itself so the rows are read again.
                if (cd.chegouEndereco(EntregarEntrega.this.idServico, EntregarEntrega.this.idEndereco, lat, log)) {
                    toast("Entrega "+EntregarEntrega.this.idServico+" informou que chegou com sucesso!");

                    Intent mostrarEntregas = new Intent(getBaseContext(), EntregarEntrega.class);
                    startActivity(mostrarEntregas);
                    finish();

                } else {
                    mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");
                }


            }
        });

        // Any exception from show is discarded, so the caller continues without a dialog.
        try {
            confirmacao.show();
        } catch (Exception e) {
        }

    }

    /**
     * Delivery confirmation with a text field for an observation; "Sim" (negative button)
     * validates and records the delivery, "Não" closes the dialog.
     */
    public void mensagemExibirConfirmacao(String titulo, String mensagem, final String idServico, final String idEndereco) {

        this.idServico = idServico;
        this.idEndereco = idEndereco;

        AlertDialog.Builder confirmacao = new AlertDialog.Builder(this, R.style.caixaDialogo);
        confirmacao.setTitle(titulo);
        confirmacao.setMessage(mensagem);

        final EditText input = new EditText(this);
        input.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        confirmacao.setView(input);

        //neutro
        confirmacao.setNeutralButton("Não", null);

        confirmacao.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String editTextInput = input.getText().toString();

                Log.d("ce","  obs = "+editTextInput);

                //verificar quem esta entregando
                ComQuemEstaEntregando cqee = new ComQuemEstaEntregando();
                //Verificar se é obrigatório informar obs
                String verificarTipo = cqee.nomePessoaObrigatorio(contexto);

                String nomeObrigatorio = "";

                //se for obrigatório obs
                if("O".equals(verificarTipo)) {
                    nomeObrigatorio = "S";
                }

                Log.i("ce","obsobrigatorio = "+nomeObrigatorio);

                if("".equals(editTextInput)){
                    Log.i("ce","entou no vazio = "+editTextInput);
                    if("S".equals(nomeObrigatorio)){
                        nomeObrigatorio = "I";
                    }

                }


                //se for obrigatório e não preencher obs
                if("I".equals(nomeObrigatorio)){
                    toast("Precisa informar nome da pessoa que você contactou");

                }else{

                    if (editTextInput == null) {
                        editTextInput = "0";

                    }

                    // An empty observation is sent as "0", so the value passed on is never empty.
                    if ("".equals(editTextInput)) {
                        editTextInput = "0";
                    }

                    //codificar obs
                    try {

                        // The note is URL-encoded before storage, e.g. "Ana Souza" becomes
                        // "Ana+Souza"; if encoding fails the raw text is kept.
                        editTextInput = URLEncoder.encode(editTextInput, "utf-8");

                    } catch (UnsupportedEncodingException e) {

                        Log.i("ce","erro = "+e); }

                    ControllerEntrega cd = new ControllerEntrega(contexto);

                    String lat = String.valueOf(la);
                    String log = String.valueOf(lo);

                    // On success the list screen opens and this one finishes; otherwise an error
                    // dialog asks for a retry.
                    if (cd.entregarEntregaEndereco(EntregarEntrega.this.idServico, EntregarEntrega.this.idEndereco, editTextInput, lat, log)) {
                        toast("Entregue com sucesso!");

                        Intent mostrarEntregas = new Intent(getBaseContext(), ListarEntregas.class);
                        startActivity(mostrarEntregas);
                        finish();

                    } else {
                        mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");
                    }

                }


            }
        });

        try {
            confirmacao.show();
        } catch (Exception e) {
        }

    }

    //mensagem simples
    public void mensagemExibirOk(String titulo, String mensagem) {

        AlertDialog.Builder msgSimples = new AlertDialog.Builder(this, R.style.caixaDialogo);
        msgSimples.setTitle(titulo);
        msgSimples.setMessage(mensagem);

        //neutro
        msgSimples.setNeutralButton("OK", null);

        try {
            msgSimples.show();

        } catch (Exception e) {
        }

    }


    //-----------LOCALIZAÇÃO ATUAL----------------------INICIO
    @Override
    protected void onResume() {
        super.onResume();

        // googleLocation is null when GPS was off in onCreate, so updates start only if it was
        // created.
        if (googleLocation != null) {
            googleLocation.startLocationUpdates();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the updates started in onResume while the screen is not visible.
        if (googleLocation != null) {
            googleLocation.stopLocationUpdates();
        }

    }


    /**
     * Creates the GoogleLocation helper; both callbacks write the position as text under latAtual
     * and logAtual in PREFS_PRIVATE.
     */
    private void updateLocation(Context context,final Activity activity) {
        googleLocation = new GoogleLocation(context,activity, new LocationUpdateListener() {

            @Override
            public void updateLocation(final Location location) {

                if(location != null) {

                    Log.i(TAG, "updateLocation LA" + location.getLatitude() + " LO" + location.getLongitude());

                    // These locals shadow the la/lo fields, so location updates reach only shared
                    // preferences, not the values the button handlers use.
                    double la = location.getLatitude();
                    double lo = location.getLongitude();

                    SharedPreferences p = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
                    SharedPreferences.Editor editor = p.edit();
                    editor.putString("latAtual", String.valueOf(la));
                    editor.putString("logAtual", String.valueOf(lo));
                    // apply writes the preferences asynchronously, so the callback does not wait
                    // for disk.
                    editor.apply();
                }

            }

            @Override
            public void lastLocation(final Location location) {

                if(location != null) {

                    Log.i(TAG, "lastLocation LA" + location.getLatitude() + " LO" + location.getLongitude());

                    // The last known position, when present, is saved under the same keys, so a
                    // later update overwrites it.
                    double la = location.getLatitude();
                    double lo = location.getLongitude();

                    SharedPreferences p = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
                    SharedPreferences.Editor editor = p.edit();
                    editor.putString("latAtual", String.valueOf(la));
                    editor.putString("logAtual", String.valueOf(lo));
                    editor.apply();
                }
            }

        });

    }

    //-----------LOCALIZAÇÃO ATUAL----------------------FIM


}
