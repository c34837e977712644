package com.garrino.cdr;

import com.garrino.stub.StubServer;

import org.junit.rules.ExternalResource;

/**
 * Runs the stub server for one test and points the app at it (the cdr.server setting):
 * {@code @Rule public StubServerRule server = new StubServerRule();}
 */
public class StubServerRule extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        System.setProperty("cdr.server", server.url());
    }

    @Override
    protected void after() {
        System.clearProperty("cdr.server");
        server.stop();
    }

    /** The running backend of that type, to set it up or look at what it received. */
    public <T extends StubServer.Backend> T backend(Class<T> type) {
        return server.backend(type);
    }
}
