/*
 * Shows the courier's pending pickups inside a WebView loaded from a bundled HTML page, and turns
 * the page's button presses into Android actions: arrival, pickup, signature, photo protocol, maps
 * and dialer. Action handlers get an "idServico_idEndereco" string and check that GPS is on. They
 * then fill la/lo from PegarLocalizacao, or from PegarLocalizacaoProvedor when that is still 0,
 * and ask ControleConfiguracaoApp whether the location allows the step. Confirmation dialogs then
 * call ControllerEntrega and move to another screen. The delivery list is pushed into the page
 * only after both onCreate and the page's load callback have run, coordinated through
 * saberSePodeMostrarDadosTela.
 */
package com.zenmevik.motoboy.exibirEntregaTela;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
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
import com.zenmevik.configuracao.BotaoChegueiEndereco;
import com.zenmevik.configuracao.ComQuemEstaColetando;
import com.zenmevik.configuracao.NomeBotao;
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

import org.json.JSONObject;

public class ColetarEntrega extends Activity {

    private static final String TAG = "ce";
    Button btVoltar;
    Context contexto;
    /**
     * Concatenation of the markup CriaLayout produced for every pending delivery; stays null when
     * the query returns nothing, and carregarDadosTela then sends the text "null" because
     * String.valueOf(Object) turns null into that word.
     */
    String dadosEntrega;
    WebView webView;
    /**
     * Written by the three dialog builders just before a dialog is shown and read by their click
     * listeners, so a click always acts on the ids stored by the most recent builder call.
     */
    String idServico;
    String idEndereco;
    /**
     * Latitude and longitude captured by the last action handler; 0 is treated as "no fix yet",
     * and the value is later turned into text and sent with the pickup, arrival or photo.
     */
    Double la;
    Double lo;
    /**
     * Two-party handshake flag: starts as "", the first of onCreate or metodoOuveSeCarregouPagina
     * to run sets it to "S", and the second one sees "S" and loads the data into the page.
     */
    String saberSePodeMostrarDadosTela = "";
    private JsHandler jsHandler;
    private GoogleLocation googleLocation;

    /**
     * GPS provider state read once in onCreate; it only decides whether continuous location
     * updates are started.
     */
    private boolean enabled;
    private LocationManager locationManager;

