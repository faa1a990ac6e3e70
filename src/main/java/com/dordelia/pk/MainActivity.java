/*
 * Takes the text typed into edit_cnic, saves it to the default shared preferences and, when a
 * network is connected, opens WebViewActivity with it as the "cnic" extra. onCreate wires the text
 * field and the clear and search buttons, restores the last saved text, and starts loading a
 * banner ad and an interstitial ad. On search, a loaded interstitial is shown first and btn_id
 * records the button. The ad's onAdClosed then reloads the next interstitial and calls
 * startRequestedActivity, which launches WebViewActivity and resets btn_id. Without a loaded ad
 * the activity starts at once.
 */
package com.dordelia.pk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity implements OnClickListener{
	//Variables
	private EditText edit_cnic;
	private SharedPreferences preferences;
	private Button btn_clear;
	private InterstitialAd mInterstitialAd;
	private Integer btn_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView or Android throws; the custom
		// title layout can only be applied after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Button btn_search = (Button) findViewById(R.id.btn_search);
		btn_clear = (Button) findViewById(R.id.btn_clear_txt);
		edit_cnic = (EditText) findViewById(R.id.cnic_txt);
		edit_cnic.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Shows the clear button for any non-empty text and hides it at length zero; this also
			// fires when onCreate restores saved text, so restored text shows the button.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				btn_clear.setVisibility(View.VISIBLE);
				if (s.length() == 0) {
					btn_clear.setVisibility(View.GONE);
				}
	
			}

		});
		mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
               // The ad is reloaded before navigating so a fresh interstitial can be ready for the
               // next search.
               requestNewInterstitial();
               startRequestedActivity();
            	
            }
        });
		// Initial load, so isLoaded can already be true by the first search tap.
		requestNewInterstitial();
		btn_search.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		String cnic_txt = preferences.getString("cnic_txt", "");
		if (!cnic_txt.equals(""))
			edit_cnic.setText(cnic_txt);
		AdRequest.Builder ads=new AdRequest.Builder();
		AdView adView =(AdView) findViewById(R.id.adView);
		adView.loadAd(ads.build());
		
		
}
	@Override
	public void onClick(View v) {
		
		if (v.getId()==R.id.btn_search) {
			Editor editor = preferences.edit();
			editor.putString("cnic_txt", edit_cnic.getText().toString());
			// commit writes synchronously, so the text is stored before the next screen opens and
			// is restored by onCreate on a later launch.
			editor.commit();
			if (isNetworkConnected()) {
				if(mInterstitialAd.isLoaded()){
					// Remembered because the launch is deferred until onAdClosed calls
					// startRequestedActivity.
					btn_id=v.getId();
					mInterstitialAd.show();
				}
				else{
				Intent intent = new Intent(this,WebViewActivity.class);
				intent.putExtra("cnic", edit_cnic.getText().toString());
				startActivity(intent);}
			}else{
				Toast.makeText(getApplicationContext(), "Internet Connection Not Found", Toast.LENGTH_LONG).show();
			}
		}
		if(v.getId()==R.id.btn_clear_txt){
			edit_cnic.setText("");
		}

	}	
	/**
	 * Returns false when there is no active network at all, otherwise whether that network is
	 * actually connected.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return ni.isConnected();
	}

	private void requestNewInterstitial() {
	    AdRequest.Builder adRequest=new AdRequest.Builder();
	    mInterstitialAd.loadAd(adRequest.build());
	}
	private void startRequestedActivity(){
		if(btn_id==R.id.btn_search){
			Intent intent = new Intent(this,WebViewActivity.class);
			intent.putExtra("cnic", edit_cnic.getText().toString());
			startActivity(intent);
		}
		// Cleared so that a later ad close does not relaunch the search.
		btn_id=null;
	}
}
