package com.belvetia.registration;

import static org.junit.Assert.fail;

import android.os.Looper;

import backend.BackendServer;

import org.junit.BeforeClass;
import org.robolectric.Shadows;

/**
 * Base of the tests that run screens and tasks against the backend stand-in: it starts the
 * stand-in once on a free port of 127.0.0.1 and points the app at it with registration.host.
 */
public abstract class WithBackend {

	protected static BackendServer backend;

	public interface Condition {
		boolean holds();
	}

	@BeforeClass
	public static void startBackend() throws Exception {
		if (backend == null) {
			backend = BackendServer.start(0);
		}
		System.setProperty("registration.host", backend.getUrl());
	}

	/** Runs the main looper until the condition holds; the tasks work on background threads. */
	public static void waitUntil(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not met within 10 s");
	}
}
