// Stand-in for the promo server at promosdk.example, which can't be had here. It serves, over
// HTTPS with the self-signed certificate for promosdk.example in promo.p12 beside it,
// GET /sdk_data.php, built at each request from a plain data file of apps, and
// GET /promo_imgs/<package>.png from a folder of placeholder images.
// Start it on its own from the project's root (port 443 needs root):
//   java stubs/promo-server/promo/PromoServer.java [port [data file [image folder]]]
// It defaults to 443, stubs/promo-server/apps.txt and stubs/promo-server/promo_imgs; the hosts file
// beside it points promosdk.example at this machine, and promo.p12 is the test JVM's trust store.
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PromoServer {

	static final File KEY_STORE = new File("stubs/promo-server/promo.p12");
	static final char[] KEY_STORE_PASSWORD = "promosdk".toCharArray();

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 443,
				new File(args.length > 1 ? args[1] : "stubs/promo-server/apps.txt"),
				new File(args.length > 2 ? args[2] : "stubs/promo-server/promo_imgs"));
	}

	public static HttpsServer start(int port, final File data, final File images)
			throws IOException, GeneralSecurityException {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(KEY_STORE)) {
			keys.load(in, KEY_STORE_PASSWORD);
		}
		// PKIX, which the JDK and the TLS provider that Robolectric puts first both have
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
		kmf.init(keys, KEY_STORE_PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/sdk_data.php", ex -> send(ex, 200, "text/html",
				page(Files.readAllLines(data.toPath())).getBytes(StandardCharsets.UTF_8)));
		server.createContext("/promo_imgs/", ex -> {
			File img = new File(images, new File(ex.getRequestURI().getPath()).getName());
			if (img.isFile())
				send(ex, 200, "image/png", Files.readAllBytes(img.toPath()));
			else
				send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		return server;
	}

	/**
	 * The data file holds one app a paragraph (package, title, text, mode, rate title, rate text),
	 * paragraphs split by a blank line. The page gives a 5-line header with the number of
	 * paragraphs on its second line, then each paragraph's lines and a blank line, split by <br>.
	 * A paragraph with missing lines is sent as it is, so its app count exceeds its entries.
	 */
	static String page(List<String> lines) {
		StringBuilder body = new StringBuilder();
		int apps = 0;
		boolean inApp = false;
		for (String line : lines) {
			if (line.trim().isEmpty()) {
				inApp = false;
				continue;
			}
			if (!inApp) {
				apps++;
				inApp = true;
				if (apps > 1)
					body.append("<br>");
			}
			body.append("<br>").append(line.trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		return "promo data<br>apps: " + apps + "<br>an app: package, title, text, mode<br>"
				+ "then rate title, rate text<br>and a blank line" + body + "<br>";
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
