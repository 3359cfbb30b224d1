package com.welrolio.world.boy.classic.redirects;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.net.HttpStatus;
import com.welrolio.world.boy.classic.Main;

/**
 * Fetches the custom ad from the server at the system property redirect.url: its redirect.txt
 * names the promoted app's package (first line) and the ad image beside it (second line). The
 * texture is made on the render thread, then the ad is ready. Without the setting, or when a
 * request fails, there is no ad and the game goes on.
 */
public class Downloader
{
	public String packageName;
	public TextureRegion customAdR;

	public Downloader(Main m, final RedirectManager redirect)
	{
		// The value must end with "/", since file names are appended to it directly.
		final String url = System.getProperty("redirect.url");
		if(url == null)
		{
			Gdx.app.log("Downloader", "redirect.url is not set: no custom ad");
			return;
		}
		get(url + "redirect.txt", new Consumer<byte[]>()
		{
			@Override
			public void accept(byte[] text)
			{
				// The file needs at least two lines. trim drops the "\r" that CRLF line endings
				// leave.
				final String[] lines = new String(text, StandardCharsets.UTF_8).split("\n");
				get(url + lines[1].trim(), new Consumer<byte[]>()
				{
					@Override
					public void accept(final byte[] image)
					{
						// HTTP callbacks arrive off the render thread, and a Texture needs the GL
						// context, so it is made in a posted runnable.
						Gdx.app.postRunnable(new Runnable()
						{
							@Override
							public void run()
							{
								Pixmap pixmap = new Pixmap(image, 0, image.length);
								customAdR = new TextureRegion(new Texture(pixmap));
								// The pixels live on in the texture once it is uploaded.
								pixmap.dispose();
								// Set before the ad is marked ready, so a ready ad always has its
								// package.
								packageName = lines[0].trim();
								redirect.setRedirectReady(true);
							}
						});
					}
				});
			}
		});
	}

	private void get(final String url, final Consumer<byte[]> done)
	{
		Gdx.net.sendHttpRequest(new HttpRequestBuilder().newRequest().method(HttpMethods.GET).url(url).build(), new HttpResponseListener()
		{
			@Override
			public void handleHttpResponse(HttpResponse response)
			{
				int status = response.getStatus().getStatusCode();
				// Any status but 200 takes the failure path: it is logged and no ad is shown.
				if(status == HttpStatus.SC_OK) done.accept(response.getResult());
				else failed(new IllegalStateException("HTTP " + status));
			}

			@Override
			public void failed(Throwable t)
			{
				Gdx.app.log("Downloader", "no custom ad: " + url + ": " + t);
			}

			@Override
			public void cancelled()
			{
				// A cancelled request is treated like a failed one.
				failed(new IllegalStateException("cancelled"));
			}
		});
	}
}
