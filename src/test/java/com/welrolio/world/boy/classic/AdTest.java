/*
 * Serves files from stubs/redirect over a loopback HTTP server so the game fetches its custom ad
 * for real. It then checks how the ad is drawn, what a tap on it opens and stores, and how the
 * close button hands the menu back. startWithAd sets the server address only around start() and
 * renders until the ad is shown.
 */
package com.welrolio.world.boy.classic;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.sun.net.httpserver.HttpServer;
import com.welrolio.world.boy.classic.utils.BaseClass;

/** The custom ad, fetched from a loopback server that serves stubs/redirect. */
public class AdTest extends GameTest
{
	static HttpServer server;

	@BeforeClass
	public static void serve() throws IOException
	{
		// Port 0 lets the system pick a free port, which is read back from getAddress when the ad
		// address is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(Paths.get("stubs/redirect", exchange.getRequestURI().getPath()));
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@AfterClass
	public static void stop()
	{
		server.stop(0);
	}

	static Main startWithAd() throws InterruptedException
	{
		agreed();
		System.setProperty("redirect.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		Main m = start();
		System.clearProperty("redirect.url");
		// Up to 500 waits of 10 ms, about five seconds, for the two requests and the texture step
		// to finish; each render lets Main open the ad once it is ready.
		for(int i = 0; i < 500 && !m.redirect.active; i++)
		{
			Thread.sleep(10);
			m.render();
		}
		frames(m, 0.5f);
		return m;
	}

	@Test
	public void theServedAdShowsAndATapOpensItsStorePageOnce() throws ReflectiveOperationException, InterruptedException
	{
		Main m = startWithAd();
		assertTrue(m.redirect.active);
		assertFalse(m.menu.active);
		assertEquals("com.example.promoted.app", m.redirect.downloader.packageName);
		// The ad grows about its own centre: origin half of 374x222 at 1.6 times.
		Field batch = BaseClass.class.getDeclaredField("batch");
		batch.setAccessible(true);
		// Swaps a spy into the redirect's own inherited batch field, so only its draw calls are
		// recorded.
		SpriteBatch b = spy((SpriteBatch) batch.get(m.redirect));
		batch.set(m.redirect, b);
		m.render();
		verify(b).draw(same(m.redirect.downloader.customAdR), anyFloat(), anyFloat(), eq(299.2f), eq(177.6f),
				anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		tap(m, 400, 400);
		verify(Gdx.net).openURI("market://details?id=com.example.promoted.app");
		assertTrue(prefs().getBoolean("com.example.promoted.app"));
		assertFalse(m.redirect.isReady());
		assertFalse(m.redirect.active);
	}

	@Test
	public void theCloseCircleGivesTheMenuBackAfterTheTween() throws InterruptedException
	{
		Main m = startWithAd();
		// The menu stays inactive until the closing tween has run.
		tap(m, 674, 402);
		assertFalse(m.menu.active);
		frames(m, 0.5f);
		assertTrue(m.menu.active);
		assertFalse(m.redirect.active);
		verify(Gdx.net, never()).openURI(anyString());
	}
}
