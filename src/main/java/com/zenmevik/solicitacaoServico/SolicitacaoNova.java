/*
 * Shows one pending service request in a WebView and lets the courier accept it, send a price
 * quote or reject it. onCreate loads the request and its addresses from the local database into
 * servicoXmlListaExibirTela while the HTML page loads in parallel. Whichever of onCreate and the
 * page-loaded callback finishes second renders the data, coordinated through
 * saberSePodeMostrarDadosTela. The page calls the JavaScript bridge methods, which store the
 * chosen id, value and note in fields, confirm with a dialog, and then run the server call on a
 * worker thread whose integer result is handled on the main thread through a Handler. Location
 * updates start only when GPS is enabled and store the latest coordinates in the private
 * preferences.
 */
package com.zenmevik.solicitacaoServico;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmevik.R;
import com.zenmevik.buscarEntrega.ServicoXml;
import com.zenmevik.configuracao.AceitarDarPreco;
import com.zenmevik.configuracao.ConfiguracaoCliente;
import com.zenmevik.configuracao.recusarCotacaoMotivo;
import com.zenmevik.controller.ControleSolicitacao;
import com.zenmevik.dao.ControllerEntrega;
import com.zenmevik.dao.DeletarEntregaBanco;
import com.zenmevik.dao.SelectGenerico;
import com.zenmevik.dao.SelectGenericoArray;
import com.zenmevik.dao.UpdateGenerico;
import com.zenmevik.motoboy.BuscarMensagem;
import com.zenmevik.motoboy.exibirEntregaTela.WebviewClient;
import com.zenmevik.util.GoogleLocation;
import com.zenmevik.util.JsHandler;
import com.zenmevik.util.LocationUpdateListener;
import com.zenmevik.util.MensagemToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.zenmevik.motoboy.exibirEntregaTela.ColetarEntrega.literalJs;

public class SolicitacaoNova  extends Activity {
	private static final String TAG = "cf";
	Context contexto;	
	Button btVoltar;
	Button btEnviarResponder;
	ProgressDialog progresDialogo;
	/**
	 * Set to 1 after each server call returns; nothing in this class reads it back.
	 */
	int temporizar=0;
	WebView webView;
	private LocationManager locationManager;
	EditText edtMensagem;
	private boolean enabled;
	/**
	 * Filled in onCreate and read later by carregarDadosTela, either from onCreate itself or from
	 * the page-loaded bridge callback, so it must be assigned before the handshake flag is
	 * flipped.
	 */
	List<ServicoXml> servicoXmlListaExibirTela;
	/**
	 * Kept so that aceitarCorrida can close the confirmation dialog after a successful accept
	 * (results 1 and 2).
	 */
	private DialogInterface dialogMensangemAceita;
	private JsHandler jsHandler; 
	private	SharedPreferences sharedPreferences;
	/**
	 * Name of the preferences file shared by RecuperaPreferenciasAux (colours) and the location
	 * listener (latAtual and logAtual).
	 */
	private final String PREFS_PRIVATE = "PREFS_PRIVATE";
	/**
	 * Id of the request currently being acted on. Each bridge method and dialog overwrites it
	 * before the worker threads read it, so the last button pressed decides which id is sent.
	 */
	String idSolicitacaoAceitar = null,dadosEntrega;
	/**
	 * Hold the quote and the note or rejection reason between the bridge call and the worker
	 * thread; rejeitarCotacao reuses duvida for the reason.
	 */
	String valorCotacao,duvida;
	private GoogleLocation googleLocation;
	/**
	 * Result code from the server call, written on the worker thread and read by the Runnable
	 * posted to the Handler. For accepting, 0 means error, 1 means first to accept, 2 means a
	 * proximity check is pending and 3 means a slow connection.
	 */
	int respostaAceitarServico;
	TextView txtvidusuario,txtvvocemsg;
	/**
	 * Two-party handshake: the first of onCreate and metodoOuveSeCarregouPagina to arrive sets it
	 * to "S", and the second sees "S" and renders. This keeps the page functions from being called
	 * before the page exists and the data from being missing when the page is ready.
	 */
	String saberSePodeMostrarDadosTela = "";

	@Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

				setContentView(R.layout.dados_solicitacao);
				com.zenmevik.util.SharedPreferences sharedPreferencesNome = new com.zenmevik.util.SharedPreferences(this);
				String temConfig = sharedPreferencesNome.RecuperaPreferencias("usarConfig");				
				String tituloApp = sharedPreferencesNome.RecuperaPreferencias("nomeapp");
				Log.d(TAG, "tituloApp = "+tituloApp);
				// The saved title is applied only when usarConfig is non-empty and nomeapp holds
				// something other than an empty string or the literal text "nomeapp".
				if (!"".equals(temConfig) && !"nomeapp".equals(tituloApp) && !"".equals(tituloApp)) {					
					setTitle(tituloApp);
				}

		 		// abaixo verifica se o GPS está ativo para iniciar a localizacao
				locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
				// Location tracking is set up only if the GPS provider is on at creation;
				// otherwise googleLocation stays null and onPause and onResume do nothing.
				enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				if(enabled){ updateLocation(getApplicationContext(),this); }

