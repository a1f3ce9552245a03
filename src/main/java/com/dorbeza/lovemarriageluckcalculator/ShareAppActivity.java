/*
 * Fetches a share message from a server and passes it, as plain text, to the system share chooser.
 * onCreate checks connectivity first. When offline, a non-cancelable dialog's OK closes the
 * screen. When online, the code shows the progress bar, clears the error flag and starts the
 * background task. postData runs on a worker thread and records the status, body or an IOException
 * flag in the activity fields. onPostExecute reads those fields on the main thread and either
 * opens DispError with an error text or launches the chooser and closes the screen.
 */
package com.dorbeza.lovemarriageluckcalculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ShareAppActivity extends AppCompatActivity implements View.OnClickListener { 
	
    /**
     * Extra key under which the error text is handed to DispError.
     */
    public final static  String EXTRA_MESSAGE = "EXTRA-MSG-DET";

    /**
     * 1 means an IOException interrupted the request; it is reset to 0 just before each task
     * starts.
     */
    int errNetExcpt;
    /**
     * HTTP status of the response, left at 0 when no response arrived.
     */
    int resCode;
	String responseHtml;
	private TextView shareapptextView;
	private ProgressBar pb;
	boolean netcheck;
	private Button btnback;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
		ActionBar ab = getSupportActionBar();
		// Enables the Up arrow, handled as android.R.id.home below.
		ab.setDisplayHomeAsUpEnabled(true);

		shareapptextView = findViewById(R.id.shareapptext);
		btnback = findViewById(R.id.backtomain);
		btnback.setOnClickListener(this);
		
		netcheck = isNetworkAvailable();
		if (!netcheck) {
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
 
		// The progress bar is fetched and the task started only when a network was found, so the
		// offline path never touches pb.
		if (netcheck) {
			pb = findViewById(R.id.progressBar2);
    		pb.setVisibility(View.VISIBLE);
			errNetExcpt = 0;
			new MyShareAsyncTask().execute();
    	}
    }

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(
				Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A missing active network (null) and a disconnected one both count as offline.
		return netInfo != null && netInfo.isConnected();
    }

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backtomain:
			onBackPressed();
			finish();
			break;
		}
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource, so no items are added.
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
    	if (id == android.R.id.home) {
			onBackPressed();
			finish();
    		return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class MyShareAsyncTask extends AsyncTask<String, Integer, Double>{

        @Override
        protected Double doInBackground(String... params) {
        	// Runs off the main thread; results are passed through the activity fields, not the
        	// return value.
        	postData();
            return null;
        }

        protected void onPostExecute(Double result){
        	pb.setVisibility(View.GONE);
    		// Network failure is checked first and returns immediately, so resCode is never
    		// consulted in that case.
    		if (errNetExcpt == 1) {
    			responseHtml = getResources().getString(R.string.net_io_error);
    			Intent intent = new Intent(getApplicationContext(), DispError.class);
    			intent.putExtra(EXTRA_MESSAGE, responseHtml);
    			startActivity(intent);
    			finish();
    			return;
    		} 			
    		// Also catches the ClientProtocolException path, where resCode stays 0. Overwriting
    		// responseHtml with the error text keeps the share branch below from firing, because
    		// that branch needs status 200.
    		if (resCode != 200) {
    			responseHtml = getResources().getString(R.string.web_error);
    			Intent intent = new Intent(getApplicationContext(), DispError.class);
    			intent.putExtra(EXTRA_MESSAGE, responseHtml);
    			startActivity(intent);
    			finish();
    		} 			
    		if (!responseHtml.equals("") && resCode == 200) {
    			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
    			// Html.fromHtml(...).toString() strips the markup, so the receiving app gets plain
    			// text matching the text/plain type.
    			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(responseHtml).toString());
    			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "A Great App For Love/Marriage Compatibility AND Lucky Dates");
    			sharingIntent.setType("text/plain");
    			// createChooser always shows the picker with this title instead of reusing a
    			// default app; the screen then finishes behind it.
    			startActivity(Intent.createChooser(sharingIntent, "Share Using"));
    			finish();
    		}
        }
        
        protected void onProgressUpdate(Integer... progress){
            pb.setProgress(progress[0]);
        }
        
        public void postData() {
			HttpClient httpclient = new DefaultHttpClient();
			// A bodyless POST with the client's default timeouts.
			HttpPost httppost = new HttpPost("https://www.host.example/mobapps/mshrapplovecomp.asp");
			try {
			    // Execute HTTP Post Request
			    HttpResponse response = httpclient.execute(httppost);
	    		// Stored before returning so onPostExecute, on the main thread, can read the
	    		// status and body.
	    		resCode = response.getStatusLine().getStatusCode();
			    responseHtml = EntityUtils.toString(response.getEntity());
			} catch (ClientProtocolException e) {
				System.out.println("Alex Doe 1" + e);
			} catch (IOException e) {
				System.out.println("Alex Doe 2" + e);
				errNetExcpt = 1;
				return;
			} finally {
				// Runs on every exit, including the early return after an IOException, and shuts
				// down the client's connections.
				httpclient.getConnectionManager().shutdown();
			}
        }
    }    
}
