/*
 * Screen that, each time it resumes, downloads seven '#'-separated configuration values from a
 * server, stores them in private SharedPreferences and then opens MainActivity. onCreate locks the
 * screen to portrait and hides the progress bar. onResume shows the bar and starts MyAsyncTask.
 * Its postData posts the app version with 60-second connect and read timeouts and records the
 * status, body or an error code in the activity's fields. onPostExecute reads those fields on the
 * main thread. It then either sends an error text to DispError, shows a toast and closes, or saves
 * the values and moves on.
 */
package com.dorbeza.lovemarriageluckcalculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SignInActivity extends Activity  {  

    public final static  String EXTRA_MESSAGE = "EXTRA-MSG-DET";

    // Shared Preferences
    SharedPreferences sharedpreferences;
    /**
     * Preferences file that receives the downloaded values, opened in private mode.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    public static final String Prefsname = "sname";

	public static final String TAG = SignInActivity.class.getSimpleName();

	/**
	 * Keys for the seven stored values in response order: the first three hold strings, the last
	 * four hold ints.
	 */
	public String Prefssyspara1 = "ssyspara1";
	public String Prefssyspara2 = "ssyspara2";
	public String Prefssyspara3 = "ssyspara3";
	public String Prefssyspara4 = "ssyspara4";
	public String Prefssyspara5 = "ssyspara5";
	public String Prefssyspara6 = "ssyspara6";
	public String Prefssyspara7 = "ssyspara7";
    /**
     * Sent to the server as the form field UserV.
     */
    public static final String AppVer = "L3";

	Context MyContext;
	int resCode;
	/**
	 * 0 means no error, 1 an IOException, 2 a ClientProtocolException, and 3 any other exception;
	 * each value is set by postData.
	 */
	int errNetExcpt;
	String responseHtml;
	private String dsyspara1;
	private String dsyspara2;
	private String dsyspara3;
	private int dsyspara4;
	private int dsyspara5;
	private int dsyspara6;
	private int dsyspara7;
	private ProgressBar pb;
	boolean netcheck;
    /**
     * Milliseconds, applied to both connection setup and socket reads in postData.
     */
    int myconnectionTimeout = 60000, mysocketTimeout  = 60000;  // 60 seconds
	
    @Override
	@SuppressLint("SourceLockedOrientationActivity")
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyContext = this;
        // Locks the screen to portrait; the lint check SourceLockedOrientationActivity flags this
        // call and is suppressed on the method.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_sign_in);

        pb = findViewById(R.id.progressBar1);
		// Hidden here and shown in onResume, so it is visible only while a request runs.
		pb.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		pb.setVisibility(View.VISIBLE);
		// A new request starts on every resume; every outcome in onPostExecute ends by finishing
		// the activity.
		new MyAsyncTask().execute();					
	}

	private class MyAsyncTask extends AsyncTask<String, Integer, Double>{
		String value2val = "";
		String value3val = "";
		String value4val = "";
		@Override
		protected Double doInBackground(String... params) {
			postData(value2val, value3val, value4val);
			return null;
		}

		protected void onPreExecute(){
		}

		protected void onPostExecute(Double result){
			pb.setVisibility(View.GONE);

			// The checks run in order and each one returns, so only the first failure is reported.
			if (errNetExcpt == 1) {
				responseHtml = getResources().getString(R.string.net_io_error);
				Intent intent = new Intent(getApplicationContext(), DispError.class);
				intent.putExtra(EXTRA_MESSAGE, responseHtml);
				startActivity(intent);
				finish();
				return;
			} 			
			if (errNetExcpt == 2) {
				responseHtml = getResources().getString(R.string.web_error);
				Intent intent = new Intent(getApplicationContext(), DispError.class);
				intent.putExtra(EXTRA_MESSAGE, responseHtml);
				startActivity(intent);
				finish();
				return;
			} 			
			if (errNetExcpt == 3) {
				responseHtml = getResources().getString(R.string.web_error);
				Intent intent = new Intent(getApplicationContext(), DispError.class);
				intent.putExtra(EXTRA_MESSAGE, responseHtml);
				startActivity(intent);
				finish();
				return;
			} 			
			// A completed request with any status other than 200 gets the generic web error.
			if (resCode != 200) {
				responseHtml = getResources().getString(R.string.web_error);
				Intent intent = new Intent(getApplicationContext(), DispError.class);
				intent.putExtra(EXTRA_MESSAGE, responseHtml);
				startActivity(intent);
				finish();
				return;
			} 			
			// A 200 with an empty body counts as missing data: a toast is shown and the screen
			// closes without touching preferences.
			if (responseHtml.equals("") && resCode == 200) {	
						responseHtml.split("#");
						Toast.makeText(getApplicationContext(), "Data Problem 101 - paramers missing - inform developer support@apps.example", Toast.LENGTH_LONG).show();
						finish();
						return;	
			}
			if (!responseHtml.equals("") && resCode == 200) {
	    		// Trimmed first so a trailing newline does not end up in the last field. Example:
	    		// "a#b#c#1#2#3#4" gives seven fields and passes. "a#b#c#1#2#3#" gives only six,
	    		// because split drops trailing empties, and is rejected. Fields after the seventh
	    		// are ignored.
	    		String outsplit[] = responseHtml.trim().split("#");
	    		if (outsplit.length <= 6) {
					Toast.makeText(getApplicationContext(), "Data Problem 101 - paramers missing - inform developer support@apps.example", Toast.LENGTH_LONG).show();
					finish();
					return;	    			
	    		}
	    		dsyspara1 = outsplit[0];
	    		dsyspara2 = outsplit[1];
	    		dsyspara3 = outsplit[2];
	    		try {
	    			// A non-numeric value in fields four to seven aborts before anything is
	    			// written, so the stored values are either all replaced or all left as they
	    			// were.
	    			dsyspara4 = Integer.parseInt(outsplit[3]);
	    			dsyspara5 = Integer.parseInt(outsplit[4]);
	    			dsyspara6 = Integer.parseInt(outsplit[5]);
	    			dsyspara7 = Integer.parseInt(outsplit[6]);
	    		} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(), "Data Problem 101 - paramers missing - inform developer support@apps.example", Toast.LENGTH_LONG).show();
					finish();
					return;
	    		}
	    		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    		SharedPreferences.Editor editor = settings.edit();
	    		editor.putString(Prefssyspara1, dsyspara1);
	    		editor.putString(Prefssyspara2, dsyspara2);
	    		editor.putString(Prefssyspara3, dsyspara3);
	    		editor.putInt(Prefssyspara4, dsyspara4);
	    		editor.putInt(Prefssyspara5, dsyspara5);
	    		editor.putInt(Prefssyspara6, dsyspara6);
	    		editor.putInt(Prefssyspara7, dsyspara7);
	    		// commit writes synchronously, so the values are persisted before MainActivity is
	    		// started.
	    		editor.commit();

		        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		        startActivity(intent);
		        finish();
	    	}      	 
		}

		protected void onProgressUpdate(Integer... progress){
			pb.setProgress(progress[0]);
		}

		public void postData(String value2, String value3, String value4) {
			// Create a new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();

			// Timeouts are set on the client's own parameters before the request is built, so they
			// apply to this execute call.
			HttpParams httpParameters = httpclient.getParams();
	        HttpConnectionParams.setConnectionTimeout(httpParameters, myconnectionTimeout);
	        HttpConnectionParams.setSoTimeout(httpParameters, mysocketTimeout);

			HttpPost httppost = new HttpPost("https://www.host.example/mobapps/LoveMarrCtrl.asp");

			try {
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("UserV", AppVer));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
				resCode = response.getStatusLine().getStatusCode();
				responseHtml = EntityUtils.toString(response.getEntity());
				return;
			} catch (ClientProtocolException e) {
				System.out.println("Alex Doe 1" + e);
				e.printStackTrace();
				errNetExcpt = 2;
				return;
			} catch (IOException e) {
				System.out.println("Alex Doe 2" + e);
				e.printStackTrace();
				errNetExcpt = 1;
				return;
			} catch (Exception e) {
				System.out.println("Alex Doe 3" + e);
				e.printStackTrace();
				errNetExcpt = 3;
				return;
			} finally {
				// Runs after every return above and releases the client's connections.
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Prefixes the message with "Error: " and shows it through alert.
	 */
	void complain(String message) {
		alert("Error: " + message);
	}

	/**
	 * Logs the message under TAG and shows a dialog whose OK button has a null listener, so
	 * tapping it just dismisses the dialog.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network or it is not connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu resource, so the screen has no menu items.
		return true;
	}
}
