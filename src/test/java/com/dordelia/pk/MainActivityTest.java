/*
 * Drives MainActivity through Robolectric and checks its screen: the custom title, CNIC field,
 * search and clear buttons and banner, the restore of the last searched CNIC, and the clear button
 * tracking the field. It also checks the two outcomes of a search click. With a network, the click
 * saves the CNIC and starts WebViewActivity with it as the "cnic" extra. With no active network,
 * it only shows a toast. Each test builds a fresh activity, and the helpers below share the
 * preference store and the start, type and click sequence.
 */
package com.dordelia.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private SharedPreferences preferences() {
		// This is the default preference store the activity reads and writes, where the key
		// "cnic_txt" holds the last searched CNIC.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private Activity start() {
		// setup() runs create, start and resume and makes the window visible, so views and
		// listeners are ready for clicks.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Activity search(String cnic) {
		Activity activity = start();
		((EditText) activity.findViewById(R.id.cnic_txt)).setText(cnic);
		// Clicks search on a fresh activity whose field is already filled, so every search test
		// goes through the same start.
		activity.findViewById(R.id.btn_search).performClick();
		return activity;
	}

	@Test
	public void opens_with_custom_title_field_buttons_and_banner() {
		Activity activity = start();
		ArrayList<View> titles = new ArrayList<View>();
		// Collects every view showing the app name text; exactly one is expected, the title put up
		// under the custom title feature.
		activity.getWindow().getDecorView().findViewsWithText(titles, activity.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_CUSTOM_TITLE));
		assertEquals(1, titles.size());
		assertTrue(activity.findViewById(R.id.cnic_txt) instanceof EditText);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_search).getVisibility());
		// The clear button stays hidden while the field is empty at start.
		assertEquals(View.GONE, activity.findViewById(R.id.btn_clear_txt).getVisibility());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void last_searched_cnic_is_back_on_start() {
		// commit() writes before start(), so the value is in place when the activity is created;
		// the clear button is then expected visible since the field is not empty.
		preferences().edit().putString("cnic_txt", "3520212345671").commit();
		Activity activity = start();
		assertEquals("3520212345671", ((EditText) activity.findViewById(R.id.cnic_txt)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_clear_txt).getVisibility());
	}

	@Test
	public void clear_button_follows_the_field_and_empties_it() {
		Activity activity = start();
		EditText cnic = (EditText) activity.findViewById(R.id.cnic_txt);
		View clear = activity.findViewById(R.id.btn_clear_txt);
		// The clear button follows each text change, even one set from code: it is visible when
		// the field is non-empty and gone when it is empty.
		cnic.setText("35202");
		assertEquals(View.VISIBLE, clear.getVisibility());
		cnic.setText("");
		assertEquals(View.GONE, clear.getVisibility());
		cnic.setText("35202");
		clear.performClick();
		assertEquals("", cnic.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
	}

	@Test
	public void search_saves_cnic_and_opens_results_after_the_interstitial() throws Exception {
		Activity activity = search("3520212345671");
		// The ad field is private, so it is read by reflection; renaming it makes getDeclaredField
		// throw NoSuchFieldException.
		Field interstitial = MainActivity.class.getDeclaredField("mInterstitialAd");
		interstitial.setAccessible(true);
		assertTrue(((InterstitialAd) interstitial.get(activity)).isLoaded());
		assertEquals("3520212345671", preferences().getString("cnic_txt", null));
		// getNextStartedActivity returns the first intent the activity started and removes it, or
		// null when none was started.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3520212345671", next.getStringExtra("cnic"));
	}

	@Test
	public void search_without_network_only_toasts() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is the no-connection case, which should stop the search at a
		// toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity activity = search("3520212345671");
		// The toast text is matched exactly, and no activity may have been started.
		assertEquals("Internet Connection Not Found", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
