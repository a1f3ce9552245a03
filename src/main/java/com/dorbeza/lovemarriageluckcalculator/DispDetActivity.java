/*
 * Displays a compatibility report that arrives as HTML in the launching Intent, with optional
 * banner and interstitial ads and a share action. onCreate first loads settings from the
 * MyPrefsFile preferences, applying built-in defaults for any key not yet stored, and clears two
 * flags. The ads setting loaded there decides three things: whether an interstitial is requested,
 * whether the banner loads or is hidden, and whether onBackPressed shows the interstitial on exit.
 * The options menu connects a ShareActionProvider to a send Intent that carries the report text.
 */
package com.dorbeza.lovemarriageluckcalculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class DispDetActivity extends AppCompatActivity {

	public final static String EXTRA_MESSAGE = "EXTRA-MSG-DET";
	private TextView datadetView1;
	private TextView dataHdrdetView1;
	ShareActionProvider mShareActionProvider;
	int dRepMarrComp=0;
	InterstitialAd mInterstitialAd;
	public static final String PREFS_NAME = "MyPrefsFile";
	private String dAdsYN,dDispConsultYN,dDispConsultAftrRepYN;
	private int dMarrCompLvl1,dMarrCompLvl2,dMarrCompLvl3,dMarrCompLvl4;
	/**
	 * Preference keys: ssyspara1 to 3 hold Y/N strings and ssyspara4 to 7 hold ints, matching the
	 * getString and getInt calls in onCreate.
	 */
	public String Prefssyspara1="ssyspara1",Prefssyspara2="ssyspara2",Prefssyspara3="ssyspara3",
			Prefssyspara4="ssyspara4",Prefssyspara5="ssyspara5",Prefssyspara6="ssyspara6",
			Prefssyspara7="ssyspara7"	;
	SharedPreferences sharedpreferences;

	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Retrieve parameters from Shared Preferences
		sharedpreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		//Ads parameters
		if (sharedpreferences.contains(Prefssyspara1)) {
			// contains is checked first so that a missing key gets the default "Y" below. The ""
			// fallback would instead fail the equalsIgnoreCase("y") tests and turn ads off.
			dAdsYN = sharedpreferences.getString(Prefssyspara1,"");
		} else dAdsYN = "Y";

		//Parameter for display Consult button
		if (sharedpreferences.contains(Prefssyspara2)) {
			dDispConsultYN = sharedpreferences.getString(Prefssyspara2,"");
		} else dDispConsultYN = "Y";
		if (sharedpreferences.contains(Prefssyspara3)) {
			dDispConsultAftrRepYN = sharedpreferences.getString(Prefssyspara3,"");
		} else dDispConsultAftrRepYN = "Y";

		//Marriage compatibility levels
		if (sharedpreferences.contains(Prefssyspara4)) {
			// When the keys are missing, the four levels fall back to the ascending values 33, 45,
			// 65 and 80.
			dMarrCompLvl1 = sharedpreferences.getInt(Prefssyspara4,0);
		} else dMarrCompLvl1 = 33;
		if (sharedpreferences.contains(Prefssyspara5)) {
			dMarrCompLvl2 = sharedpreferences.getInt(Prefssyspara5,0);
		} else dMarrCompLvl2 = 45;
		if (sharedpreferences.contains(Prefssyspara6)) {
			dMarrCompLvl3 = sharedpreferences.getInt(Prefssyspara6,0);
		} else dMarrCompLvl3 = 65;
		if (sharedpreferences.contains(Prefssyspara7)) {
			dMarrCompLvl4 = sharedpreferences.getInt(Prefssyspara7,0);
		} else dMarrCompLvl4 = 80;

		//Reset the reward and first-time flags
		SharedPreferences.Editor editor = sharedpreferences.edit();
		// Both flags are set to N every time this screen opens; commit writes them synchronously
		// before the code goes on.
		editor.putString("sRewardedTheUser", "N");
		editor.putString("sFirstTimeLoveMarFlag", "N");
		editor.commit();

		//Ads before displaying Report
		if (dAdsYN.equalsIgnoreCase("y")) {
			//Ads
			mInterstitialAd = new InterstitialAd(this);
			// The interstitial starts loading here, before the layout is set, so it can load while
			// the report is read, before onBackPressed checks isLoaded.
			mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
			requestNewInterstitial();
		}

		super.onCreate(savedInstanceState);
		
		// Portrait is forced for this screen; the SuppressLint annotation above silences lint's
		// warning about a locked orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_disp_det);
		
		dataHdrdetView1 = findViewById(R.id.textHdrdetView1);
		dataHdrdetView1.setText(getResources().getString(R.string.det_hdr));

		datadetView1 = findViewById(R.id.textdetView1);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		//get data from previous activity and set it to the text view
		Intent i = getIntent();
		String resData = i.getStringExtra(EXTRA_MESSAGE);
		// Html.fromHtml turns the HTML from the previous screen into styled text with links.
		datadetView1.setText(Html.fromHtml(resData));
		datadetView1.setMovementMethod(new ScrollingMovementMethod());
		// This replaces the ScrollingMovementMethod set just above; LinkMovementMethod extends it,
		// so the text still scrolls and its links become clickable.
		datadetView1.setMovementMethod(LinkMovementMethod.getInstance());


		AdView mAdView = findViewById(R.id.adView4);
		// The banner uses the same ads flag as the interstitial: with Y it loads, otherwise it is
		// removed from the layout.
		if(dAdsYN.equalsIgnoreCase("Y")) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else mAdView.setVisibility(View.GONE);

	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.disp_det, menu);
        // Locate MenuItem with ShareActionProvider
  		MenuItem item = menu.findItem(R.id.menu_item_share);

  		// Fetch and store ShareActionProvider
  		if (item != null) {
  			// The provider is kept in a field so setShareIntent can attach the Intent to it; if
  			// the menu has no share item, the field stays null and sharing is skipped.
  			mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
  		}
          // Return true to display menu
          setShareIntent();

          return true;
      }
	
	//Define intent for sharing  
	//Share the text of the detail text-view
	private void setShareIntent() {      
		if (mShareActionProvider != null) {        
			 Intent shareIntent = new Intent(Intent.ACTION_SEND);        
			 shareIntent.setType("message/rfc822"); 
			 shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Love/Marriage Compatibility"); 	
			 // The text is read when the menu is created, after onCreate has filled the view, so
			 // it is the styled report text and not the raw HTML.
			 shareIntent.putExtra(Intent.EXTRA_TEXT, datadetView1.getText());
			 mShareActionProvider.setShareIntent(shareIntent);
		 }     
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		
        if (id == R.id.action_settings) {
			return true;
		} else if (id == android.R.id.home) {
			// Routing through onBackPressed means the up arrow also shows the interstitial when
			// ads are on.
			this.onBackPressed();
			return true;
		}
		
        return super.onOptionsItemSelected(item);
	}
	
	private void requestNewInterstitial() {
		AdRequest adRequestInterstitial = new AdRequest.Builder()
				.build();

		mInterstitialAd.loadAd(adRequestInterstitial);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called; finish closes the screen on every branch, and a
		// loaded interstitial is shown first.
		if (dAdsYN.equalsIgnoreCase("y")) {
			//Show Ad on leaving the screen
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
				finish();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}


}
