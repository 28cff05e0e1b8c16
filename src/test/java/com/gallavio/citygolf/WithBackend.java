package com.gallavio.citygolf;

import org.junit.After;
import org.junit.Before;

import backend.BackendServer;

/** Tests against the backend stand-in: each test gets its own, started and set as the app's proxy before it, stopped after. */
public abstract class WithBackend {

	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		server = new BackendServer();
		// Set before every test, so a proxy left broken by offline() in an earlier test is pointed
		// back at this server.
		server.useAsProxy();
	}

	/** The network fails (the proxy refuses every connection) until server.useAsProxy() again. */
	protected static void offline() {
		// This is a JVM-wide system property, so it stays set until the next useAsProxy() call.
		System.setProperty("http.proxyPort", "1");
	}

	@After
	public void stopBackend() {
		server.stop();
	}
}
