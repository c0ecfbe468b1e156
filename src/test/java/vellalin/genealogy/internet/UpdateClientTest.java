/*
 * Checks UpdateClient against a StandInServer that serves the jars of a fresh temporary directory,
 * and against replies it must refuse. Each test starts the server and points
 * vellalin.serverBaseURL at it; afterwards the property is cleared and the server stopped. One
 * test puts a jar in the directory and follows it from the update check through the version list
 * to the download, comparing bytes; the other aims the client at a port with no server and at a
 * server replying with a serialized Hashtable, and expects no update and a null list.
 */
package vellalin.genealogy.internet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import GedcomMergeServlets.StandInServer;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.gui.Merge;
import vellalin.tools.Version;

/** Update Software: versions and their jar from the update servlet's stand-in. */
public class UpdateClientTest {
	private HttpServer server;
	private File versions;

	@Before
	public void startStandIn() throws Exception {
		new PreferencesManager(Merge.class, null);
		versions = Files.createTempDirectory("versions").toFile();
		server = StandInServer.start(0, versions);
		System.setProperty("vellalin.serverBaseURL", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopStandIn() {
		System.clearProperty("vellalin.serverBaseURL");
		server.stop(0);
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		byte[] jar = "a newer jar".getBytes();
		// The test expects the version to come from the jar's name: this name must give the ID
		// 1R.0.7.050401. checked below.
		FileOutputStream out = new FileOutputStream(new File(versions, "VellaLinMerge_1R_0_7_050401.jar"));
		out.write(jar);
		out.close();
		UpdateClient client = new UpdateClient();
		assertTrue(client.isUpdateAvailable(false));
		Vector available = client.fetchAvailableUpdates(true);
		assertEquals(1, available.size());
		Version version = (Version) available.get(0);
		assertEquals("1R.0.7.050401.", version.getVersionID());
		// fetchUpdate gives a URL string; the bytes read from it must be exactly those written
		// into the jar.
		InputStream in = new URL(client.fetchUpdate(version)).openStream();
		assertArrayEquals(jar, in.readAllBytes());
		in.close();
	}

	@Test
	public void unreadableRepliesGiveNothing() throws Exception {
		// no server on the port
		ServerSocket free = new ServerSocket(0);
		// Binding port 0 and closing again leaves a port that was free a moment ago, so nothing
		// answers there.
		int port = free.getLocalPort();
		free.close();
		System.setProperty("vellalin.serverBaseURL", "http://127.0.0.1:" + port);
		UpdateClient client = new UpdateClient();
		assertFalse(client.isUpdateAvailable(false));
		// A failed connection gives no update and a null list, not an empty one.
		assertNull(client.fetchAvailableUpdates(true));

		// a reply holding a class outside the transport classes is not read
		HttpServer foreign = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		foreign.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// A length of 0 sends the body chunked, ended when the object stream is closed.
				exchange.sendResponseHeaders(200, 0);
				ObjectOutputStream reply = new ObjectOutputStream(exchange.getResponseBody());
				reply.writeObject(new Hashtable());
				reply.close();
			}
		});
		foreign.start();
		System.setProperty("vellalin.serverBaseURL", "http://127.0.0.1:" + foreign.getAddress().getPort());
		try {
			assertNull(client.fetchAvailableUpdates(true));
		} finally {
			// Stopped in finally so the extra server ends even when the assert fails; stopStandIn
			// still stops the first server.
			foreign.stop(0);
		}
	}
}
