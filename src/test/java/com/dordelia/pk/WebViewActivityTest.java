/*
 * Builds WebViewActivity with a "cnic" extra and checks the lookup URL it loads, which is taken
 * from the "server" preference or, when that is unset, from an https default. It also checks the
 * banner, that the client keeps link loads in the same view, and the title after page loads.
 */
package com.dordelia.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void loads_the_count_page_from_the_server_setting() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("server", "http://127.0.0.1:8021").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("cnic", "35202 1234567/1");
		Activity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView browser = (WebView) activity.findViewById(R.id.webView1);
		// The extra is percent-encoded in the query: "35202 1234567/1" gives
		// "35202%201234567%2F1", with the space as %20 and the slash as %2F.
		assertEquals("http://127.0.0.1:8021/pmd/servlet/WebSimCount?client=203.0.113.24&subCnic=35202%201234567%2F1", shadowOf(browser).getLastLoadedUrl());
		assertTrue(activity.findViewById(R.id.adView1) instanceof AdView);

		WebViewClient client = shadowOf(browser).getWebViewClient();
		// Returning true, with the new URL as the last loaded one, means the client loads links
		// itself instead of handing them off.
		assertTrue(client.shouldOverrideUrlLoading(browser, "http://127.0.0.1:8021/next"));
		assertEquals("http://127.0.0.1:8021/next", shadowOf(browser).getLastLoadedUrl());
		String app_name = activity.getString(R.string.app_name);
		// Two finished pages leave the title other than the app name; the third sets it to the app
		// name.
		client.onPageFinished(browser, "http://127.0.0.1:8021/a");
		client.onPageFinished(browser, "http://127.0.0.1:8021/b");
		assertNotEquals(app_name, activity.getTitle().toString());
		client.onPageFinished(browser, "http://127.0.0.1:8021/c");
		assertEquals(app_name, activity.getTitle().toString());
	}

	@Test
	public void default_server_is_reached_over_https() {
		// No server preference is set here, so the default address is used.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("cnic", "3520212345671");
		Activity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl().startsWith("https://"));
	}
}