				ConfiguracaoCliente configuracaoCliente = new ConfiguracaoCliente();
				String nomeApp = configuracaoCliente.getNomeCliente();
				// This client name gets a coloured action bar with an HTML title and a custom
				// view; other clients keep the default bar.
				if("motoboyuberboy".equals(nomeApp)) {
					ActionBar actionBar = getActionBar();
					String sCorAction = configuracaoCliente.getCorActionBar();
					actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(sCorAction)));
					actionBar.setTitle(Html.fromHtml("<font color=\"#000000\">UBERBOY</font> <p style=\"font-size: 12px;\" >para profissionais</p>"));
					actionBar.setCustomView(getLayoutInflater().inflate(R.layout.dados_webview, null),new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
				}


		contexto = this;
			Log.d("sn", "ss chegou");
		webView = findViewById(R.id.webViewEntrega);
        webView.setWebViewClient(new WebviewClient(this));
        WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Exposes this activity to page scripts under the name chaveColetarEntrega; the page can
		// call the methods annotated with JavascriptInterface, such as aceitarRecusar and
		// responderCotacao.
		webView.addJavascriptInterface(this,"chaveColetarEntrega");
		jsHandler = new JsHandler(this, webView);
		// The asset page is chosen by client name, and each page is expected to define the
		// functions called later, such as setaDadosTela, daPrecoServico and
		// botaoAceitarRecusarGenerico.
		if("motoboyuberboy".equals(nomeApp)){
			webView.loadUrl("file:///android_asset/www/responderSolicitacaoDandoPrecoUberBoy.html");
		}else if("fastmensageiros".equals(nomeApp)) {
			webView.loadUrl("file:///android_asset/www/responderSolicitacaoDandoPrecoFast.html");
		}else {
			webView.loadUrl("file:///android_asset/www/responderSolicitacaoDandoPreco.html");
		}
		
		
		// abaixo Fechar notificação
			Intent intest = getIntent();		
			String mensagem = intest.getStringExtra("mensagem_servico");
			String idServico = intest.getStringExtra("mensagem_idServico");

				// A mensagem_servico extra means the screen was opened from a notification, so
				// that notification is cancelled by the id stored under notificarionId.
				// Bundle.getInt returns 0 when that key is absent.
				if(mensagem != null) {
					Log.d("sn" ,"cancelar notificação idServico "+idServico);
					NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
					Intent notificationIntent = getIntent();
					Bundle extras = notificationIntent.getExtras();
					int notificationId = extras.getInt("notificarionId");
					nm.cancel(notificationId);
					Log.d("sn" ,"cancelou");
				}
			
			// Without an id in the intent, the first entrega row with statusApp 'N' is used
			// instead.
			if("".equals(idServico) || idServico == null){
				Log.d("sn" ,"vai buscar id banco");
				SelectGenerico selectGenerico = new SelectGenerico(this);
				idServico = selectGenerico.selectCampoTabela("idServico","entrega", " statusApp = 'N' ");			
			}

					Log.d("sn" ,  " dados recebidos =  " + mensagem + " idServico = " + idServico);
					List<ServicoXml> servicoXmlListaBanco;
					ControllerEntrega entrega = new ControllerEntrega(this);
					// sqlEscapeString quotes the value, so an id of 42 yields the condition
					// idServico = '42'.
					String condicao = "idServico = "+DatabaseUtils.sqlEscapeString(String.valueOf(idServico))+" ";					
					servicoXmlListaBanco = entrega.buscarDadosEntrega(condicao);
					servicoXmlListaExibirTela = new ArrayList<ServicoXml>();
					for (ServicoXml sx : servicoXmlListaBanco) {	
						Log.i("sn", "buscou dados da entrega id = " + sx.getId());	
						Log.i("sn", "valor = " + sx.getValor());
						Log.i("sn", "valorNegociado = " + sx.getValorNegociado());
						Log.i("sn", "duvida = " + sx.getDuvida());
						Log.i("sn", "urgente = " + sx.getUrgente());
						Log.i("ds", "urgencia = " + sx.getUrgencia());

						// The start and destination addresses come from separate lookups and are
						// stored on the item so that both rendering paths can show them.
						BuscarDadosCorrida buscarDadosCorrida = new BuscarDadosCorrida(contexto);
						String endInicio = buscarDadosCorrida.retornaEnderecoInicio(sx.getId());
						String endDestino = buscarDadosCorrida.retornaEnderecoDestino(sx.getId());

						sx.setEndInicio(endInicio);
						sx.setEndDestino(endDestino);


						Log.i("ds", "idServico = " + sx.getId());
						// Selects collection point 1 of this service; the returned array is read
						// at indexes 0 to 2, so the lookup must return at least the three
						// requested columns.
						String condicaoPonto1 = "idServico =" + sx.getId() + " and tipo = 'C' and ponto = '1' ";
						SelectGenericoArray selectGenericoArray = new SelectGenericoArray(contexto);
						String campoTabela = "idEndereco,la,lo";
						String []colunas = {"idEndereco","la","lo"};
						Log.i("ds", "condicaoPonto1 = "+condicaoPonto1);
						String resultadoCampo1[] = selectGenericoArray.selectRetornaArray(campoTabela, "endereco", condicaoPonto1,colunas);

						Log.i("ds", "lalo 0 = " + resultadoCampo1[0]);
						Log.i("ds", "lalo 1 = " + resultadoCampo1[1]);
						Log.i("ds", "lalo 2 = " + resultadoCampo1[2]);

						Log.i("ds", "distanciaPonto1String = " + sx.getDistanciaColeta());
						// distanciaPonto1 is what the rendering methods show as the distance to
						// you; here it is copied from the collection distance.
						sx.setDistanciaPonto1(sx.getDistanciaColeta());
						servicoXmlListaExibirTela.add(sx);
					}



				Log.d("sn" ,"dadosEntrega = "+dadosEntrega);

					Log.i("sn", "saber se pode exibir na tela oncreate = "+saberSePodeMostrarDadosTela);
					// Synchronized on the activity because metodoOuveSeCarregouPagina runs on the
					// WebView's bridge thread, not the main thread, and both sides test and set
					// the same flag.
					synchronized (this) {
					if("S".equals(saberSePodeMostrarDadosTela)) {
						Log.i("sn","carregou pelo onCreate ");
						carregarDadosTela(servicoXmlListaExibirTela);
					}else{
						Log.i("ce", "aguardar o ouvinte ");
						saberSePodeMostrarDadosTela = "S";	
					}
					}

			
			contexto = this;
			// Only the notification path fills idSolicitacaoAceitar here; otherwise it is set
			// later when a bridge button is pressed.
			if(mensagem != null) {
				idSolicitacaoAceitar = idServico.trim();
			}
			
			Log.d("SS" , "ss chegou 2");
    }

    /**
     * Routes each loaded request to one of the three rendering methods: the client-specific
     * layout, the accept/reject layout, or the price-quote layout.
     */
    public void carregarDadosTela(List<ServicoXml> servicoXmlListaExibirTela){
		String aceitoPreco;
		ConfiguracaoCliente configuracaoCliente = new ConfiguracaoCliente();
		String nomeApp = configuracaoCliente.getNomeCliente();

		if("motoboyuberboy".equals(nomeApp)) {
			carregarDadosTelaUberBoy(servicoXmlListaExibirTela);
		}else{
		for (ServicoXml sx : servicoXmlListaExibirTela) {

			String formaPagamento = sx.getFormaPagamento();
			// Payment codes map to text: D becomes cash, C becomes card, 0 becomes empty, and any
			// other code is kept as it is.
			if ("D".equals(formaPagamento)) {
				formaPagamento = "Forma pagamento: Dinheiro";
			} else if ("C".equals(formaPagamento)) {
				formaPagamento = "Forma pagamento: Cartão";
			} else if ("0".equals(formaPagamento)) {
				formaPagamento = "";
			}

			if ("0".equals(sx.getDuvida())) {
				sx.setDuvida("");
			}
				// Both "0" and "0.00" count as no value and are blanked so no zero price is
				// displayed.
				if ("0".equals(sx.getValor())) {
					sx.setValor("");
				}

			if ("0.00".equals(sx.getValor())) {
				sx.setValor("");
			}

			Log.d("sn", "valor = " + sx.getValor());
			// Abaixo exibe a distancia
			String distancia = sx.getDistancia();
			// A non-zero distance gets a label; for example "3.4 km" becomes "Distância
			// aproximada: 3.4 km ".
			if (!"0".equals(distancia)) {
				distancia = "Distância aproximada: " + distancia + " ";
			}

			if ("central2000".equals(nomeApp)) {
				formaPagamento = formaPagamento + distancia + "<br />Valor: " + sx.getValor();
			} else {
				formaPagamento = formaPagamento + distancia;
			}


			Log.i("sn", "carregartela formaPagamento = " + formaPagamento);
					// Snippet Urgencia
					sx.setUrgencia(sx.getUrgencia().trim());

					Log.i("sn", "urgencia = +" + sx.getUrgencia() + "+");
					String htmlUrgencia = "";

					if (!"-".equals(sx.getUrgencia())) {
						htmlUrgencia = "<br /><br />" + "Para: " + sx.getUrgencia();
					}

					String telaFormaPagamento = formaPagamento + htmlUrgencia;
					Log.i("sn", "carregartela formaPagamento = " + telaFormaPagamento);
					AceitarDarPreco aceitarDarPreco = new AceitarDarPreco(contexto);
					aceitoPreco = aceitarDarPreco.getAceitoPreco();

					// Verificar se é um servico para aceitar ou da preco
						Log.i("sn","Informacao "+sx.getInformacacao()+" aceitoPreco = "+aceitoPreco);
						// An Informacao of "A" forces the accept/reject screen even when the
						// client setting from AceitarDarPreco says to ask for a price.
						if("A".equals(sx.getInformacacao())) {
							aceitoPreco = "A";
						}
					// Abaixo carregar na tela os dados conforme configuração
					Log.i("cm", "duvida = "+sx.getDuvida()+" aceitoPreco "+aceitoPreco);
					if("A".equals(aceitoPreco)){
						Log.i("sn","Aceito A ");
						carregarDadosTelaAceitarRecusar(Collections.singletonList(sx));
						}else{
						Log.i("cm", "Aceito else ");

								if("central2000".equals(nomeApp)){
									// Informacao is cleared before the price screen so it reaches
									// daPrecoServico as an empty argument.
									sx.setInformacacao("");
									carregarDadosTelaDaPreco(Collections.singletonList(sx));
								}else {
										sx.setInformacacao("");
										carregarDadosTelaDaPreco(Collections.singletonList(sx));
								}
							}
		}
	}
	}

	/**
	 * Builds the client-specific card by appending HTML fragments through setaDadosTela one call
	 * at a time, so their order is the order on screen, and ends by adding the accept/reject
	 * buttons for the service id.
	 */
	public void carregarDadosTelaUberBoy(List<ServicoXml> dados) {
		ConfiguracaoCliente configuracaoCliente = new ConfiguracaoCliente();
		String nomeApp = configuracaoCliente.getNomeCliente();
		for (ServicoXml sx : dados) {

			// Exibir a distancia rota do ponto1 informar para o cliente qual a sua distancia ate o ponto1
			jsHandler.javaFnCall("javascript:setaDadosTela(' <topo> a " + sx.getDistanciaPonto1() + " de você </topo> ');");

			// Example: a route of 5.2 with duration 12 shows "5.2 km - 12 min"; a duration of "0"
			// shows only "5.2 km".
			String distanciaKm = sx.getDistanciaRotaOS()+" km";
			String duracaoMin = sx.getDuracaoRotaMinOS();

			if(!"0".equals(duracaoMin))
				distanciaKm = distanciaKm+" - "+duracaoMin+" min";

			jsHandler.javaFnCall("javascript:setaDadosTela('<hr /> <topo>  " + distanciaKm + " </topo> ');");
			jsHandler.javaFnCall("javascript:setaDadosTela('<divisaBranca></divisaBranca> ');");
			jsHandler.javaFnCall("javascript:setaDadosTela('<div class=\"cemPorCento\"><pt>1</pt> <pontosUberboy> " + sx.getEndInicio() + "  </pontosUberboy></div>');");
			BuscarDadosCorrida buscarDadosCorrida = new BuscarDadosCorrida(contexto);
			// retornaEnderecoDestinoNovo returns markup that is passed straight into
			// setaDadosTela, unlike the plain start address, which is wrapped here.
			String endDestino  = buscarDadosCorrida.retornaEnderecoDestinoNovo(sx.getId());
			jsHandler.javaFnCall("javascript:setaDadosTela('"+endDestino+"');");
			Log.i("ds", "agendadaOS = "+sx.getAgendadaOS());
			// "0" means not scheduled; any other value is shown as the scheduled date.
			if(!"0".equals(sx.getAgendadaOS()))
			{
				jsHandler.javaFnCall("javascript:setaDadosTela('<divisaBranca></divisaBranca> ');");
				jsHandler.javaFnCall("javascript:setaDadosTela('<topo>Agendado para: " + sx.getAgendadaOS() + " </topo>');");
			}
			jsHandler.javaFnCall("javascript:setaDadosTela('<simboloValor><simboloValor><valorOS> R$"+sx.getValor()+" </valorOS>');");
			jsHandler.javaFnCall("javascript:setaDadosTela(' <italic>Inteiros para você</italic> ');");
			jsHandler.javaFnCall("javascript:setaDadosTela(' <interessado>INTERESSADO?</interessado> ');");
			jsHandler.javaFnCall("javascript:botaoAceitarRecusarUberBoy('"+sx.getId()+"');");

		}
	}


        /**
         * Same card as the client-specific one, but with the service code in the header, element
         * ids tagTopo1 and tagTopo2 (which metodoOuveSeCarregouPagina recolours) and the generic
         * accept/reject buttons.
         */
        public void carregarDadosTelaAceitarRecusar(List<ServicoXml> dados) {
			ConfiguracaoCliente configuracaoCliente = new ConfiguracaoCliente();
			String nomeApp = configuracaoCliente.getNomeCliente();
			for (ServicoXml sx : dados) {

				jsHandler.javaFnCall("javascript:setaDadosTela(' <topo id=tagTopo1>Cód.: "+sx.getId()+" <br /> a "+sx.getDistanciaPonto1()+" de você </topo> ');");
				String distanciaKm = sx.getDistanciaRotaOS()+" km";
				String duracaoMin = sx.getDuracaoRotaMinOS();

				if(!"0".equals(duracaoMin))
					distanciaKm = distanciaKm+" - "+duracaoMin+" min";

				jsHandler.javaFnCall("javascript:setaDadosTela('<hr /> <topo id=tagTopo2>  " +distanciaKm+" </topo> ');");
				jsHandler.javaFnCall("javascript:setaDadosTela('<divisaBranca></divisaBranca> ');");
				jsHandler.javaFnCall("javascript:setaDadosTela('<div class=\"cemPorCento\"><pt>1</pt> <pontosUberboy> " + sx.getEndInicio() + "  </pontosUberboy></div>');");
				BuscarDadosCorrida buscarDadosCorrida = new BuscarDadosCorrida(contexto);
				String endDestino  = buscarDadosCorrida.retornaEnderecoDestinoNovo(sx.getId());
				jsHandler.javaFnCall("javascript:setaDadosTela('"+endDestino+"');");
				Log.i("ds", "agendadaOS = "+sx.getAgendadaOS());
				if(!"0".equals(sx.getAgendadaOS()))
				{
					jsHandler.javaFnCall("javascript:setaDadosTela('<divisaBranca></divisaBranca> ');");
					jsHandler.javaFnCall("javascript:setaDadosTela('<topo>Agendado para: " + sx.getAgendadaOS() + " </topo>');");
				}

				jsHandler.javaFnCall("javascript:setaDadosTela('<valorOS> R$   "+sx.getValor()+" </valorOS>');");
				jsHandler.javaFnCall("javascript:setaDadosTela('<divisaBranca></divisaBranca> ');");
				jsHandler.javaFnCall("javascript:botaoAceitarRecusarGenerico('"+sx.getId()+"');");

			}
    }



    /**
     * Renders the header like the accept/reject card, then builds the payment, distance and
     * urgency text and hands everything to the page function daPrecoServico, which shows the price
     * form.
     */
    public void carregarDadosTelaDaPreco(List<ServicoXml> dados) {
		ConfiguracaoCliente configuracaoCliente = new ConfiguracaoCliente();
		String nomeApp = configuracaoCliente.getNomeCliente();
		for (ServicoXml sx : dados) {

			jsHandler.javaFnCall("javascript:setaDadosTela(' <topo id=tagTopo1>Cód.: "+sx.getId()+" <br /> a "+sx.getDistanciaPonto1()+" de você </topo> ');");
			String distanciaKm = sx.getDistanciaRotaOS()+" km";
			String duracaoMin = sx.getDuracaoRotaMinOS();

			if(!"0".equals(duracaoMin))
				distanciaKm = distanciaKm+" - "+duracaoMin+" min";


			jsHandler.javaFnCall("javascript:setaDadosTela('<hr /> <topo id=tagTopo2>  " +distanciaKm+" </topo> ');");
			jsHandler.javaFnCall("javascript:setaDadosTela('<divisaBranca></divisaBranca> ');");
			jsHandler.javaFnCall("javascript:setaDadosTela('<div class=\"cemPorCento\"><pt>1</pt> <pontosUberboy> " + sx.getEndInicio() + "  </pontosUberboy></div>');");
			BuscarDadosCorrida buscarDadosCorrida = new BuscarDadosCorrida(contexto);
			String endDestino  = buscarDadosCorrida.retornaEnderecoDestinoNovo(sx.getId());
			jsHandler.javaFnCall("javascript:setaDadosTela('  "+endDestino+" ');");
			Log.i("ds", "agendadaOS = "+sx.getAgendadaOS());
			if(!"0".equals(sx.getAgendadaOS()))
			{
				jsHandler.javaFnCall("javascript:setaDadosTela('<divisaBranca></divisaBranca>');");
				jsHandler.javaFnCall("javascript:setaDadosTela('<topo>Agendado para: " + sx.getAgendadaOS() + " </topo>');");
			}

					// The same normalisation as carregarDadosTela is repeated here because this
					// method builds its own telaFormaPagamento for daPrecoServico.
					String formaPagamento = sx.getFormaPagamento();
			if ("D".equals(formaPagamento)) {
				formaPagamento = "Forma pagamento: Dinheiro";
			} else if ("C".equals(formaPagamento)) {
				formaPagamento = "Forma pagamento: Cartão";
			} else if ("0".equals(formaPagamento)) {
				formaPagamento = "";
			}

			if ("0".equals(sx.getDuvida())) {
				sx.setDuvida("");
			}
			if ("0".equals(sx.getValor())) {
				sx.setValor("");
			}

			if ("0.00".equals(sx.getValor())) {
				sx.setValor("");
			}

			Log.d("sn", "valor = " + sx.getValor());
			// Abaixo exibe a distancia
			String distancia = sx.getDistancia();
			if (!"0".equals(distancia)) {
				distancia = "Distância aproximada: " + distancia + " ";
			}

			// For this client name the value is appended after the distance, as in "Forma
			// pagamento: Dinheiro<br />Valor: 25.00".
			if("central2000".equals(nomeApp)){
				formaPagamento = formaPagamento + distancia + "<br />Valor: " + sx.getValor();
			}else{
				formaPagamento = formaPagamento + distancia;
			}

			Log.i("sn", "carregartela formaPagamento = " + formaPagamento);
			// Snippet Urgencia
			sx.setUrgencia(sx.getUrgencia().trim());

			Log.i("sn", "urgencia = +" + sx.getUrgencia() + "+");
			String htmlUrgencia = "";

			if (!"-".equals(sx.getUrgencia())) {
				htmlUrgencia = "<br /><br />" + "Para: " + sx.getUrgencia();
			}

			String telaFormaPagamento = formaPagamento + htmlUrgencia;
			Log.i("sn", "carregartela formaPagamento = " + telaFormaPagamento);
			// aceitoPreco is computed and logged here but does not change the path; this method
			// always ends in daPrecoServico.
			AceitarDarPreco aceitarDarPreco = new AceitarDarPreco(contexto);
			String aceitoPreco = aceitarDarPreco.getAceitoPreco();

			// Verificar se é um servico para aceitar ou da preco
			Log.i("sn","Informacao "+sx.getInformacacao()+" aceitoPreco = "+aceitoPreco);
			if("A".equals(sx.getInformacacao())) {
				aceitoPreco = "A";
			}
			// Abaixo carregar na tela os dados conforme configuração
			Log.i("cm", "duvida = "+sx.getDuvida()+" aceitoPreco "+aceitoPreco);

			Log.i("cm", "Aceito else ");
				sx.setInformacacao("");
			// Each argument passes through literalJs so it forms a JavaScript literal inside the
			// call; the argument order must match the page's daPrecoServico parameters.
			jsHandler.javaFnCall("javascript:daPrecoServico("+literalJs(sx.getId())+","+literalJs(sx.getEndInicio())+","+literalJs(sx.getEndDestino())+","+literalJs(sx.getDuvida())+","+literalJs(sx.getValor())+","+literalJs(sx.getInformacacao())+","+literalJs(telaFormaPagamento)+");");
		}

    }

	/**
	 * Runs a script in the page on the main thread, as WebView calls require. From KitKat on
	 * evaluateJavascript is used; older versions load the text as a javascript: URL, so the text
	 * should start with javascript: there.
	 */
	public void execJavaScript(final String javaScript) {
		Log.i("cm", "execJavaScript  = "+javaScript);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					webView.evaluateJavascript(javaScript,null);
				}
				else
				{
					webView.loadUrl(javaScript);
				}
			}
		});
	}


	/**
	 * Called by the page once it has loaded, on the WebView bridge thread. It completes the render
	 * handshake with onCreate and then applies the saved text and background colours.
	 */
	@JavascriptInterface
	public void metodoOuveSeCarregouPagina(String aviso){

		Log.i("sn", "saber se pode exibir na tela ouvinte = "+saberSePodeMostrarDadosTela);

		synchronized (this) {
		if("S".equals(saberSePodeMostrarDadosTela)) {
			Log.i("sn","carregou pelo ouvinte ");
			carregarDadosTela(servicoXmlListaExibirTela);
		}else{
			Log.i("sn", "aguardar o onCreate ");
			saberSePodeMostrarDadosTela = "S";
		}
		}

		String corTexto,corFundo;
		// When a colour was never saved, RecuperaPreferenciasAux returns the key itself, so the
		// page receives the text corFundo or corTexto.
		corTexto = RecuperaPreferenciasAux("corTexto");
		corFundo = RecuperaPreferenciasAux("corFundo");
		Log.i("cf", " corFundo "+corFundo+" corTexto = "+corTexto);
		// The statements are concatenated into one script; each later javascript: prefix parses as
		// a JavaScript label, so the calls run in sequence.
		String alterarCores = "javascript:alteraCorFundoDiv('divFundoTopo','"+corFundo+"');"+
				"javascript:alteraCorFundoDiv('divFooter','"+corFundo+"');"+
				"javascript:alteraCorFundoDiv('btnLogar','"+corFundo+"');"+
				"javascript:alteraCorTexto('btnLogar','"+corTexto+"');"
				+"javascript:alteraCorFundoDiv('tagTopo1','"+corFundo+"');"+
				"javascript:alteraCorTexto('tagTopo1','"+corTexto+"');"
				+"javascript:alteraCorFundoDiv('tagTopo2','"+corFundo+"');"+
				"javascript:alteraCorTexto('tagTopo2','"+corTexto+"');"
				+ "javascript:alteraCorTexto('corTextoEnt','"+corTexto+"');"
				+"javascript:alteraCorTexto('h1home','"+corTexto+"');"
				;
		jsHandler.javaFnCall(alterarCores);
	}



	public String RecuperaPreferenciasAux(String key){
		// Lê uma preferência pelo identificador; se não existir, retorna a própria chave
		sharedPreferences = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
		// getString(key, key) makes the key the default, so a missing preference returns its own
		// name instead of null.
		String valor = sharedPreferences.getString(key,key);
		sharedPreferences = null;
		return valor;
	}

	// Start Interface webview
	@JavascriptInterface
    public void aceitarRecusar(String id) {
		// Shows the stored fare in a confirmation dialog; the real accept happens only when the
		// Aceito button in that dialog is pressed.
		Log.d("sn" , "apertou botão aceitarRecusar id = " + id + " status " );
		BuscarDadosCorrida buscarDadosCorrida = new BuscarDadosCorrida(contexto);
		String valor = buscarDadosCorrida.retornaValorCorrida(id);
		Log.d("sn" , "dados = "+valor);
		idSolicitacaoAceitar = id;
			mensagemExibirConfirmarEntrega("Confirma aceitar?", "Código: "+id+"\n Valor: "+valor+" ", id);

    }

	@JavascriptInterface
	public void responderCotacao(String id, String valor, String duvida){
		Log.d("lg" , "apertou botão respondercotacao id = " + id +" valor: "+valor +" duvida: "+this.duvida);
		idSolicitacaoAceitar = id;
		// Commas become dots so a Brazilian-style "12,50" parses as 12.50.
		valorCotacao = valor.replace(',', '.');
		this.duvida = duvida;
		// Abaixo verifica se já escreveu o valor
		if("".equals(valorCotacao)){
			toast("Precisa informar um valor válido");
		}else{
			Log.d("lg" , "valor: "+valor +" duvida: "+this.duvida);
			Double auxValor;
			// Text that cannot be parsed is treated as 0 and so fails the check below.
			try {
				auxValor = Double.parseDouble(valorCotacao);
			} catch (NumberFormatException e) {
				auxValor = 0d;
			}
			Log.d("lg" , "valor: "+valor +" duvida: "+this.duvida);
			// Quotes of 2 or less are refused: "2" and "abc" show the toast, while "2.01" goes on
			// to the confirmation dialog.
			if(auxValor <= 2){
				toast("Precisa informar um valor válido");
			}else{
				mensagemExibirConfirmarResposta("Confirma ?", duvida+" \n Valor serviço:"+valor+" ", id);
			}

		}

	}

	@JavascriptInterface
	public void  rejeitarCotacao(String idServico, String motivo){
		Log.d("lg" , "apertou botão rejeitar cotação id = " + idServico );
		idSolicitacaoAceitar = idServico;

		recusarCotacaoMotivo recusarCotacaoMotivos = new recusarCotacaoMotivo(contexto);

		String motivoRecusarObr = recusarCotacaoMotivos.getMotivoRecusarObrigatorio();

		// Abaixo verificar se o motivo para recusar é obrigatorio
		if("N".equals(motivoRecusarObr)){
			if("".equals(motivo))
				motivo = "Não informado";
		}



		if("".equals(motivo)){
			toast("Precisa informar um motivo que está rejeitando");
		}else{
			// The reason is stored in duvida because rejeitarCotacaoCliente sends that field as
			// the note.
			this.duvida = motivo;
			mensagemExibirConfirmarRespostaRejeitarServico("Confirma rejeitar ?", " Código: "+idServico, idServico,motivo);
		}
	}

	@JavascriptInterface
	public void menu(String v){
		Log.d("sn" , "apertou botao tipo = "+v);
		// Only "principal" is handled; it opens BuscarMensagem and closes this screen, and any
		// other value is just logged.
		if("principal".equals(v)){
		Intent i = new Intent(getBaseContext(), BuscarMensagem.class);
			startActivity(i);
			finish();
		}
	}


	@JavascriptInterface
	public void sair(){
		Log.i("lg", "apertou botão sair");
		MensagemToast toast = new MensagemToast(this);
		toast.toastLongo("Até breve...");
		finish();
	}

				/**
				 * Confirmation for accepting. The positive button is labelled Não and only shows a
				 * hint to use Recusar, while the negative button, Aceito, performs the accept, so
				 * the labels rather than the button roles carry the meaning.
				 */
				public void mensagemExibirConfirmarEntrega(String titulo,String mensagem,String idSolicitacao){
					idSolicitacaoAceitar = idSolicitacao;

					AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.caixaDialogo);

					builder.setTitle(titulo);
					builder.setMessage(mensagem);
					builder.setPositiveButton("Não", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Toast.makeText(SolicitacaoNova.this, "Para recusar use o botão Recusar", Toast.LENGTH_LONG).show();
						}
					});
					builder.setNegativeButton("Aceito", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Log.d("sn" , "apertou botao aceitar ");

							String aceitoMotoboyAceito = "S"; // S é igual a aceito pelo motoboy
							// The local row is marked as accepted ('S') before the server answers,
							// and this update is not undone if the server call fails.
							String atualizacao = "mototaxiStatus = '"+aceitoMotoboyAceito+"'"; // marca que o usuario aceitou a corrida
							String tabela = "entrega";
							String condicao = "idServico = "+DatabaseUtils.sqlEscapeString(String.valueOf(idSolicitacaoAceitar))+" ";
							UpdateGenerico updateGenerico = new UpdateGenerico(contexto);
							// abaixo atualiza para  que o serviço já está sendo feito por este usuario
							updateGenerico.update(atualizacao , tabela, condicao);
							// The dialog is saved so that aceitarCorrida can dismiss it on
							// success.
							dialogMensangemAceita = dialog;
							aceitarCorrida();
						}
					});

					// Any exception from show is swallowed, so in that case the dialog simply does
					// not appear.
					try{
						builder.show();
					}catch(Exception e){

					}

				}


				/**
				 * Confirmation for sending a quote; Sim calls enviarCotacaoCliente with the value
				 * and note already stored by responderCotacao.
				 */
				public void mensagemExibirConfirmarResposta(String titulo, String mensagem, String idSolicitacao){
					idSolicitacaoAceitar = idSolicitacao;
					AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.caixaDialogo);

					builder.setTitle(titulo);
					builder.setMessage(mensagem);
					builder.setPositiveButton("Não", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
					builder.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Log.d("sn" , "apertou responder ");
							enviarCotacaoCliente();
						}
					});
					try{
					builder.show();
						}catch (Exception e){

					}

				}

				/**
				 * Confirmation for rejecting; Sim calls rejeitarCotacaoCliente, which sends the
				 * reason already stored in duvida. The motivo parameter itself is not used here.
				 */
				public void mensagemExibirConfirmarRespostaRejeitarServico(String titulo, String mensagem, String idSolicitacao,String motivo){
					idSolicitacaoAceitar = idSolicitacao;
					AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.caixaDialogo);

					builder.setTitle(titulo);
					builder.setMessage(mensagem);
					builder.setPositiveButton("Não", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
					builder.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Log.d("sn" , "apertou responder ");
							rejeitarCotacaoCliente ();
						}
					});
					try{
					builder.show();
						}catch (Exception e){

					}
				}

				/**
				 * The Handler is created on the calling thread, the main thread when called from
				 * the dialog button, so posted results run there, while the server call runs on a
				 * new thread behind a non-cancelable progress dialog.
				 */
				public void aceitarCorrida(){
						Log.d("sn", "iniciou metodo ");
						final Handler handler = new Handler();
						progresDialogo = ProgressDialog.show(contexto, "Aguarde", "Processando...", false,
								false);
						Log.d("sn", "vai entrar na thread ");
						new Thread() {
							public void run() {
								try {
									Log.d("sn", "entrou no try ");
									respostaAceitarServico = 0;
									ControleSolicitacao solicitacao = new ControleSolicitacao(contexto);
									respostaAceitarServico = solicitacao.aceitarSolicitacao(idSolicitacaoAceitar);
									temporizar = 1;

									handler.post(new Runnable() {
										public void run() {

											if (progresDialogo != null)
												progresDialogo.dismiss();
											Log.d("sn", "handler post dentro ");
											// Results 1 and 2 both close the dialog and the
											// screen; 2 means the courier may still get the
											// service if nearest. Results 0 and 3 leave the screen
											// open so the courier can try again.
											if (respostaAceitarServico == 0) {
												toast("Favor refazer, houve algum erro");
											} else if (respostaAceitarServico == 1) {
												Log.d("se", "retornoInt == 1");
												toast("Parabéns você foi o primeiro");
												if (dialogMensangemAceita != null)
													dialogMensangemAceita.dismiss();
												finish();
											} else if (respostaAceitarServico == 2) {
												toast("Verificando se você está mais próximo...");
												toast("Se você for o mais próximo receberá serviço.");
												if (dialogMensangemAceita != null)
													dialogMensangemAceita.dismiss();
												finish();
											} else if (respostaAceitarServico == 3) {
												toast("Sua internet está muito lenta, tente novamente");
											} else {
												toast("Desculpe, houve algum erro inesperado");
											}

										}
									});


								} catch (Exception e) {
									// The progress dialog is dismissed directly from the worker
									// thread here; only the error toast is posted to the main
									// thread.
									if (progresDialogo != null) {
										progresDialogo.dismiss();
									}
									handler.post(new Runnable() { public void run() { toast("Desculpe, houve algum erro inesperado"); } });

								}
							}
						}.start();
				}


				/**
				 * Sends the stored quote and note for idSolicitacaoAceitar using the same worker
				 * thread and Handler pattern as aceitarCorrida.
				 */
				public void enviarCotacaoCliente() {
						Log.d("sn", "iniciou metodo enviarCotação cliente ");
						final Handler handler = new Handler();
						progresDialogo = ProgressDialog.show(contexto, "Aguarde", "Processando...", false,
								false);
						Log.d("sn", "vai entrar na thread ");
						new Thread() {
							public void run() {
								try {
									Log.d("sn", "entrou no try ");
									respostaAceitarServico = 0;
									ControleSolicitacao solicitacao = new ControleSolicitacao(contexto);

									respostaAceitarServico = solicitacao.httpEnviarCotacaoCliente(idSolicitacaoAceitar, valorCotacao, duvida);
									temporizar = 1;

									handler.post(new Runnable() {
										public void run() {

											if (progresDialogo != null)
												progresDialogo.dismiss();
											Log.d("sn", "handler post dentro ");
											if (respostaAceitarServico == 0) {
												toast("Favor refazer, houve algum erro");
											} else if (respostaAceitarServico == 1) {
												Log.d("se", "retornoInt == 1");
												toast("Ok, enviado com sucesso");
												// On success the local copy of the request is
												// deleted before returning to BuscarMensagem, so
												// this screen cannot load it again.
												DeletarEntregaBanco deletarEntregaBanco = new DeletarEntregaBanco(contexto);
												deletarEntregaBanco.deletarEntregaBanco(idSolicitacaoAceitar);
												toast("Quando o cliente fechar você será notificado");
												Intent i = new Intent(getBaseContext(),BuscarMensagem.class);
												startActivity(i);
												finish();


									} else
									toast("Desculpe, houve algum erro inesperado");
									}
								});


									} catch(Exception e){
										if (progresDialogo != null) {
											progresDialogo.dismiss();
										}
										handler.post(new Runnable() { public void run() { toast("Desculpe, houve algum erro inesperado"); } });

									}
								}
							}.

					start();

				}

				/**
				 * Uses the same send call as a quote but with "R" in place of the value and the
				 * rejection reason as the note; result 1 also deletes the local request.
				 */
				public void rejeitarCotacaoCliente() {
					try {
						Log.d("sn", "iniciou metodo rejeitarCotação cliente ");
						final Handler handler = new Handler();
						progresDialogo = ProgressDialog.show(contexto, "Aguarde", "Processando...", false,
								false);
						Log.d("sn", "vai entrar na thread ");
						new Thread() {
							public void run() {
								try {
									Log.d("sn", "entrou no try ");
									respostaAceitarServico = 0;
									ControleSolicitacao solicitacao = new ControleSolicitacao(contexto);

									respostaAceitarServico = solicitacao.httpEnviarCotacaoCliente(idSolicitacaoAceitar, "R", duvida);
									temporizar = 1;

									handler.post(new Runnable() {
										public void run() {

											if (progresDialogo != null)
												progresDialogo.dismiss();
											Log.d("sn", "handler post dentro ");
											if (respostaAceitarServico == 0) {
												toast("Favor refazer, houve algum erro");
											} else if (respostaAceitarServico == 1) {
												Log.d("se", "retornoInt == 1");
												toast("Ok, rejeitado com sucesso");
												DeletarEntregaBanco deletarEntregaBanco = new DeletarEntregaBanco(contexto);
												deletarEntregaBanco.deletarEntregaBanco(idSolicitacaoAceitar);
												Intent i = new Intent(getBaseContext(),BuscarMensagem.class);
												startActivity(i);
												finish();


											} else
												toast("Desculpe, houve algum erro inesperado");
										}
									});


								} catch (Exception e) {
									if (progresDialogo != null) {
										progresDialogo.dismiss();
									}
									handler.post(new Runnable() { public void run() { toast("Desculpe, houve algum erro inesperado"); } });

								}
							}
						}.

								start();
					} catch (IllegalArgumentException e) {
						Log.d("se", "IllegalArgumentException " + e.getMessage());
						toast("Desculpe, houve algum erro inesperado");
					}

				}


				/**
				 * Metodo para exibir o dialog na tela
				 *
				 * @param titulo
				 * @param mensagem
				 */
				public void mensagemExibirOk(String titulo, String mensagem) {

					// Plain dialog with a single OK button that only closes it; errors from show
					// are ignored.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(titulo);
					builder.setMessage(mensagem);
					builder.setNeutralButton("OK", null);
					try{
						builder.show();
					}catch(Exception e){

					}

				}

				public void toast(String mensagem) {
					int duracao = Toast.LENGTH_LONG;
					// Uses the application context so the toast does not hold a reference to this
					// activity.
					Toast toast = Toast.makeText(getApplicationContext(), mensagem, duracao);
					toast.show();
				}

				@Override
				protected void onDestroy() {
					super.onDestroy();
					// Dismisses a progress dialog that is still showing so its window is not left
					// attached to a destroyed activity.
					if (progresDialogo != null) {
						if (progresDialogo.isShowing()) {
							progresDialogo.dismiss();
						}
					}
				}

	/**
	 * Metodo quando ativida pausa
	 *
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// googleLocation exists only if GPS was on at creation, hence the null checks here and in
		// onResume.
		if (googleLocation != null)
			googleLocation.stopLocationUpdates();
	}

	/**
	 * Metodo quando atividade reinicia
	 *
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (googleLocation != null)
			googleLocation.startLocationUpdates();
	}

	/**
	 * Inicia a localizacao e grava a posicao atual nas preferencias
	 *
	 */
	private void updateLocation(Context context, Activity activity) {
		// Both callbacks store the coordinates as strings under latAtual and logAtual in the
		// private preferences; apply writes them without waiting, and a null location is ignored.
		googleLocation = new GoogleLocation(context, activity, new LocationUpdateListener() {
			@Override
			public void updateLocation(Location location) {
				if (location != null) {
					Log.i(TAG, "updateLocation LA" + location.getLatitude() + " LO" + location.getLongitude());
					double latAtual = location.getLatitude();
					double longAtual = location.getLongitude();
					SharedPreferences.Editor editor = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE).edit();
					editor.putString("latAtual", String.valueOf(latAtual));
					editor.putString("logAtual", String.valueOf(longAtual));
					editor.apply();
				}
			}

			@Override
			public void lastLocation(Location location) {
				if (location != null) {
					Log.i(TAG, "lastLocation LA" + location.getLatitude() + " LO" + location.getLongitude());
					double latAtual = location.getLatitude();
					double longAtual = location.getLongitude();
					SharedPreferences.Editor editor = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE).edit();
					editor.putString("latAtual", String.valueOf(latAtual));
					editor.putString("logAtual", String.valueOf(longAtual));
					editor.apply();
				}
			}

		});
	}
}
