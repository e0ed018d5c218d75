package host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServer;

/**
 * Starts the app under Robolectric against the stand-in server (started here unless
 * -Dhost.server=external) and plays a script of user actions (-Dscript=FILE), printing the screen
 * after each step. Not a test; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class HostDriver {
    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        StubServer server = "external".equals(System.getProperty("host.server")) ? null : new StubServer(State.seeded());
        if (server != null) {
            server.start();
        }
        try {
            Host host = new Host();
            host.start();
            try {
            if (script != null && !script.isEmpty()) {
                for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
                    line = line.trim();
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        host.run(line);
                    }
                }
            }
            } finally {
                host.finish();
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }
}
