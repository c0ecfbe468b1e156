package GedcomMergeServlets;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import vellalin.genealogy.database.HelpFileManager;
import vellalin.genealogy.datatransport.LicenseDataTransporter;
import vellalin.genealogy.datatransport.UpdateDataTransporter;
import vellalin.tools.Version;

/**
 * Stand-in for the maker's web servlets (servlet/GedcomMergeServlets.LicenseLookupServlet,
 * RegisterServlet and UpdateServlet at PreferencesManager.getServerBaseURL()), which cannot be
 * had: a small HTTP server on 127.0.0.1 answering in the form RegisterClient and UpdateClient read.
 * <ul>
 * <li>LicenseLookupServlet always refuses: it sends a LicenseDataTransporter with no seed and no
 * key. No licence is ever found or issued here and no key is made.</li>
 * <li>RegisterServlet, the page the program opens in the browser, says that no licence is sold
 * here.</li>
 * <li>UpdateServlet answers IsUpdateAvailable, FetchAvailableUpdates and FetchVersion from the
 * jars in the versions folder, named as Version.fetchFileName names them (version
 * 1R.0.7.050401. in VellaLinMerge_1R_0_7_050401.jar); FetchVersion's jar URL is
 * /versions/&lt;file&gt; on this server, which sends that jar.</li>
 * </ul>
 * Start: java -cp VellaLinMerge.jar GedcomMergeServlets.StandInServer [port [versionsFolder]]
 * (port 8123 and folder "versions" by default, port 0 takes a free one); the program is pointed
 * at it with the system property vellalin.serverBaseURL=http://127.0.0.1:port.
 */
public class StandInServer {
	private static final String SERVLETS = "/servlet/GedcomMergeServlets.";
	private static final String JAR_PREFIX = "VellaLinMerge_";

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
		File versions = new File(args.length > 1 ? args[1] : "versions");
		HttpServer server = start(port, versions);
		System.out.println("Servlets' stand-in at http://127.0.0.1:" + server.getAddress().getPort()
				+ ", versions from " + versions.getAbsolutePath());
	}

	/**
	 * Starts the stand-in on 127.0.0.1.
	 *
	 * @param port the port, 0 for a free one (server.getAddress().getPort() tells which)
	 * @param versions the folder of the versions' jars
	 * @return the running server; stop(0) ends it
	 */
	public static HttpServer start(int port, final File versions) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext(SERVLETS + "LicenseLookupServlet", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Hashtable params = readParams(exchange);
				System.out.println("LicenseLookupServlet: no licence for " + params.get("EmailAddress"));
				sendObject(exchange, new LicenseDataTransporter());
			}
		});
		server.createContext(SERVLETS + "RegisterServlet", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				System.out.println("RegisterServlet: page sent");
				send(exchange, 200, "text/html; charset=UTF-8",
						("<html><head><title>Registration</title></head><body><h1>Registration</h1>"
						+ "<p>This is the stand-in for the registration server. No licence is sold or "
						+ "issued here and no key is made.</p></body></html>").getBytes("UTF-8"));
			}
		});
		server.createContext(SERVLETS + "UpdateServlet", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Hashtable params = readParams(exchange);
				boolean all = "true".equals(params.get("AllAvailableUpdates"));
				UpdateDataTransporter data = new UpdateDataTransporter();
				if (params.get("IsUpdateAvailable") == null && params.get("FetchAvailableUpdates") == null
						&& params.get("FetchVersion") == null) {
					send(exchange, 400, "text/plain", "no request".getBytes());
					return;
				}
				try {
					if (params.get("IsUpdateAvailable") != null) {
						Version version = new Version((String) params.get("IsUpdateAvailable"));
						data.setUpdateAvailable(!availableUpdates(versions, version, all).isEmpty());
					} else if (params.get("FetchAvailableUpdates") != null) {
						Version version = new Version((String) params.get("FetchAvailableUpdates"));
						data.setAvailableUpdates(availableUpdates(versions, version, all));
					} else {
						String fileName = new Version((String) params.get("FetchVersion")).fetchFileName();
						if (new File(versions, fileName).isFile()) {
							data.setJarURL("http://" + exchange.getRequestHeaders().getFirst("Host") + "/versions/" + fileName);
						}
					}
				} catch (Exception e) {
					send(exchange, 400, "text/plain", ("bad version: " + e.getMessage()).getBytes());
					return;
				}
				System.out.println("UpdateServlet: " + exchange.getRequestURI().getRawQuery() + " -> available "
						+ data.isUpdateAvailable() + ", versions " + data.getAvailableUpdates() + ", jar " + data.getJarURL());
				sendObject(exchange, data);
			}
		});
		server.createContext("/versions/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring("/versions/".length());
				File jar = new File(versions, name);
				if (name.indexOf('/') >= 0 || !name.startsWith(JAR_PREFIX) || !jar.isFile()) {
					send(exchange, 404, "text/plain", "no such version".getBytes());
					return;
				}
				System.out.println("versions: sending " + jar);
				exchange.getResponseHeaders().set("Content-Type", "application/java-archive");
				exchange.sendResponseHeaders(200, jar.length() == 0 ? -1 : jar.length());
				InputStream in = new FileInputStream(jar);
				OutputStream out = exchange.getResponseBody();
				HelpFileManager.copyFileToFile(in, out);
				in.close();
				out.close();
			}
		});
		server.start();
		return server;
	}

	/**
	 * @return the version IDs of the jars in the folder, in name order: all of them, or only those
	 *         newer than the given version
	 */
	private static Vector availableUpdates(File versions, Version than, boolean all) {
		Vector result = new Vector();
		String[] names = versions.list();
		if (names == null) {
			return result;
		}
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			if (!names[i].startsWith(JAR_PREFIX) || !names[i].endsWith(".jar")) {
				continue;
			}
			String id = names[i].substring(JAR_PREFIX.length(), names[i].length() - 4).replace('_', '.') + ".";
			try {
				Version version = new Version(id);
				if (all || isNewer(version, than)) {
					result.add(id);
				}
			} catch (Exception e) {
				System.out.println("versions: " + names[i] + " is not named for a version, left out");
			}
		}
		return result;
	}

	/**
	 * compares major version, sub-release and build in that order (not the date, which a comment
	 * ending in a dot, as the program's own version has, takes the place of)
	 */
	private static boolean isNewer(Version version, Version than) {
		int[] mine = { version.majorVersion(), version.subRelease(), version.buildTest() };
		int[] other = { than.majorVersion(), than.subRelease(), than.buildTest() };
		for (int i = 0; i < mine.length; i++) {
			if (mine[i] != other[i]) {
				return mine[i] > other[i];
			}
		}
		return false;
	}

	private static Hashtable readParams(HttpExchange exchange) throws IOException {
		Hashtable params = new Hashtable();
		String query = exchange.getRequestURI().getRawQuery();
		if (query == null) {
			return params;
		}
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int equals = pairs[i].indexOf('=');
			if (equals > 0) {
				params.put(URLDecoder.decode(pairs[i].substring(0, equals), "UTF-8"),
						URLDecoder.decode(pairs[i].substring(equals + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static void sendObject(HttpExchange exchange, Serializable data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(data);
		out.close();
		send(exchange, 200, "application/x-java-serialized-object", bytes.toByteArray());
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
