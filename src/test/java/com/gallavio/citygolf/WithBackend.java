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
		server.useAsProxy();
	}

	@After
	public void stopBackend() {
		server.stop();
	}
}
