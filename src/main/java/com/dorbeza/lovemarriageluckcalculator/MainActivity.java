/*
 * Runs the main screen of a love and marriage compatibility calculator. It collects two names and
 * two birth dates, checks them, and may offer a rewarded video ad. It then posts the data to a web
 * service on a background task and opens a screen that depends on the reply. A tap on button1 sets
 * dButtonPressed to 1. When ads are on, myRunnable polls until the ad loads, then dispAdForButton1
 * offers the ad. Either the ad callbacks (onRewarded, then onRewardedVideoAdClosed) or the offer
 * dialog itself start MyAsyncTask. The activity fields and SharedPreferences flags carry the
 * choices between these steps, and MyAsyncTask hands its results back through those fields.
 */
package com.dorbeza.lovemarriageluckcalculator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MainActivity extends AppCompatActivity implements
        View.OnClickListener, RewardedVideoAdListener

{
	/**
	 * Milliseconds of waiting counted up by myRunnable. It is set to 0 before each poll cycle
	 * starts and again when the cycle ends.
	 */
	int delay = 0;
	/**
	 * Created while the activity is constructed, so posted runnables run on that same thread and
	 * may touch views directly.
	 */
	final Handler mainHandler = new Handler();
	// Polls every 500 ms (up to 5.5 s) for the rewarded ad to load before continuing
	final Runnable myRunnable = new Runnable() {

		// Each pass where the ad is still not loaded adds 500 to delay and reschedules itself
		// while delay stays below 5500. The ten passes ending at 500 to 5000 reschedule, and the
		// eleventh, which reaches 5500, gives up about 5000 ms after the first. Both endings
		// re-enable btn and call dispAdForButton1. That method checks isLoaded again, so a timeout
		// still ends in a report fetch without an offer.
		public void run() {
			if (!mRewardedVideoAd.isLoaded()) {
				delay +=500;
				if (delay <5500) {
					mainHandler.postDelayed(myRunnable, 500);
				}
				else {
					delay = 0;
					btn.setEnabled(true);
					if (dButtonPressed == 1) {

						dispAdForButton1();

					}
					// Drops any still-pending post of this runnable so the cycle cannot run twice.
					mainHandler.removeCallbacks(myRunnable);
				}
			}
			else {
				delay = 0;
				btn.setEnabled(true);
				if (dButtonPressed == 1) {

					dispAdForButton1();

				}
				mainHandler.removeCallbacks(myRunnable);
			}
		}
	};

	/**
	 * Sent as the UserV form field with every request.
	 */
	public final static String AppVer = "L3";
	private EditText value2;
	private EditText value3;
	private TextView resdisp;
	private Button btn;
	private Button btn2;
	private Button btn4;
	private Button btn5;
	private Button btn6;

	private TextView dateView1;
	private int year;
	private int month;
	private int day;
	private Calendar myCalendar;
	private int yr1;
	private int mm1;
	private int dd1;
	private TextView dateView3;
	private int yr3;
	private int mm3;
	private int dd3;
	/**
	 * Set to 1 or 3 by onClick just before the picker opens; showDate reads it to decide which
	 * birth date the picked value belongs to.
	 */
	private int dateclicked;
	private ProgressBar pb;
	boolean netcheck;
	/**
	 * HTTP status of the last request. It is set to 0 when the client reports a protocol error.
	 */
	int resCode;
	/**
	 * Body of the last reply. onPostExecute replaces it with an error text when the request
	 * failed.
	 */
	String responseHtml;
	/**
	 * Today, boysDt and girlsDt are all zero-padded yyyyMMdd strings. Numeric order then matches
	 * calendar order, and eight digits fit in an int.
	 */
	String todaysDt;
	String boysDt;
	String girlsDt;
	/**
	 * Set to 1 when postData hits an IOException. Each request path resets it to 0 before
	 * starting.
	 */
	int errNetExcpt;
	public String dUrlLoveMarriage;
	/**
	 * Set to 1 by button1 and never set back in this class. The ad callbacks act only when it is
	 * 1.
	 */
	private int dButtonPressed = 0;

	/**
	 * 1 means the user declined the ad, which makes postData use the short-report address. Each
	 * button1 submit resets it to 0.
	 */
	private int dNoToRewardedVideo = 0;
	/**
	 * Mirrors the preference sRewardedTheUser. While it is Y, dispAdForButton1 skips the ad offer.
	 * In this class only onRewarded writes Y, and a value other than N is never written back once
	 * the key exists.
	 */
	private String dRewardedTheUser = "N";
	/**
	 * Mirrors the preference sRewardedVideoAdLoadFailed; onResume retries loading the ad when it
	 * is Y.
	 */
	private String dRewardedVideoAdLoadFailed = "N";
	
	public static final String PREFS_NAME = "MyPrefsFile";
	SharedPreferences sharedpreferences;
	private String PrefEulTou;
	private String PrefDisclaimer;

	private String dFirstTimeLoveMarFlag = "Y";
	private String dFirstTimeLuckyDaysFlag = "Y";
	/**
	 * Preference keys for the ads switch and the consultation-button switch. Nothing in this class
	 * writes them, and onCreate treats a missing key as Y.
	 */
	public String Prefssyspara1="ssyspara1";
	public String Prefssyspara2="ssyspara2";
	private String dAdsYN,dDispConsultYN;
	
	private RewardedVideoAd mRewardedVideoAd;
	
	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen in portrait whatever the device orientation.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		   
    	// Unless the EULA key holds exactly yes, the EULA screen is opened in first-time mode and
    	// this activity finishes. finish() does not return early, so the rest of onCreate still
    	// runs in this call.
    	sharedpreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE); 	
    	if (sharedpreferences.contains(EulTouDiscl)) {
    		PrefEulTou = sharedpreferences.getString(EulTouDiscl, "");
    		if (!(PrefEulTou.equals("yes"))) {
    		    Intent intent = new Intent(getApplicationContext(), EulTou.class);
    		    intent.putExtra(EXTRA_MESSAGE, "FIRSTTIME");
    		    startActivity(intent);
    	        finish();   		
    		}
        }
        else {
		    Intent intent = new Intent(getApplicationContext(), EulTou.class);
		    intent.putExtra(EXTRA_MESSAGE, "FIRSTTIME");
		    startActivity(intent);
	        finish();
        }
    	
    	// Each default is written only when its key is missing, so stored values survive later
    	// launches. commit() writes synchronously before the next check.
    	if (!(sharedpreferences.contains("sFirstTimeLoveMarFlag"))) {
    		SharedPreferences settings4 = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor4 = settings4.edit();
	    	editor4.putString("sFirstTimeLoveMarFlag", "Y");
    	    editor4.commit(); 		
    	}
    	
    	if (!(sharedpreferences.contains("sFirstTimeLuckyDaysFlag"))) {
    		SharedPreferences settings5 = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor5 = settings5.edit();
	    	editor5.putString("sFirstTimeLuckyDaysFlag", "Y");
    	    editor5.commit(); 		
    	}

    	if (!(sharedpreferences.contains("sRewardedTheUser"))) {
    		SharedPreferences settings6 = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor6 = settings6.edit();
	    	editor6.putString("sRewardedTheUser", "N");
    	    editor6.commit();
    	}

		if (!(sharedpreferences.contains("sRewardedTheUserX"))) {
			SharedPreferences settings6 = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor6 = settings6.edit();
			editor6.putString("sRewardedTheUserX", "N");
			editor6.commit();
		}

		if (!(sharedpreferences.contains("sRewardedVideoAdLoadFailed"))) {
			SharedPreferences settings7 = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor7 = settings7.edit();
			editor7.putString("sRewardedVideoAdLoadFailed", "N");
			editor7.commit();
		}
    	
        // Stored settings for showing ads and the consultation button
		sharedpreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE); 
		// With no stored setting, both ads and the consultation button default to on.
		if (sharedpreferences.contains(Prefssyspara1)) { 
			dAdsYN = sharedpreferences.getString(Prefssyspara1, "");
		}
		else { 
		    dAdsYN = "Y";
		}
		
		if (sharedpreferences.contains(Prefssyspara2)) { 
			dDispConsultYN = sharedpreferences.getString(Prefssyspara2, "");
		}
		else { 
			dDispConsultYN = "Y";
		} 
		
		
		
		setContentView(R.layout.activity_main);

	    dateView1 = findViewById(R.id.dobtextView1);
		dateView1.setOnClickListener(this);
		dateView3 = findViewById(R.id.dobtextView3);
		dateView3.setOnClickListener(this);
        
		// gets current year, month, and day for date
		myCalendar = Calendar.getInstance();
		// The picker opens on these values. Calendar.MONTH is zero-based, hence the +1 when
		// building todaysDt.
		year = myCalendar.get(Calendar.YEAR); 
		month = myCalendar.get(Calendar.MONTH); 
		day = myCalendar.get(Calendar.DAY_OF_MONTH); 
		todaysDt = String.format("%04d",year) + String.format("%02d",month+1) + String.format("%02d",day);
		
		value2 = findViewById(R.id.editText2);
		value3 = findViewById(R.id.editText3);
		
		resdisp = findViewById(R.id.textView2);
		
		btn = findViewById(R.id.button1);
		btn2 = findViewById(R.id.button2);
		btn4 = findViewById(R.id.button4);
		btn5 = findViewById(R.id.button5);
		btn6 = findViewById(R.id.button6);	
		    
		pb = findViewById(R.id.progressBar1);
		// Hidden until a request is running; onPostExecute hides it again.
		pb.setVisibility(View.GONE);
		
		btn.setOnClickListener(this);
		btn2.setOnClickListener(this);	
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		// Hide the consultation button when it is disabled
		if (!dDispConsultYN.equalsIgnoreCase("y")) {
			btn5.setClickable(false); 
			btn5.setVisibility(View.GONE); 
		}	
		btn6.setOnClickListener(this);		
        			
		// With no connection the user gets a dialog that cannot be cancelled, and its OK button
		// finishes the activity.
		netcheck = isNetworkAvailable();
		if (!netcheck)
		{
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setCancelable(false)
			.setTitle("No Internet Connection")
			.setMessage("Please check your WiFi or Internet Connection")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				finish();
				}
			})
			.show();   								  			        							
		}
		
		// Pans the window instead of resizing it when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		AdView mAdView = findViewById(R.id.adView2);
		// The banner request is made only when ads are on; otherwise the banner view is removed
		// from the layout.
		if (dAdsYN.equalsIgnoreCase("Y")) {
		  AdRequest adRequestX = new AdRequest.Builder().build();
		  mAdView.loadAd(adRequestX);
		} 
		else {
		  mAdView.setVisibility(View.GONE); 
		}
		   
		// Use an activity context to get the rewarded video instance.
		MobileAds.initialize(this, getString(R.string.rewarded_ad_application_id));
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		
		// The listener is attached before the first load so that the load result reaches this
		// activity.
		mRewardedVideoAd.setRewardedVideoAdListener(this);

		loadRewardedVideoAd();
	
	}
	
	/**
	 * Called at start-up, after every ad close, and from onResume after a failed load. The outcome
	 * arrives in onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
	 */
	private void loadRewardedVideoAd() {
		mRewardedVideoAd.loadAd(getString(R.string.rewarded_ad_unit_id),
				new AdRequest.Builder().build());
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		// Clears the failure flag both in memory and in preferences so onResume stops retrying.
		dRewardedVideoAdLoadFailed = "N";
		SharedPreferences vSettings7 = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor veditor7 = vSettings7.edit();
		veditor7.putString("sRewardedVideoAdLoadFailed", "N");
		veditor7.commit();		
		
	}

	@Override
	public void onRewardedVideoStarted() {
		
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		// Persisted so that the next onResume retries the load.
		dRewardedVideoAdLoadFailed = "Y";

		
		SharedPreferences vSettings7 = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor veditor7 = vSettings7.edit();
		veditor7.putString("sRewardedVideoAdLoadFailed", "Y");
		veditor7.commit();		
		
	}

	@Override
	public void onRewardedVideoAdOpened() {
		
	}

	@Override
	public void onRewardedVideoCompleted() {
		
	}
	
	@Override
	public void onRewarded(RewardItem rewardItem) {
		// A reward counts only on the button1 path. It is saved to preferences because onResume
		// overwrites the field from the stored value.
		if (dButtonPressed ==1) {
			
			dRewardedTheUser = "Y";
			
		    SharedPreferences vSettings6 = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor veditor6 = vSettings6.edit();
			veditor6.putString("sRewardedTheUser", "Y");
			veditor6.commit();		

		}

	} 

	@Override
	public void onRewardedVideoAdLeftApplication() {
		
	}
	
	@Override
	public void onRewardedVideoAdClosed() {
		
		// Starts loading the next ad at once so that a later request can offer one again.
		loadRewardedVideoAd();
		// After a reward, the full report is fetched: dNoToRewardedVideo is still 0 from onClick,
		// so postData picks the full-report address. Without a reward, only a notice is shown and
		// no request is made.
		if ((dRewardedTheUser.equals("Y")) && (dButtonPressed == 1)) {
			
			// Rewarded ad completed: fetch the full Love Marriage (Compatibility) report
			pb.setVisibility(View.VISIBLE);		
			btn.setEnabled(false);
			errNetExcpt=0;
			new MyAsyncTask().execute();
		}
		else if (dButtonPressed == 1) {			
			new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setCancelable(false)
			.setTitle("Oops!!!")
			.setMessage("Sorry, Your Love/Marriage Compatibility couldn't be displayed because you didn't complete the Rewarded Ad up to the end.")
			.setPositiveButton("Got it", null)
			.show();   	
		}
	}
	

    /** Called when returning to the activity */
    @Override
    public void onResume() {
    	
		// Reloads the flags from preferences. The writers keep each field and its key in step, so
		// these reads restore values saved before the activity was paused or recreated.
		sharedpreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE); 
		
		if (sharedpreferences.contains("sFirstTimeLoveMarFlag")) { 
			dFirstTimeLoveMarFlag =sharedpreferences.getString("sFirstTimeLoveMarFlag", ""); 				
		}
		
		if (sharedpreferences.contains("sFirstTimeLuckyDaysFlag")) { 
			dFirstTimeLuckyDaysFlag =sharedpreferences.getString("sFirstTimeLuckyDaysFlag", ""); 				
		}
		
		if (sharedpreferences.contains("sRewardedTheUser")) { 
			dRewardedTheUser =sharedpreferences.getString("sRewardedTheUser", ""); 				
		}
		
		if (sharedpreferences.contains("sRewardedVideoAdLoadFailed")) { 
			dRewardedVideoAdLoadFailed =sharedpreferences.getString("sRewardedVideoAdLoadFailed", ""); 				
		}
		
        // Passes the activity lifecycle to the ad instance; onPause and onDestroy do the same.
        mRewardedVideoAd.resume(this);

        // Retry loading the rewarded ad if the last load failed
        if (dRewardedVideoAdLoadFailed.equals("Y")) { 
        	loadRewardedVideoAd();
        }
        
		super.onResume();

    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }
    
    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    // Back is handled by a confirmation dialog; only Yes finishes the activity.
    new AlertDialog.Builder(this)
    .setIcon(android.R.drawable.ic_dialog_alert)
    .setCancelable(false)
    .setTitle("Exiting From Application")
    .setMessage("Are you sure you want to Exit?")
    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int which) {
    finish();
    }
    })
    .setNegativeButton("No", null)               
    .show();
   }

   
	
   /**
    * Shows the offer only when an ad is ready and the user has not been rewarded yet. Yes shows
    * the ad, and the flow continues in onRewarded and onRewardedVideoAdClosed. No fetches the
    * short report. In every other case the report is fetched at once with dNoToRewardedVideo left
    * at 0, which means the full report.
    */
   public void dispAdForButton1() {
    	
		// Offer the rewarded ad first, then go ahead and display Love Marriage (Compatibility) data

	    if ((mRewardedVideoAd.isLoaded()) && (dRewardedTheUser.equals("N"))) {   	    

 		new AlertDialog.Builder(this)
 		.setIcon(android.R.drawable.ic_dialog_alert)
 		.setCancelable(false)
 		.setTitle("Rewarded Ad To Earn Reward")									 
 		.setMessage("It will take us few seconds to prepare your Love/Marriage Compatibility report. You can watch a Rewarded "	
 		+" Ad (Video or Interactive Ad) to be rewarded to see Your Love/Marriage Comptibility For FREE. Otherwise you will"
 		+" be shown a shorter version of the report. Do you want to watch the Ad now?")
 		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
 		public void onClick(DialogInterface dialog, int which) { 

 		    mRewardedVideoAd.show();
 		}
 		})                                           		
 		.setNegativeButton("No", new DialogInterface.OnClickListener() {
 		public void onClick(DialogInterface dialog, int which) {
 			
 	        // Makes postData use the short-report address.
 	        dNoToRewardedVideo = 1;
 	        
 			pb.setVisibility(View.VISIBLE);		
 			// The button stays disabled until onPostExecute re-enables it, which blocks a second
 			// request while one is in flight.
 			btn.setEnabled(false);
 			// Cleared so that an earlier network failure is not reported again.
 			errNetExcpt=0;
 			new MyAsyncTask().execute();
 		}
 		})
 		.show();	
 		
 		}
 		else {	
 			
 			pb.setVisibility(View.VISIBLE);		
 			btn.setEnabled(false);
 			errNetExcpt=0;
 			new MyAsyncTask().execute();
 		}
    	
     	
    }  	

	@Override
    public void  onClick(View v) {
		
		// Dispatches by view id: button1 submits, the date views open the picker, and the other
		// buttons open their screens.
		switch (v.getId()) {
                  case
                  R.id.button1: {
        				// Set before validation, so later ad events are treated as belonging to
        				// this button even if validation fails.
        				dButtonPressed = 1;
                      // The checks run in order, and the first one that fails shows its toast and
                      // stops.
                      if ((value2.getText().toString().trim().length()<1)){
                    	  Toast.makeText(this, "Please Enter Boy's Name",
				                   Toast.LENGTH_LONG).show(); 	
                       }
                      else if (dateView1.getText().toString().length()< 1){
                    	  Toast.makeText(this, "Please select Boy's Date of Birth",
				                   Toast.LENGTH_LONG).show();   
                       }
                       else if ((Integer.parseInt(boysDt))> (Integer.parseInt(todaysDt))) {
                    	   Toast.makeText(this, "Boy's DOB can't be a future date",
				                   Toast.LENGTH_LONG).show();  
                       }                                             
                       else if ((value3.getText().toString().trim().length()<1)){
                     	  Toast.makeText(this, "Please Enter Girl's Name",
				                   Toast.LENGTH_LONG).show(); 	
                        }
                       else if (dateView3.getText().toString().length()< 1){
                     	  Toast.makeText(this, "Please select Girl's Date of Birth",
				                   Toast.LENGTH_LONG).show();   
                        }
                        else if ((Integer.parseInt(girlsDt))> (Integer.parseInt(todaysDt))) {
                     	   Toast.makeText(this, "Girl's DOB can't be a future date",
				                   Toast.LENGTH_LONG).show();  
                        }                                             
                       else {
                    	   // Connectivity is checked again at submit time, since the start-up
                    	   // check may be stale.
                    	   netcheck = isNetworkAvailable();
                           if (netcheck) {		

                        	   // Resets the poll counter and the decline flag so the new request
                        	   // starts clean.
                        	   delay = 0;
                        	   dNoToRewardedVideo = 0;
                     		   btn.setEnabled(false);

                        	   if (dAdsYN.equalsIgnoreCase("Y")) {
                        		   
                        		   // With ads on, the request waits for the polling cycle; with
                        		   // ads off, the full report is fetched straight away.
                        		   mainHandler.post(myRunnable); 
                        		   
                        	   }
                        	   else {
                        		                           		
                        		   pb.setVisibility(View.VISIBLE);		
                        		   btn.setEnabled(false);
                        		   errNetExcpt=0;
                        		   new MyAsyncTask().execute();
                        	   }                             
                                      
                        	   
                           }
                           else {
                              Toast.makeText(this, "Network Not Available",
                              Toast.LENGTH_LONG).show();
                           }
                         }
                  } // btn        	
	              break;
	              
	         case
	         R.id.button2: {
			    Intent intent = new Intent(getApplicationContext(), EulTou.class);
			    // Opens the EULA screen in review mode rather than first-time mode.
			    intent.putExtra(EXTRA_MESSAGE, "NOTFIRSTTIME");
			    startActivity(intent);
	         }
              break; 			 			 

	         case
	         R.id.button4: {
			    Intent intent = new Intent(getApplicationContext(), AboutHelpMainActivity.class);
			    startActivity(intent);
			  	}
		      break;

	         case
	         R.id.button5: {
			        Intent intent = new Intent(getApplicationContext(), Consult.class);
			        startActivity(intent);
		     	 }
	             break;
	             
	         case
	         R.id.button6: {
			        Intent intent = new Intent(getApplicationContext(), ShareAppActivity.class);
			        startActivity(intent);
		     	 }
	             break;  	
	             
                  
                  case
                  R.id.dobtextView1:{
                	  // Recorded before the picker opens so that showDate knows which field to
                	  // fill.
                	  dateclicked = 1;
                	  setDate(v);
                  }
                  break;
                
                  case
                  R.id.dobtextView3:{
                	  dateclicked = 3;
                	  setDate(v);
                  }
                  break;	              
		}	
				
    }
    
    /**
     * Returns true only when there is an active network that reports itself connected.
     */
    public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false; 
		} else {
				if (ni.isConnected()) {
				return true;
				}
		}
		return false; 
    }
	
    public void setDate(View view) {
 	    // Uses the activity's managed dialogs. The platform calls onCreateDialog only the first
 	    // time id 999 is shown and reuses that dialog afterwards, so the picker's starting date
 	    // comes from year, month and day at that first call.
 	    showDialog(999);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
      // Only id 999 builds a dialog; any other id gets null.
      if (id == 999) {
     	 return new DatePickerDialog(this, myDateListener, year, month, day);
      }
      return null;
    }
    
    /**
     * The picker reports a zero-based month, and this listener stores and forwards it as
     * one-based.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
     @Override
     public void onDateSet(DatePicker picker, 
    		               int selectedYear, int selectedMonth, int selectedDay) {
         year = selectedYear;
         month = selectedMonth+1;
         day = selectedDay;
         showDate(selectedYear, selectedMonth+1, selectedDay);
     }
    };
    
    /**
     * Takes a one-based month, so one is subtracted before it goes into Calendar.
     */
    private void showDate(int year, int month, int day) {
    	// Displays a date which is formatted here according to the specified format string
		SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);       
		myCalendar.set(Calendar.YEAR, year);
	    myCalendar.set(Calendar.MONTH, month-1);
		myCalendar.set(Calendar.DAY_OF_MONTH, day);
    	// Copies the date into specified date vairiable according to dateclicked number count
		if (dateclicked ==1) {
	    	yr1 = year;
	    	mm1 = month;
	    	dd1 = day;
			dateView1.setText(simpledateformat.format(myCalendar.getTime()));
		    boysDt = String.format("%04d",yr1)+String.format("%02d",mm1)+String.format("%02d",dd1);
		} // dateclicked ==1
		else if (dateclicked ==3) {
	    	yr3 = year;
	    	mm3 = month;
	    	dd3 = day;
			dateView3.setText(simpledateformat.format(myCalendar.getTime()));
		    girlsDt = String.format("%04d",yr3)+String.format("%02d",mm3)+String.format("%02d",dd3);  
		} // dateclicked ==3
		else {
			Toast.makeText(this, "Date Not Clicked - Report Error",
               Toast.LENGTH_LONG).show();
		}    	
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the menu stays empty.
        return true;
    }
   
    /**
     * Extra key used by every intent this activity starts.
     */
    public final static String EXTRA_MESSAGE = "EXTRA-MSG-DET";
	/**
	 * Preference key under which the EULA acceptance is stored.
	 */
	public final static String EulTouDiscl = "eultoudisclV1.0";
     
   /**
    * The date fields are formatted when new MyAsyncTask() runs on the main thread, so they
    * snapshot mm1, dd1, yr1 and mm3, dd3, yr3 at that moment. Each request builds a new instance,
    * because an AsyncTask can execute only once.
    */
   private class MyAsyncTask extends AsyncTask<String, Integer, Double>{
	   String value2val;
	   String value3val;
	   String smm1 = String.format("%02d",mm1);
	   String sdd1 = String.format("%02d",dd1);
	   String syr1 = String.format("%04d",yr1);
	   String smm3 = String.format("%02d",mm3);
	   String sdd3 = String.format("%02d",dd3);
	   String syr3 = String.format("%04d",yr3);
	   
		   @Override
		   protected void onPreExecute(){
		      super.onPreExecute();
		      // The names are read here on the main thread, before doInBackground runs, because
		      // views should only be touched from that thread.
		      value2val=value2.getText().toString();
		      value3val=value3.getText().toString();
		   	
		   	}
		   
		   @Override
		   protected Double doInBackground(String...params){
		           
		      // Dates are sent in month, day, year order, zero-padded to two, two and four digits.
		      // The results come back through resCode, responseHtml and errNetExcpt rather than
		      // the return value, which is always null.
		      postData(smm1+sdd1+syr1, value2val, smm3+sdd3+syr3, value3val);  

		      return null;                 
		   }      

		   protected void onPostExecute(Double result){
		      // Runs on the main thread after postData. A network failure opens DispError with the
		      // network message and stops. A non-200 status opens DispError with the web message.
		      // Only a non-empty 200 reply goes on to be shown.
		      pb.setVisibility(View.GONE);		
				if (errNetExcpt == 1) {
					responseHtml = getResources().getString(R.string.net_io_error); 
		    		Intent intent = new Intent(getApplicationContext(), DispError.class);
		    		intent.putExtra(EXTRA_MESSAGE, responseHtml);
		    		startActivity(intent);
				    btn.setEnabled(true);
				    return;
				}
				
				if (resCode != 200) {
		    	    responseHtml = getResources().getString(R.string.web_error); 
		    		Intent intent = new Intent(getApplicationContext(), DispError.class);
		    		intent.putExtra(EXTRA_MESSAGE, responseHtml);
		    		startActivity(intent);
				}
				
				if ((!(responseHtml.equals(""))) && (resCode == 200)) {				
					// A reply starting with Message opens ImpMessage with the text from index 8,
					// which skips those seven letters plus one separator character. Any other
					// reply goes whole to DispDetActivity.
					if (responseHtml.substring(0,7).equals("Message")) { 
				  		Intent intent = new Intent(getApplicationContext(), ImpMessage.class);
					    intent.putExtra(EXTRA_MESSAGE, responseHtml.substring(8));
					    startActivity(intent); 
					}  
					else {	        							
						Intent intent = new Intent(getApplicationContext(), DispDetActivity.class);
						intent.putExtra(EXTRA_MESSAGE, responseHtml);
						startActivity(intent);
					}    
				}
				btn.setEnabled(true);
		   }      

		   protected void onProgressUpdate(Integer... values) {
		      pb.setProgress(values[0]);
		   }

		   /**
		    * The endpoint depends on dNoToRewardedVideo: 0 selects the full report and 1 selects
		    * the short one.
		    */
		   public void postData(String gDate, String gName, String gDate2, String gName2) {  
			   // Create a new HttpClient and Post Header
			   // The short report is requested when the user declined the rewarded ad
				
			   if (dNoToRewardedVideo == 0) {
			        dUrlLoveMarriage ="https://www.service.example/mobapps/minsub2cy.asp";
			   }
			   else if (dNoToRewardedVideo == 1) {
			        dUrlLoveMarriage ="https://www.service.example/mobapps/minsub2cyShort.asp";		    	 
			   }
		  
			// A new client is made for each request and shut down in finally, so its connections
			// are released after both success and failure.
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(dUrlLoveMarriage);

				try {
				   // Add your data
				   List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				   // The fields are sent form-encoded. The boy's date and name go as User3 and
				   // User2, the girl's as User5 and User4.
				   nameValuePairs.add(new BasicNameValuePair("User3", gDate));
				   nameValuePairs.add(new BasicNameValuePair("User2", gName));
				   nameValuePairs.add(new BasicNameValuePair("User5", gDate2));
				   nameValuePairs.add(new BasicNameValuePair("User4", gName2));            	
				   nameValuePairs.add(new BasicNameValuePair("UserV", AppVer));
				   httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				   // Execute HTTP Post Request
				   HttpResponse response = httpclient.execute(httppost);
			       // The status code and the whole body are read before finally shuts the client
			       // down.
			       resCode = response.getStatusLine().getStatusCode();
		           responseHtml = EntityUtils.toString(response.getEntity()); 
			
				 } catch (ClientProtocolException e) {
						System.out.println("Jordan Smith 1"+e); 
						// A zero status sends onPostExecute down the web-error path. This catch
						// must come before the IOException one because ClientProtocolException is
						// its subclass.
						resCode = 0;
				 } catch (IOException e) {
					   System.out.println("Jordan Smith 2"+e); 
					   // Marks the failure so that onPostExecute shows the network-error screen
					   // and returns early.
					   errNetExcpt = 1;		 
				 } finally {
					   httpclient.getConnectionManager().shutdown();
				 }
			}     
	  }            

}
