/*
 * Runs RegisterClient against a StandInServer and checks that no licence is granted, neither
 * through a look-up nor for a wrong key. Before each test the server starts on a free port and
 * vellalin.serverBaseURL points the client at it; afterwards the property is cleared and the
 * server stopped, so later tests do not reach a stopped server.
 */
package vellalin.genealogy.internet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import GedcomMergeServlets.StandInServer;
import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.gui.Merge;

/** Register: the licence look-up against the servlets' stand-in, and the key check. */
public class RegisterClientTest {
	private HttpServer server;

	@Before
	public void startStandIn() throws Exception {
		new PreferencesManager(Merge.class, null);
		// Port 0 lets the system pick a free port, read back from the server's address below.
		server = StandInServer.start(0, new File("target"));
		System.setProperty("vellalin.serverBaseURL", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopStandIn() {
		System.clearProperty("vellalin.serverBaseURL");
		server.stop(0);
	}

	@Test
	public void licenceLookupFromTheWebIsRefused() throws Exception {
		try {
			RegisterClient.lookup("someone@example.org");
			fail("a licence was found");
		} catch (LicenseNotFoundException expected) {
		}
		// A refused look-up must also leave validate false.
		assertFalse(RegisterClient.validate());
	}

	@Test
	public void wrongKeyIsRefused() {
		new RegisterClient("000000000");
		assertFalse(RegisterClient.validate());
	}
}
