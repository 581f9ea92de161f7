package com.renlafen.youyangapp;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.renlafen.youyangapp.util.SDBHelper;

import contentserver.ContentServer;

/**
 * Runs each test as the phone would: the app's data folder exists, the bundled database is fresh,
 * and the content server's stand-in answers every request.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final File DATA_DIR = new File("/data/data/com.renlafen.youyangapp.main");

	protected ContentServer server;

	@Before
	public void startPhone() throws Exception {
		DATA_DIR.mkdirs();
		new File(DATA_DIR, "databases/youyang.db").delete();
		server = new ContentServer();
		new SDBHelper().copyDataBase(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
