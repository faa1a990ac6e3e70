/*
 * Runs the app from launch to results on the host, as a phone's launcher would, with the CNIC and
 * server taken from system properties. It then prints either the toast or the result screen, its
 * URL and the page fetched from that URL.
 */
package com.dordelia.pk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/* The host's part, as a phone's launcher does it: mvn -B test -Dtest=StartApp -Dcnic=<CNIC> -Dserver=http://127.0.0.1:<port> */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A missing -Dserver gives null, and putString with null removes the key, so the app's own
		// default server is used.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server", System.getProperty("server")).commit();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The launcher activity is looked up from the manifest's MAIN/LAUNCHER entry rather than
		// named; with no such entry, home is null and the next line throws.
		ResolveInfo home = app.getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(app, home.activityInfo.name);
		Activity main = Robolectric.buildActivity(Class.forName(home.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		((EditText) main.findViewById(R.id.cnic_txt)).setText(System.getProperty("cnic", ""));
		main.findViewById(R.id.btn_search).performClick();

		Intent next = shadowOf(main).getNextStartedActivity();
		// Either a toast or no started activity ends the run; the printed toast is null when only
		// the activity was missing.
		if (ShadowToast.getTextOfLatestToast() != null || next == null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			return;
		}
		// Building from the started intent hands its "cnic" extra to the result screen.
		Activity results = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		String url = shadowOf((WebView) results.findViewById(R.id.webView1)).getLastLoadedUrl();
		System.out.println("screen: " + results.getClass().getSimpleName() + " (" + results.getTitle() + ")");
		System.out.println("url: " + url);
		// Robolectric's web view loads nothing, so the page is fetched here directly; the server
		// must be listening, or this throws and the test fails.
		try (InputStream page = new URL(url).openStream()) {
			System.out.println("page: " + new String(page.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
