/*
 * ServidorMotoboy: substituto (stand-in) do servidor da empresa de motoboys,
 * apenas para execucoes locais e testes. Nao e o servidor real da empresa.
 *
 * Usa somente o JDK (com.sun.net.httpserver). Guarda os formularios recebidos
 * por caminho, para os testes conferirem com recebidos("/finalizarEndereco").
 * Uso manual: java stubs/servidor/ServidorMotoboy.java 8080
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServidorMotoboy {

    /** Formularios POST e os ids obrigatorios (numericos) de cada um. */
    private static final Map<String, List<String>> FORMULARIOS = Map.of(
            "/finalizarServico", List.of("id", "idServico"),
            "/finalizarEndereco", List.of("id", "idServico", "idEndereco"),
            "/realizou", List.of("id", "idServico", "idEndereco"),
            "/aceitarSolicitacao", List.of("id", "idServico"),
            "/enviarCotacao", List.of("id", "idServico"));

    private static final String PREFIXO_PNG = "data:image/png;base64,";

    private final HttpServer servidor;
    private final ExecutorService executor;
    private final Map<String, List<Map<String, String>>> recebidos = new HashMap<>();
    /** idServico -> id do primeiro motoboy que aceitou. */
    private final Map<String, String> aceitos = new HashMap<>();
    private Path pastaAssinaturas;

    private ServidorMotoboy(HttpServer servidor, ExecutorService executor) {
        this.servidor = servidor;
        this.executor = executor;
    }

    public static ServidorMotoboy iniciar(int porta) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
            ExecutorService executor = Executors.newCachedThreadPool();
            ServidorMotoboy s = new ServidorMotoboy(http, executor);
            http.createContext("/", s::atender);
            http.setExecutor(executor);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int porta() {
        return servidor.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + porta() + "/";
    }

    public void parar() {
        servidor.stop(0);
        executor.shutdownNow();
    }

    /** Copia dos formularios recebidos no caminho (ex.: "/realizou"), na ordem de chegada. */
    public synchronized List<Map<String, String>> recebidos(String caminho) {
        return new ArrayList<>(recebidos.getOrDefault(caminho, List.of()));
    }

    private synchronized void guardar(String caminho, Map<String, String> params) {
        recebidos.computeIfAbsent(caminho, c -> new ArrayList<>()).add(params);
    }

    private synchronized String aceitar(String idServico, String idMotoboy) {
        String primeiro = aceitos.putIfAbsent(idServico, idMotoboy);
        return primeiro == null || primeiro.equals(idMotoboy) ? "1" : "2";
    }

    private void atender(HttpExchange troca) throws IOException {
        try (troca) {
            String metodo = troca.getRequestMethod();
            String caminho = troca.getRequestURI().getPath();
            Map<String, String> params = "POST".equals(metodo)
                    ? lerFormulario(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    : lerFormulario(troca.getRequestURI().getRawQuery());
            System.out.println(metodo + " " + caminho + " " + resumir(params));

            if (FORMULARIOS.containsKey(caminho)) {
                if (!"POST".equals(metodo)) {
                    responder(troca, 405, "text/plain", "0");
                    return;
                }
                guardar(caminho, params);
                boolean valido = FORMULARIOS.get(caminho).stream().allMatch(k -> numerico(params.get(k)));
                String resposta = !valido ? "0"
                        : "/aceitarSolicitacao".equals(caminho) ? aceitar(params.get("idServico"), params.get("id"))
                        : "1";
                responder(troca, 200, "text/plain", resposta);
            } else if ("/assinatura".equals(caminho) && "GET".equals(metodo)) {
                responder(troca, 200, "text/html", PAGINA_ASSINATURA);
            } else if ("/assinatura".equals(caminho) && "POST".equals(metodo)) {
                guardar(caminho, params);
                responder(troca, 200, "text/plain", salvarAssinatura(params));
            } else {
                responder(troca, 404, "text/plain", "0");
            }
        }
    }

    /** Decodifica o PNG do canvas e devolve o caminho do arquivo salvo ("0" se invalido). */
    private String salvarAssinatura(Map<String, String> p) throws IOException {
        String imagem = p.get("imagem");
        if (!numerico(p.get("idServico")) || !numerico(p.get("idEndereco"))
                || imagem == null || !imagem.startsWith(PREFIXO_PNG)) {
            return "0";
        }
        byte[] png;
        try {
            png = Base64.getMimeDecoder().decode(imagem.substring(PREFIXO_PNG.length()));
        } catch (IllegalArgumentException e) {
            return "0";
        }
        Path arquivo;
        synchronized (this) {
            if (pastaAssinaturas == null) {
                pastaAssinaturas = Files.createTempDirectory("assinaturas");
            }
            arquivo = pastaAssinaturas.resolve("assinatura_" + p.get("idServico") + "_"
                    + p.get("idEndereco") + "_" + System.nanoTime() + ".png");
        }
        Files.write(arquivo, png);
        return arquivo.toString();
    }

    private static Map<String, String> lerFormulario(String texto) {
        Map<String, String> params = new LinkedHashMap<>();
        if (texto == null || texto.isEmpty()) return params;
        for (String par : texto.split("&")) {
            if (par.isEmpty()) continue;
            int i = par.indexOf('=');
            String chave = i < 0 ? par : par.substring(0, i);
            String valor = i < 0 ? "" : par.substring(i + 1);
            params.put(URLDecoder.decode(chave, StandardCharsets.UTF_8), URLDecoder.decode(valor, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static boolean numerico(String valor) {
        return valor != null && !valor.isEmpty() && valor.chars().allMatch(c -> c >= '0' && c <= '9');
    }

    private static String resumir(Map<String, String> params) {
        Map<String, String> curto = new LinkedHashMap<>();
        params.forEach((k, v) -> curto.put(k, v.length() > 60 ? v.substring(0, 60) + "...(" + v.length() + ")" : v));
        return curto.toString();
    }

    private static void responder(HttpExchange troca, int status, String tipo, String corpo) throws IOException {
        byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", tipo + "; charset=UTF-8");
        troca.sendResponseHeaders(status, bytes.length);
        troca.getResponseBody().write(bytes);
    }

    private static final String PAGINA_ASSINATURA = """
            <!DOCTYPE html>
            <html><head><meta charset="UTF-8">
            <meta name="viewport" content="width=device-width, initial-scale=1">
            <title>Assinatura</title></head>
            <body style="margin:0;font-family:sans-serif">
            <canvas id="tela" width="320" height="200" style="border:1px solid #000;touch-action:none"></canvas><br>
            <button id="salvar">Salvar</button> <button id="limpar">Limpar</button>
            <script>
            var q = new URLSearchParams(location.search);
            var idServico = q.get('idServico') || '', idEndereco = q.get('idEndereco') || '';
            var tela = document.getElementById('tela'), ctx = tela.getContext('2d'), desenhando = false;
            ctx.lineWidth = 2; ctx.lineCap = 'round';
            function ponto(e) {
              var r = tela.getBoundingClientRect(), t = e.touches ? e.touches[0] : e;
              return { x: t.clientX - r.left, y: t.clientY - r.top };
            }
            function comecar(e) { e.preventDefault(); desenhando = true; var p = ponto(e); ctx.beginPath(); ctx.moveTo(p.x, p.y); }
            function mover(e) { if (!desenhando) return; e.preventDefault(); var p = ponto(e); ctx.lineTo(p.x, p.y); ctx.stroke(); }
            function terminar() { desenhando = false; }
            tela.addEventListener('mousedown', comecar); tela.addEventListener('mousemove', mover);
            window.addEventListener('mouseup', terminar);
            tela.addEventListener('touchstart', comecar); tela.addEventListener('touchmove', mover);
            tela.addEventListener('touchend', terminar);
            document.getElementById('limpar').onclick = function () { ctx.clearRect(0, 0, tela.width, tela.height); };
            document.getElementById('salvar').onclick = function () {
              var xhr = new XMLHttpRequest();
              xhr.open('POST', '/assinatura');
              xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded; charset=UTF-8');
              xhr.onload = function () {
                var caminho = xhr.responseText;
                if (caminho !== '0' && window.chaveColetarEntrega) chaveColetarEntrega.recebeOkAssinaturaSalva(caminho, idServico, idEndereco);
              };
              xhr.send('idServico=' + encodeURIComponent(idServico) + '&idEndereco=' + encodeURIComponent(idEndereco)
                + '&imagem=' + encodeURIComponent(tela.toDataURL('image/png')));
            };
            </script>
            </body></html>
            """;

    public static void main(String[] args) {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ServidorMotoboy s = iniciar(porta);
        System.out.println("ServidorMotoboy (substituto local) em " + s.base());
    }
}
