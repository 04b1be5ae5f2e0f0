/*
 * Stand-in for BeMo's content portal, which cannot be had: a small HTTP server on the loopback
 * address that serves a folder of its own (stubs/portal/site) with the portal protocol.
 *
 *   ?op=register&brand_name=..&model_name=..&language=..&appname=..  answers a new user id
 *   ?op=<page>&id=<id>[&hist=<base64>]  answers <page>.xml (404 when missing); hist, Base64 of
 *                                       8-byte records (page number, time), is kept per user
 *   ?op=zip&id=<id>                     answers a zip of the folder's data/, entries data/<file>
 *   a path named in forms.properties    answers writeUTF("OK") when every field that the form
 *                                       requires is present and not empty, else "NOK"
 *
 * "${server}" in a page stands for this server's own address.
 *
 * Start: java portal.PortalServer <port> <folder>
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PortalServer {

	private final File folder;
	private final HttpServer server;
	private final AtomicInteger lastId = new AtomicInteger();
	private final Map<String, List<int[]>> histories = new HashMap<String, List<int[]>>();
	private final List<String> registrations = new ArrayList<String>();
	private final List<Map<String, String>> forms = new ArrayList<Map<String, String>>();

	public PortalServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		Properties forms = new Properties();
		File formsFile = new File(folder, "forms.properties");
		if (formsFile.exists()) {
			try (FileInputStream in = new FileInputStream(formsFile)) {
				forms.load(in);
			}
		}
		for (String path : forms.stringPropertyNames()) {
			final String[] required = forms.getProperty(path).split(",");
			server.createContext(path, exchange -> answerForm(exchange, required));
		}
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** This server's address, for the app's pageServer setting: http://127.0.0.1:port/portal */
	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The registration queries received, in order. */
	public synchronized List<String> getRegistrations() {
		return new ArrayList<String>(registrations);
	}

	/** The fields of the forms received, in order. */
	public synchronized List<Map<String, String>> getForms() {
		return new ArrayList<Map<String, String>>(forms);
	}

	/** The history records (page number, time) received from a user. */
	public synchronized List<int[]> getHistory(String id) {
		return histories.containsKey(id) ? new ArrayList<int[]>(histories.get(id)) : new ArrayList<int[]>();
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = query(exchange);
		String op = params.get("op");
		if (op == null) {
			send(exchange, 404, new byte[0]);
		} else if (op.equals("register")) {
			synchronized (this) {
				registrations.add(exchange.getRequestURI().getRawQuery());
			}
			send(exchange, 200, String.valueOf(lastId.incrementAndGet()).getBytes(StandardCharsets.UTF_8));
		} else if (op.equals("zip")) {
			send(exchange, 200, zipData());
		} else {
			recordHistory(params.get("id"), params.get("hist"));
			File page = new File(folder, new File(op).getName() + ".xml");
			if (page.isFile()) {
				String xml = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
				send(exchange, 200, xml.replace("${server}", getAddress()).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, new byte[0]);
			}
		}
	}

	private synchronized void recordHistory(String id, String hist) throws IOException {
		if (id == null || hist == null || hist.isEmpty()) {
			return;
		}
		DataInputStream records = new DataInputStream(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(hist)));
		List<int[]> history = histories.computeIfAbsent(id, key -> new ArrayList<int[]>());
		while (records.available() >= 8) {
			history.add(new int[] {records.readInt(), records.readInt()});
		}
	}

	private byte[] zipData() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			File[] files = new File(folder, "data").listFiles();
			for (File file : files != null ? files : new File[0]) {
				zip.putNextEntry(new ZipEntry("data/" + file.getName()));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	private void answerForm(HttpExchange exchange, String[] required) throws IOException {
		Map<String, String> params = query(exchange);
		synchronized (this) {
			forms.add(params);
		}
		boolean complete = true;
		for (String field : required) {
			String value = params.get(field.trim());
			complete &= value != null && !value.isEmpty();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new DataOutputStream(bytes).writeUTF(complete ? "OK" : "NOK");
		send(exchange, 200, bytes.toByteArray());
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		PortalServer portal = new PortalServer(Integer.parseInt(args[0]), new File(args[1]));
		portal.start();
		System.out.println("Portal on " + portal.getAddress() + "/portal serving " + args[1]);
	}
}