    /**
     * Name of the private SharedPreferences file where updateLocation stores the latest
     * coordinates.
     */
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dados_entrega);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // When GPS is off at creation, googleLocation stays null and onPause/onResume skip start
        // and stop of updates for the whole life of this instance.
        if (enabled) {
            updateLocation(getApplicationContext(), this);
        }

        Log.d(TAG, "coletar chegou ");
        btVoltar = findViewById(R.id.btVoltar);
        Log.d(TAG, "coletar chegou 2");
        // Back opens the delivery list and finishes this activity, so pressing back from the list
        // does not return here.
        btVoltar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mostrarEntregas = new Intent(getBaseContext(), ListarEntregas.class);
                startActivity(mostrarEntregas);
                finish();
            }
        });
        /* notificaçao para pegar dados que vem pela mensagem */
        Intent requestIntent = getIntent();
        String msg = requestIntent.getStringExtra("mensagem_servico");
        Log.d("li", " dados recebidos =  " + msg);
        // A non-null "mensagem_servico" means the screen was opened from a notification; that
        // notification is cancelled using the int extra named "notificarionId" (key spelled as it
        // stands), which defaults to 0 when absent.
        if (msg != null) {
            Log.d("li", "cancelar notificação ");
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(getIntent().getExtras().getInt("notificarionId"));
            Log.i("li", "cancelou id = " + getIntent().getExtras().getInt("notificarionId"));
            String entrega_urgente = requestIntent.getStringExtra("mensagem_urgente");
            Log.d("li", "entrega urgente = " + entrega_urgente);
            Log.d("li", " entrega urgente =  " + entrega_urgente);
            // "S" shows a fixed urgent-delivery alert, "alerta" shows the received message as a
            // reminder, and any other value (including null) shows no dialog.
            if ("S".equals(entrega_urgente)) {
                mensagemExibirOk("Atenção!", "\n\nEntrega urgente");
            } else if ("alerta".equals(entrega_urgente)) {
                mensagemExibirOk("Lembrete", msg);
            }
        }

        Log.d(TAG, "coletar chegou 3");

        // JavaScript is enabled and this activity is exposed as "chaveColetarEntrega" before
        // loadUrl, so the page can call every @JavascriptInterface method below once it loads.
        webView = findViewById(R.id.webViewEntrega); //open webview from layout xml file
        webView.setWebViewClient(new WebviewClient(this));
        webView.getSettings().setJavaScriptEnabled(true); //use javascript on webpage

        webView.addJavascriptInterface(this, "chaveColetarEntrega");// chave = var dos html de quem vai receber o metodo da classe
        // JsHandler wraps the same WebView and is the path used here to run script and open URLs
        // in the page.
        jsHandler = new JsHandler(this, webView);
        webView.loadUrl("file:///android_asset/www/cadastrar.html");

        Log.d(TAG, "coletar chegou 4");
        List<ServicoXml> dadosServico = new ArrayList<ServicoXml>();
        ControllerEntrega ce = new ControllerEntrega(this);
        // Passes the filter text "statusApp is null" to the data layer to get the deliveries still
        // to be handled.
        dadosServico = ce.buscarDadosEntrega("statusApp is null");

        // acrec only separates the first item (assignment) from later ones (append); for
        // deliveries A, B and C the result is A+B+C in query order.
        int acrec = 0;
        String aux = "";
        for (ServicoXml servico : dadosServico) {
            Log.i(TAG, "buscou dados da entrega id = " + servico.getId());
            CriaLayout criarLayout = new CriaLayout(this);
            aux = criarLayout.exibeEntregaTela(servico, "coletar");
            Log.d(TAG, "aux = " + aux);

            if (acrec > 0) {
                dadosEntrega += aux;
                Log.d(TAG, "tem mais entrega acrescentando ");
            } else {
                dadosEntrega = aux;
                Log.d(TAG, "tem somente uma " + dadosEntrega);
            }
            acrec++;
        }

        Log.d(TAG, "dadosEntrega = " + dadosEntrega);
        Log.i(TAG, "saber se pode exibir na tela oncreate = " + saberSePodeMostrarDadosTela);
        // If the page already reported it finished loading, the data goes in now; otherwise the
        // flag is set so the page callback does it.
        if ("S".equals(saberSePodeMostrarDadosTela)) {
            Log.i(TAG, "carregou pelo onCreate ");
            carregarDadosTela();
        } else {
            Log.i(TAG, "aguardar o ouvinte ");
            saberSePodeMostrarDadosTela = "S";

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Location updates stop while the screen is in the background and restart in onResume.
        super.onPause();
        if (googleLocation != null) {
            googleLocation.stopLocationUpdates();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (googleLocation != null) {
            googleLocation.startLocationUpdates();
        }
    }


    /**
     * Runs script on the UI thread because WebView must be used from it while bridge methods
     * arrive on another thread; from API 19 evaluateJavascript is used with no result callback,
     * earlier versions load the text as a "javascript:" URL.
     */
    public void execJavaScript(final String javaScript) {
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
     * Loads any URL in the page, also posted to the UI thread for the same thread rule.
     */
    public void execWebUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void metodoActivity(String json) {
        Log.i(TAG, "dados do formulario " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String nome = jsonObject.getString("param_nome");
            jsHandler.javaFnCall("javascript:metodoWebView(" + literalJs(json) + ");");
            toast("nome recebido = " + nome);
        } catch (Exception e) {
            Log.e(TAG, "erro " + e.getMessage());
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void metodoOuveSeCarregouPagina(String mensagem_carregou) {// chamado pela pagina quando terminou de carregar
        Log.i(TAG, "saber se pode exibir na tela ouvinte = " + saberSePodeMostrarDadosTela);
        if ("S".equals(saberSePodeMostrarDadosTela)) {
            Log.i(TAG, "carregou pelo ouvinte ");
            carregarDadosTela();
        } else {
            Log.i(TAG, "aguardar o onCreate ");
            saberSePodeMostrarDadosTela = "S";

        }
    }

    /**
     * Sets the page header text, then passes the whole delivery markup as one JavaScript string
     * literal built by literalJs so quotes and line breaks cannot break the call.
     */
    public void carregarDadosTela() {
        String aux = "Para você executar";
        jsHandler.javaFnCall("javascript:msgTopoPagina('" + aux + "');");
        jsHandler.javaFnCall("javascript:metodoWebViewLaLo(" + literalJs(String.valueOf(dadosEntrega)) + ");");
    }

    /**
     * JSONObject.quote adds surrounding quotes and escapes quotes, backslashes and control
     * characters, e.g. ab"c becomes "ab\"c"; U+2028 and U+2029 are escaped as well, since JSON
     * allows them raw but older JavaScript string literals do not.
     */
    public static String literalJs(String valor) {
        return JSONObject.quote(valor).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void abrirMaps(String acao) {
        Log.i("mp", "apertou o botão acao = " + acao + " ponto ");
        String geoMap = "geo:0,0?q=" + acao;
        Intent gmmIntentUri = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(geoMap));
        startActivity(Intent.createChooser(gmmIntentUri, ""));
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void abrirTel(String acao) {
        Log.i(TAG, "apertou o botão abrir telefone numero = " + acao);
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(acao));
        startActivity(callIntent);
    }


    @SuppressWarnings("unused")
    @JavascriptInterface
    public void chegouEndereco(String idServicoEnderecoRecebido) {

        Log.i(TAG, "apertou botão chegou = " + idServicoEnderecoRecebido);
        String[] dadosSeparados = idServicoEnderecoRecebido.split("_");
        Log.i(TAG, "idServico = " + dadosSeparados[0]);
        Log.i(TAG, "idEndereco = " + dadosSeparados[1]);
        // contexto is set here and in the other handlers; the dialog listeners and
        // recebeOkAssinaturaSalva use it, so one of these handlers must have run first.
        contexto = this;
        ControleEnderecoEntrega ctEnderecoEntrega = new ControleEnderecoEntrega(contexto);
        String enderecoSelecionado = ctEnderecoEntrega.buscarEnderecoPeloId(dadosSeparados[1], dadosSeparados[0]);
        Gps gps = new Gps(contexto);
        //Chama metodo pra ver se o gps esta ligado
        boolean verificar = gps.gpsStatus();
        if (verificar) {
            la = PegarLocalizacao.LA;
            lo = PegarLocalizacao.LO;
            Log.i("cf", "coletarEntrega =  " + la + " lo " + lo);
            Log.i("msg", "la e lo  " + la + " lo " + lo);
            String sugerirMsg = "";
            String mensagemRetorno = "";

            String dados[] = new String[3];
            ControleConfiguracaoApp cfa = new ControleConfiguracaoApp(contexto);
            dados[0] = "";
            dados[1] = "";
            dados[2] = "";
            // Asks the configuration check with action "cheguei"; here the check runs before any
            // fallback location lookup, unlike the pickup, signature and photo handlers.
            dados = cfa.testarConfiguracaoComLocalizacaoUsuario(dadosSeparados[1], dadosSeparados[0], "cheguei");
            /*dados[0] - aqui vem a mensagem
            dados[1] - > contador de acessos
                dados[2]  S->ok N- impedir Not- notifica porem ok
        */
            mensagemRetorno = dados[0];
            Log.d("cf", "mensagem de retorno = " + mensagemRetorno + " ret2 " + dados[2]);
            // "N" blocks the step and only shows the reason; any other value goes on to the
            // location check below.
            if ("N".equals(dados[2])) {
                Log.d("cf", "não pode proseguir, impedido");
                mensagemExibirOk("Ops", dados[0]);
            } else {
                Log.d("cf", "Pode proseguir...");
                // With no fix from PegarLocalizacao the provider lookup is tried; if that also
                // gives 0 the user only gets a wait message and no dialog, and the dialog title
                // differs ("Confirma" vs "Confirma que chegou") depending on which source gave the
                // fix.
                if (la == 0) {
                    PegarLocalizacaoProvedor pgProv = new PegarLocalizacaoProvedor(contexto);
                    pgProv.pegarLaLoProvedor();
                    la = PegarLocalizacaoProvedor.LA;
                    lo = PegarLocalizacaoProvedor.LO;
                    if (la == 0) {
                        toast("Favor aguardar o gps atualizar");
                    } else {
                        sugerirMsg = "Confirma";
                        mensagemSemExibirConfirmacaoChegouEndereco(sugerirMsg, enderecoSelecionado + " ", dadosSeparados[0], dadosSeparados[1]);
                    }
                } else {
                    sugerirMsg = "Confirma que chegou";
                    mensagemSemExibirConfirmacaoChegouEndereco(sugerirMsg, enderecoSelecionado + " ", dadosSeparados[0], dadosSeparados[1]);
                }
                // "Not" lets the arrival go ahead but also opens a warning dialog with the check's
                // message beside the confirmation.
                if ("Not".equals(dados[2])) {
                    Log.d("cf", "pode mas notificar, porque está fora do raio permitido");
                    mensagemExibirOk("Ops", dados[0]);
                }
            }
        } else {
            toast("Precisa ligar o gps");
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void coletarEntrega(String idServicoEnderecoRecebido) {

        Log.i(TAG, "apertou botão coletar = " + idServicoEnderecoRecebido);
        String[] dadosSeparados = idServicoEnderecoRecebido.split("_");
        Log.i(TAG, "idServico = " + dadosSeparados[0]);
        Log.i(TAG, "idEndereco = " + dadosSeparados[1]);
        contexto = this;
        ControleEnderecoEntrega ctEnderecoEntrega = new ControleEnderecoEntrega(contexto);
        String enderecoSelecionado = ctEnderecoEntrega.buscarEnderecoPeloId(dadosSeparados[1], dadosSeparados[0]);
        Gps gps = new Gps(contexto);
        //Chama metodo pra ver se o gps esta ligado
        boolean verificar = gps.gpsStatus();
        if (verificar) {
            la = PegarLocalizacao.LA;
            lo = PegarLocalizacao.LO;
            // The dialog title comes from the configured pickup button name.
            NomeBotao nbCol = new NomeBotao(contexto);
            String nomeBt = nbCol.getBotaoColetar();
            String suporteProximidade = "N";
            // Fix fallback: PegarLocalizacao first, then PegarLocalizacaoProvedor;
            // suporteProximidade becomes "S" only when one of them gives a non-zero latitude.
            if (la == 0) {
                PegarLocalizacaoProvedor pgProv = new PegarLocalizacaoProvedor(contexto);
                pgProv.pegarLaLoProvedor();
                la = PegarLocalizacaoProvedor.LA;
                lo = PegarLocalizacaoProvedor.LO;
                if (la == 0) {
                    toast("Favor aguardar o gps atualizar");
                } else {
                    suporteProximidade = "S";
                }
            } else {
                suporteProximidade = "S";
            }

            String mensagemRetorno = "";
            //Verificar a configuração com a localização do usuário
            if ("S".equals(suporteProximidade)) {
                String dados[] = new String[3];
                ControleConfiguracaoApp cfa = new ControleConfiguracaoApp(contexto);
                dados[0] = "";
                dados[1] = "";
                dados[2] = "";
                dados = cfa.testarConfiguracaoComLocalizacaoUsuario(dadosSeparados[1], dadosSeparados[0], "finalizar");
            /*dados[0] - aqui vem a mensagem
                dados[1] - > contador de acessos
                    dados[2]  S->ok N- impedir Not- notifica porem ok
            */
                mensagemRetorno = dados[0];
                Log.d("cf", "mensagem de retorno = " + mensagemRetorno + " ret2 " + dados[2]);
                if ("N".equals(dados[2])) {
                    Log.d("cf", "não pode proseguir, impedido");
                    mensagemExibirOk("Ops", dados[0]);
                } else {
                    Log.d("cf", "Pode proseguir...");
                    // Opens the Sim/Não dialog whose "Sim" performs the pickup, using the ids and
                    // la/lo stored now.
                    mensagemSemExibirConfirmacao(nomeBt, enderecoSelecionado + "\n Confirma?", dadosSeparados[0], dadosSeparados[1]);
                }
            }
        } else {
            toast("Precisa ligar o gps");
        }

    }


    @SuppressWarnings("unused")
    @JavascriptInterface
    public void assinatura(String idServicoEnderecoRecebido) {

        Log.i(TAG, "apertou botão assinatura = " + idServicoEnderecoRecebido);
        String[] dadosSeparados = idServicoEnderecoRecebido.split("_");
        Log.i(TAG, "idServico = " + dadosSeparados[0]);
        Log.i(TAG, "idEndereco = " + dadosSeparados[1]);
        contexto = this;
        ControleEnderecoEntrega ctEnderecoEntrega = new ControleEnderecoEntrega(contexto);
        String enderecoSelecionado = ctEnderecoEntrega.buscarEnderecoPeloId(dadosSeparados[1], dadosSeparados[0]);
        Gps gps = new Gps(contexto);
        //Chama metodo pra ver se o gps esta ligado
        boolean verificar = gps.gpsStatus();
        String suporteProximidade = "N";
        if (verificar) {
            la = PegarLocalizacao.LA;
            lo = PegarLocalizacao.LO;
            if (la == 0) {
                PegarLocalizacaoProvedor pgProv = new PegarLocalizacaoProvedor(contexto);
                pgProv.pegarLaLoProvedor();
                la = PegarLocalizacaoProvedor.LA;
                lo = PegarLocalizacaoProvedor.LO;
                if (la == 0) {
                    toast("Favor aguardar o gps atualizar");
                } else {
                    suporteProximidade = "S";
                }
            } else {
                suporteProximidade = "S";
            }
            if ("S".equals(suporteProximidade)) {
                String mensagemRetorno = "";
                String dados[] = new String[3];
                ControleConfiguracaoApp cfa = new ControleConfiguracaoApp(contexto);
                dados[0] = "";
                dados[1] = "";
                dados[2] = "";
                dados = cfa.testarConfiguracaoComLocalizacaoUsuario(dadosSeparados[1], dadosSeparados[0], "finalizar");
            /*dados[0] - aqui vem a mensagem
            dados[1] - > contador de acessos
                dados[2]  S->ok N- impedir Not- notifica porem ok
        */
                mensagemRetorno = dados[0];
                Log.d("cf", "mensagem de retorno = " + mensagemRetorno + " ret2 " + dados[2]);
                if ("N".equals(dados[2])) {
                    suporteProximidade = "N";
                    Log.d("cf", "não pode proseguir, impedido");
                    mensagemExibirOk("Ops", dados[0]);
                } else {
                    Log.d("cf", "Pode proseguir...");
                }
            }

            if ("S".equals(suporteProximidade)) {
                // Both toasts are queued and shown one after the other.
                toast("Aguarde...");
                toast("Abrindo editor...");
                Url url = new Url();
                String urlWeb = url.getAssinatura();
                Log.i(TAG, "url assinatura= " + urlWeb);
                // Ids are appended as query parameters without encoding, e.g.
                // base?idServico=123&idEndereco=45, and the page is sent to that URL.
                urlWeb += "?idServico=" + dadosSeparados[0] + "&idEndereco=" + dadosSeparados[1];
                Log.i(TAG, "url assinatura= " + urlWeb);
                jsHandler.javaUrlCall(urlWeb);
            }
        } else {
            toast("Precisa ligar o gps");
        }

    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void protocoloFoto(String idServicoEnderecoRecebido) {

        Log.i(TAG, "apertou botão protocolo = " + idServicoEnderecoRecebido);
        String[] dadosSeparados = idServicoEnderecoRecebido.split("_");
        Log.i(TAG, "idServico = " + dadosSeparados[0]);
        Log.i(TAG, "idEndereco = " + dadosSeparados[1]);
        String idServico = dadosSeparados[0];
        String idEndereco = dadosSeparados[1];
        contexto = this;
        ControleEnderecoEntrega ctEnderecoEntrega = new ControleEnderecoEntrega(contexto);
        String enderecoSelecionado = ctEnderecoEntrega.buscarEnderecoPeloId(dadosSeparados[1], dadosSeparados[0]);
        Gps gps = new Gps(contexto);
        //Chama metodo pra ver se o gps esta ligado
        boolean verificar = gps.gpsStatus();
        String suporteProximidade = "N";
        if (verificar) {
            la = PegarLocalizacao.LA;
            lo = PegarLocalizacao.LO;
            if (la == 0) {
                PegarLocalizacaoProvedor pgProv = new PegarLocalizacaoProvedor(contexto);
                pgProv.pegarLaLoProvedor();
                la = PegarLocalizacaoProvedor.LA;
                lo = PegarLocalizacaoProvedor.LO;
                if (la == 0) {
                    toast("Favor aguardar o gps atualizar");
                } else {
                    suporteProximidade = "S";
                }
            } else {
                suporteProximidade = "S";
            }
            if (suporteProximidade == "S") {
                String mensagemRetorno = "";
                String dados[] = new String[3];
                ControleConfiguracaoApp cfa = new ControleConfiguracaoApp(contexto);
                dados[0] = "";
                dados[1] = "";
                dados[2] = "";
                dados = cfa.testarConfiguracaoComLocalizacaoUsuario(dadosSeparados[1], dadosSeparados[0], "finalizar");
            /*dados[0] - aqui vem a mensagem
            dados[1] - > contador de acessos
                dados[2]  S->ok N- impedir Not- notifica porem ok
        */
                mensagemRetorno = dados[0];
                Log.d("cf", "mensagem de retorno = " + mensagemRetorno + " ret2 " + dados[2]);
                if ("N".equals(dados[2])) {
                    suporteProximidade = "N";
                    Log.d("cf", "não pode proseguir, impedido");
                    mensagemExibirOk("Ops", dados[0]);
                } else {
                    Log.d("cf", "Pode proseguir...");
                }
            }

            if ("S".equals(suporteProximidade)) {
                toast("Abrindo a câmera...");
                // String.valueOf on the Double gives decimal text such as "-23.55".
                String laTexto = String.valueOf(la);
                String loTexto = String.valueOf(lo);

                Intent protocolofoto = new Intent(this, FotoProtocolo.class);
                protocolofoto.putExtra("idServico", idServico);
                protocolofoto.putExtra("idEndereco", idEndereco);
                protocolofoto.putExtra("obs", "Protocolo");
                protocolofoto.putExtra("la", laTexto);
                protocolofoto.putExtra("lo", loTexto);
                protocolofoto.putExtra("identificador", "C");
                startActivity(protocolofoto);
                finish();
            }
        } else {
            toast("Precisa ligar o gps");
        }

    }


    @SuppressWarnings("unused")
    @JavascriptInterface
    public void recebeOkAssinaturaSalva(String caminhoAssinatura, String idServicoRecebido, String idEnderecoRecebido) {

        String idServico = idServicoRecebido.trim();
        String idEndereco = idEnderecoRecebido.trim();
        Log.i(TAG, "imagem salva com sucesso = " + caminhoAssinatura + " idS = " + idServico + " idE " + idEndereco);
        ControllerEntrega cs = new ControllerEntrega(contexto);
        String laTexto = String.valueOf(la);
        String loTexto = String.valueOf(lo);
        String xObservacao = "Assinado tela";
        boolean coletou;
        try {
            // URLEncoder turns the fixed observation into "Assinado+tela", spaces becoming "+".
            xObservacao = URLEncoder.encode(xObservacao, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.i(TAG, "erro = " + e);
        }
        Log.i(TAG, "obs = " + xObservacao + " lo = " + loTexto + " la " + laTexto);
        BotaoChegueiEndereco botaoCheguei = new BotaoChegueiEndereco(contexto);
        String exibirBotaoCheguei = botaoCheguei.getBotaoChegueiEndereco();
        // When the "cheguei" button setting is "S" the pickup is recorded through the variant for
        // that setting, otherwise through the plain pickup call.
        if ("S".equals(exibirBotaoCheguei)) {
            coletou = cs.coletarEntregaExibirBotaoCheguei(idServico, idEndereco, xObservacao, laTexto, loTexto);
        } else {
            coletou = cs.coletarEntrega(idServico, idEndereco, xObservacao, laTexto, loTexto);
        }

        // Success returns to the delivery list and finishes; failure keeps the user here with an
        // error dialog so the step can be repeated.
        if (coletou) {
            toast("Entrega " + idServico + " coletada com sucesso!");
            Intent mostrarEntregas = new Intent(getBaseContext(), ListarEntregas.class);
            startActivity(mostrarEntregas);
            finish();
        } else {
            mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");
        }

    }

    /**
     * Uses the application context and long duration so the message outlives a finish() that
     * follows it.
     */
    public void toast(String mens) {
        Context context = getApplicationContext();
        CharSequence text = mens;
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    /**
     * Pickup dialog with a free-text observation: "Fechar" just closes, "Coletar" records the
     * pickup with the plain call only, ignoring the "cheguei" button setting.
     */
    public void mensagemExibirConfirmacao(String titulo, String mensagem, final String idServico1, final String idEndereco1) {
        idServico = idServico1;
        idEndereco = idEndereco1;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ColetarEntrega.this, R.style.caixaDialogo);
        alertDialog.setTitle(titulo);
        // Setting Dialog Message
        alertDialog.setMessage(mensagem);
        final EditText input = new EditText(ColetarEntrega.this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0.0f
        );
        input.setLayoutParams(lp);
        alertDialog.setView(input);
        alertDialog.setNeutralButton("Fechar", null);
        alertDialog.setNegativeButton("Coletar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String xObservacao = input.getText().toString();
                Log.d("ce", "  obs = " + xObservacao);
                if (xObservacao == null) {
                    xObservacao = "0";
                }
                // An empty observation is stored as "0"; non-empty text is URL-encoded, e.g. "João
                // Silva" becomes "Jo%C3%A3o+Silva".
                if ("".equals(xObservacao)) {
                    xObservacao = "0";
                }
                try {
                    xObservacao = URLEncoder.encode(xObservacao, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Log.i(TAG, "erro = " + e);

                }
                ControllerEntrega cs = new ControllerEntrega(contexto);
                String laTexto = String.valueOf(la);
                String loTexto = String.valueOf(lo);
                // ids come from the fields set at the top of this method, not from the final
                // parameters.
                boolean coletou = cs.coletarEntrega(idServico, idEndereco, xObservacao, laTexto, loTexto);
                if (coletou) {
                    toast("Entrega " + idServico + " coletada com sucesso!");
                    Intent mostrarEntregas = new Intent(getBaseContext(), ListarEntregas.class);
                    startActivity(mostrarEntregas);
                    finish();
                } else {
                    mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");
                }
            }
        });

        try {
            alertDialog.show();
        } catch (Exception e) {
            // WindowManager$BadTokenException will be caught and the app would not display
            // the 'Force Close' message
        }
    }

    /**
     * Pickup confirmation with an observation box ("Sim"/"Não"); it also enforces the setting that
     * the name of the person handing over the package is required.
     */
    public void mensagemSemExibirConfirmacao(String titulo, String mensagem, final String idServico1, final String idEndereco1) {
        idServico = idServico1;
        idEndereco = idEndereco1;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ColetarEntrega.this, R.style.caixaDialogo);
        alertDialog.setTitle(titulo);
        // Setting Dialog Message
        alertDialog.setMessage(mensagem);
        final EditText input = new EditText(ColetarEntrega.this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0.0f
        );
        input.setLayoutParams(lp);
        alertDialog.setView(input);
        alertDialog.setNeutralButton("Não", null);
        alertDialog.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String xObservacao = input.getText().toString();
                Log.d(TAG, "  obs = " + xObservacao);
                String obstrigatorio = "";

                ComQuemEstaColetando comColetar = new ComQuemEstaColetando();
                String obsObrigatorio = comColetar.nomePessoaColetandoObrigatorio(contexto);
                // Only the value "O" marks the name as required.
                if ("O".equals(obsObrigatorio)) {
                    obstrigatorio = "S";
                }

                Log.i(TAG, "obsobrigatorio = " + obstrigatorio);

                // Trace: setting "O" and empty box gives "S" then "I", so only a toast appears and
                // the dialog closes with nothing saved; setting not "O" and empty box saves "0".
                // Whitespace-only text is not empty, so it passes.
                if ("".equals(xObservacao)) {
                    Log.i(TAG, "entou no vazio = " + xObservacao);
                    if ("S".equals(obstrigatorio)) {
                        obstrigatorio = "I"; //setar que e impeditivo para nao permitir coletar o pedido...
                    }
                }
                if ("I".equals(obstrigatorio)) {
                    toast("Precisa informar com quem esta coletando");
                } else {
                    if (xObservacao == null) {
                        xObservacao = "0";
                    }
                    if ("".equals(xObservacao)) {
                        xObservacao = "0";
                    }
                    try {
                        xObservacao = URLEncoder.encode(xObservacao, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        Log.i(TAG, "erro = " + e);
                    }
                    Log.i(TAG, "erro = " + xObservacao);

                    ControllerEntrega cs = new ControllerEntrega(contexto);
                    String laTexto = String.valueOf(la);
                    String loTexto = String.valueOf(lo);
                    BotaoChegueiEndereco botaoCheguei = new BotaoChegueiEndereco(contexto);
                    String exibirBotaoCheguei = botaoCheguei.getBotaoChegueiEndereco();
                    boolean coletou;
                    // Same routing as recebeOkAssinaturaSalva: the "cheguei" button setting
                    // chooses which pickup call records the data.
                    if ("S".equals(exibirBotaoCheguei)) {
                        coletou = cs.coletarEntregaExibirBotaoCheguei(idServico, idEndereco, xObservacao, laTexto, loTexto);
                    } else {
                        coletou = cs.coletarEntrega(idServico, idEndereco, xObservacao, laTexto, loTexto);
                    }
                    if (coletou) {
                        toast("Entrega " + idServico + " coletada com sucesso!");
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
            alertDialog.show();
        } catch (Exception e) {
            // WindowManager$BadTokenException will be caught and the app would not display
            // the 'Force Close' message
        }
    }

    /**
     * Arrival confirmation with no input: "Fechar" closes, "Sim" records the arrival with the
     * stored ids and la/lo.
     */
    public void mensagemSemExibirConfirmacaoChegouEndereco(String titulo, String mensagem, final String idServico1, final String idEndereco1) {
        idServico = idServico1;
        idEndereco = idEndereco1;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ColetarEntrega.this, R.style.caixaDialogo);
        alertDialog.setTitle(titulo);
        // Setting Dialog Message
        alertDialog.setMessage(mensagem);

        alertDialog.setNeutralButton("Fechar", null);
        alertDialog.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                ControllerEntrega cs = new ControllerEntrega(contexto);
                String laTexto = String.valueOf(la);
                String loTexto = String.valueOf(lo);
                boolean coletou = cs.chegouEndereco(idServico, idEndereco, laTexto, loTexto);
                // On success this screen is started again and the current instance finished, so
                // the delivery list is rebuilt from the data layer.
                if (coletou) {
                    toast("Entrega " + idServico + " informou que chegou com sucesso!");
                    Intent mostrarEntregas = new Intent(getBaseContext(), ColetarEntrega.class);
                    startActivity(mostrarEntregas);
                    finish();
                } else {
                    mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");
                }
            }
        });

        // Any exception from show() is dropped, so no dialog appears in that case.
        try {
            alertDialog.show();
        } catch (Exception e) {

        }
    }

    /*****
     * DECLARAÇÃO DAS FUNÇOOS COM PARAMETROS
     *****/
    public void mensagemExibirOk(String titulo, String mensagem) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ColetarEntrega.this, R.style.caixaDialogo);
        alertDialog.setTitle(titulo);
        // Setting Dialog Message
        alertDialog.setMessage(mensagem);
        // Setting Neutral "OK" Button
        alertDialog.setNeutralButton("OK", null);

        try {
            alertDialog.show();
        } catch (Exception e) {
            // WindowManager$BadTokenException will be caught and the app would not display
            // the 'Force Close' message
        }
    }


    /**
     * Builds the GoogleLocation client with a listener; both callbacks write the same two keys, so
     * whichever of the latest update or the last known location arrives later is what is kept.
     */
    private void updateLocation(Context context, Activity activity) {
        googleLocation = new GoogleLocation(context, activity, new LocationUpdateListener() {

            @Override
            public void updateLocation(Location location) {
                // Null locations are ignored and the earlier stored values stay.
                if (location != null) {
                    Log.i(TAG, "updateLocation LA" + location.getLatitude() + " LO" + location.getLongitude());
                    final double lat = location.getLatitude();
                    final double longitude = location.getLongitude();

                    // Coordinates are stored as text under "latAtual" and "logAtual" (the latter
                    // holding longitude); the handlers in this class read PegarLocalizacao and
                    // PegarLocalizacaoProvedor, not these keys.
                    SharedPreferences prefs = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("latAtual", String.valueOf(lat));
                    editor.putString("logAtual", String.valueOf(longitude));
                    // apply() writes in the background without blocking the callback.
                    editor.apply();
                }
            }

            @Override
            public void lastLocation(Location location) {
                if (location != null) {
                    Log.i(TAG, "lastLocation LA" + location.getLatitude() + " LO" + location.getLongitude());
                    final double lat = location.getLatitude();
                    final double longitude = location.getLongitude();

                    // Same storage as updateLocation, so a last-known fix is available before the
                    // first live update.
                    SharedPreferences prefs = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("latAtual", String.valueOf(lat));
                    editor.putString("logAtual", String.valueOf(longitude));
                    editor.apply();
                }
            }
        });
    }
}
