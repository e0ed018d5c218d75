package host;

import android.widget.TextView;

import com.paybillnew.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/**
 * What the tests of the app's jobs share: the stand-in server started in-process for each test,
 * the host that drives the app, the first start's login, and reading the screen.
 */
public abstract class AppTest {
    protected StubServer server;
    protected final Host host = new Host();

    @Before
    public void startServer() throws Exception {
        server = new StubServer(State.seeded());
        server.start();
        host.printing = false;
    }

    @After
    public void stopServer() {
        host.finish();
        server.stop();
    }

    /** The first start: past the intro, the location allowed, the user logs in. */
    protected void logIn(String mobile, String password) throws Exception {
        host.start();
        host.run("click btnSkip");
        host.run("allow");
        host.run("type txtLoginID " + mobile);
        host.run("type txtPassword " + password);
        host.run("check cbTerms");
        host.run("click btnLogin");
    }

    protected String text(int id) {
        return ((TextView) host.screen().findViewById(id)).getText().toString();
    }

    /** The text of the last toast (the app's toasts are its own layout). */
    protected String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString();
    }
}
