// Stand-in for the app's server (the PHP pages on all its hosts, and Google's geocoding): answers every page from stubs/dati.txt, on 127.0.0.1:80 and 127.0.0.1:443 (TLS), and keeps what is posted.
package serverstub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.stream.Collectors;
import javax.net.ssl.*;

public class ServerSimulato {
	static final String NON_TROVATA = "0--0--0--0 0--0--0--0--0--0--0--0--0";
	static final List<String[]> dati = new ArrayList<>();
	static final List<Map.Entry<String, Map<String, String>>> posts = Collections.synchronizedList(new ArrayList<>());
	static final Map<String, String> nomi = Map.of("ordine.php", "Prenotazione", "segnala.php", "Segnalazione", "register.php", "Registrazione",
			"unregister.php", "Cancellazione", "salvanewsletter.php", "Iscrizione alla newsletter");
	static boolean avviato;

	public static void main(String[] args) throws Exception {
		avvia();
	}

	public static synchronized void avvia() throws Exception {
		if (avviato) return;
		for (String r : Files.readAllLines(Paths.get("stubs/dati.txt"), UTF_8))
			if (!r.isEmpty() && !r.startsWith("#")) dati.add(r.replace("\\n", "nnn").split("\\|"));
		char[] pw = "holidayweb".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("serverstub.keystore", "target/server.p12"))) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("serverstub.porta", 80)), 0);
		HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("serverstub.portas", 443)), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(ssl));
		h.createContext("/", ServerSimulato::rispondi);
		s.createContext("/", ServerSimulato::rispondi);
		h.start();
		s.start();
		avviato = true;
	}

	// decoded form parameters of every POST so far on the pages whose address (scheme, host and path) ends with pagina, in order
	public static List<Map<String, String>> ricevuti(String pagina) {
		synchronized (posts) {
			return posts.stream().filter(e -> e.getKey().endsWith(pagina)).map(Map.Entry::getValue).collect(Collectors.toList());
		}
	}

	static void rispondi(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath(), pag = path.substring(path.lastIndexOf('/') + 1), tipo = "text/xml", r;
		Map<String, String> p = parametri(x.getRequestURI().getRawQuery());
		boolean post = x.getRequestMethod().equals("POST");
		if (post) {
			Map<String, String> f = parametri(new String(x.getRequestBody().readAllBytes(), UTF_8));
			posts.add(Map.entry((x instanceof HttpsExchange ? "https://" : "http://") + x.getRequestHeaders().getFirst("Host") + path, f));
			p.putAll(f);
		}
		int codice = 200;
		switch (pag) {
		case "preferita_hw.php":
			String[] a = agenzia(p.get("idpizza"));
			r = a == null ? NON_TROVATA : String.join("--", Arrays.copyOfRange(a, 2, 17));
			tipo = "text/plain";
			break;
		case "visualizzabanner.php":
			r = righe("B", p.getOrDefault("idpizza", "")).stream().map(b -> b[2] + "&&&" + b[3] + "&&&" + b[4]).collect(Collectors.joining("&&&&&"));
			tipo = "text/plain";
			break;
		case "loccilista.php":
		case "pizzerie.php":
		case "pizzeriecoord.php":
		case "cercalista.php":
			List<String[]> l = righe("A", null);
			if (p.containsKey("lat")) vicini(l, 10, p.get("lat"), p.get("lon"));
			for (String w : p.getOrDefault("pchiave", "").toLowerCase().split("[- ]+"))
				l.removeIf(e -> !(e[2] + " " + e[4]).toLowerCase().contains(w));
			r = xml(l.stream().map(ServerSimulato::elemento).collect(Collectors.toList()));
			break;
		case "listacatego.php":
			String[] ag = agenzia(p.get("idpizza"));
			r = xml(righe("C", p.getOrDefault("idpizza", "")).stream().map(c -> {
				Map<String, String> m = elemento(ag);
				m.putAll(mappa("title desc thumb_url tipo inizio", c[2], c[3], c[4], "Categoria", "offerte: " + eventi(c[1], c[2]).size()));
				return m;
			}).collect(Collectors.toList()));
			break;
		case "foto1.php":
			List<Map<String, String>> f = new ArrayList<>();
			for (String[] q : righe("P", p.getOrDefault("idstr", ""))) {
				String[] g = agenzia(q[1]);
				f.add(mappa("id title desc inizio fine thumb_url org citta link tipo catego", q[2], q[3], q[7], q[4], q[5], q[8], g[2], g[4], g[15],
						q[4].equals("999") ? "Offerta" : "Prodotto", q[6]));
			}
			if (f.isEmpty()) f.add(mappa("id title desc inizio", "0", "Nessun prodotto", "Nessun prodotto", "0"));
			r = xml(f);
			break;
		case "listaeventi.php":
			List<String[]> ev = p.containsKey("lat") ? eventi("0", "") : eventi(p.get("struttura"), p.get("titolocerca"));
			if (p.containsKey("lat")) vicini(ev, 12, p.get("lat"), p.get("lng"));
			r = xml(ev.stream().map(e -> mappa("title tipo ordine inizio fine citta thumb_url desc cod catego struttura lat lng",
					e[3], e[4], e[5], e[6], e[7], e[8], e[9], e[10], e[11], e[2], e[1], e[12], e[13])).collect(Collectors.toList()));
			break;
		// Geocoding in this stub matches the address only against place names in the data file's T
		// rows, choosing the name that occurs latest in it. It answers with geometry.location
		// alone. Google's Geocoding API resolves any address, and its results also carry fields
		// such as formatted_address and place_id.
		case "json":
			String ind = p.getOrDefault("address", "").toLowerCase();
			String[] t = righe("T", null).stream().filter(c -> ind.contains(c[1].toLowerCase()))
					.max(Comparator.comparingInt(c -> ind.lastIndexOf(c[1].toLowerCase()))).orElse(null);
			r = t == null ? "{\"status\":\"ZERO_RESULTS\",\"results\":[]}"
					: "{\"status\":\"OK\",\"results\":[{\"geometry\":{\"location\":{\"lat\":" + t[2] + ",\"lng\":" + t[3] + "}}}]}";
			tipo = "application/json";
			break;
		default:
			if (post) {
				String nome = p.getOrDefault("nome", p.get("name")), cosa = p.getOrDefault("riga", String.join(", ", p.values()));
				r = (nomi.getOrDefault(pag, "Richiesta") + " n. " + ricevuti(path).size() + " ricevuta" + (nome == null ? "" : " da " + nome) + ": " + cosa)
						.replace("\n", " ").trim();
				tipo = "text/plain";
			} else {
				r = "";
				codice = 404;
			}
		}
		byte[] b = r.getBytes(UTF_8);
		x.getResponseHeaders().set("Content-Type", tipo + "; charset=utf-8");
		x.sendResponseHeaders(codice, b.length == 0 ? -1 : b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	static Map<String, String> parametri(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s != null && !s.isEmpty()) for (String c : s.split("&")) {
			String[] kv = c.split("=", 2);
			m.put(decodifica(kv[0]), kv.length > 1 ? decodifica(kv[1]) : "");
		}
		return m;
	}

	static String decodifica(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static List<String[]> righe(String tipo, String id) {
		return dati.stream().filter(r -> r[0].equals(tipo) && (id == null || r[1].equals(id))).collect(Collectors.toList());
	}

	static String[] agenzia(String id) {
		List<String[]> l = righe("A", String.valueOf(id));
		return l.isEmpty() ? null : l.get(0);
	}

	// the events of agency struttura ("0" for all) whose category or title holds cerca, ignoring case
	static List<String[]> eventi(String struttura, String cerca) {
		String c = String.valueOf(cerca).trim().toLowerCase();
		return righe("E", "0".equals(struttura) ? null : String.valueOf(struttura)).stream()
				.filter(e -> (e[2] + "\n" + e[3]).toLowerCase().contains(c)).collect(Collectors.toList());
	}

	// nearest first to lat, lng, read in columns col and col + 1; "-1" is no position
	static void vicini(List<String[]> l, int col, String lat, String lng) {
		double y = Double.parseDouble(lat), x = Double.parseDouble(lng), k = Math.cos(Math.toRadians(y));
		if (y != -1) l.sort(Comparator.comparingDouble(r -> Math.hypot(Double.parseDouble(r[col]) - y, (Double.parseDouble(r[col + 1]) - x) * k)));
	}

	static Map<String, String> elemento(String[] a) {
		return mappa("id cod title citta inizio fine thumb_url desc org link tipo ordine lat lng domicilio cons",
				a[1], a[1], a[2], a[4], a[7], a[8], a[3], a[13], a[5], a[15].replace("&", "----"), "Agenzia", a[9], a[10], a[11], a[12], a[6]);
	}

	static Map<String, String> mappa(String chiavi, String... valori) {
		Map<String, String> m = new LinkedHashMap<>();
		String[] k = chiavi.split(" ");
		for (int i = 0; i < k.length; i++) m.put(k[i], valori[i]);
		return m;
	}

	static String xml(List<Map<String, String>> l) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<lista>\n");
		for (Map<String, String> m : l) {
			b.append("<elemento>");
			m.forEach((k, v) -> b.append('<').append(k).append('>')
					.append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</").append(k).append('>'));
			b.append("</elemento>\n");
		}
		return b.append("</lista>\n").toString();
	}
}
