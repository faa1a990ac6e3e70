/*
 * Shows the result page for the "cnic" extra in a WebView. The URL is built from the "server"
 * preference, or a fixed default, plus a query path and the URI-encoded value, and loads with
 * JavaScript, zoom and wide viewport on. Load progress drives the window progress bar. MyBrowser
 * keeps link navigation inside the WebView and sets the title once three page loads have finished.
 * A banner ad loads below.
 */
package com.dordelia.pk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WebViewActivity extends Activity {
	private Activity activity;
	private Integer count = 0;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView so later setProgress calls display a progress bar.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		 setContentView(R.layout.activity_web_view);
		 Bundle extras = getIntent().getExtras(); 
		WebView browser=(WebView)findViewById(R.id.webView1);
		 browser.setWebViewClient(new MyBrowser());
		 activity = this;
		    browser.setWebChromeClient(new WebChromeClient() {
		        public void onProgressChanged(WebView view, int progress) {
		            // WebChromeClient reports 0 to 100 while Activity.setProgress takes 0 to
		            // 10000, so 45 becomes 4500.
		            activity.setProgress(progress * 100);
		        }
		    }); 
		 browser.getSettings().setBuiltInZoomControls(true);
		 browser.getSettings().setLoadWithOverviewMode(true);
		 browser.getSettings().setUseWideViewPort(true);
		String server=PreferenceManager.getDefaultSharedPreferences(this).getString("server", "https://203.0.113.10:2021");
		// Uri.encode escapes characters such as spaces or & so the value cannot break the query
		// string.
		String url=server+"/pmd/servlet/WebSimCount?client=203.0.113.24&subCnic="+Uri.encode(extras.getString("cnic"));
		 browser.getSettings().setLoadsImagesAutomatically(true);
		 //enable JS
		 browser.getSettings().setJavaScriptEnabled(true);
		 browser.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		 browser.loadUrl(url);
		 
		 
		 // Create an ad.
			AdRequest.Builder ads=new AdRequest.Builder();
			AdView adView =(AdView) findViewById(R.id.adView1);
			adView.loadAd(ads.build());
			
		 
	}

	private class MyBrowser extends WebViewClient {
		
		
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Loading in the same view and returning true keeps navigation in this activity
	        // instead of handing links to another app.
	        view.loadUrl(url);
	        return true;
	    }
	    @Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			count++;
			// count grows with every finished load, so the title is set only when it equals 3 and
			// later loads leave it alone.
			if (count==3) {
				activity.setTitle(R.string.app_name);
			}
		}
	    
	}	
}
