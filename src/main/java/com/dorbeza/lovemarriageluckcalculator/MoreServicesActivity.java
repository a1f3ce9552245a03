/*
 * Shows a server-provided HTML page of further services in a text view with tappable links.
 * onCreate checks connectivity first. Without a network it shows a non-cancelable dialog whose OK
 * closes the screen. Otherwise it shows the progress bar and starts the background task. The
 * task's postData sends a POST off the main thread and leaves its outcome in the activity fields
 * resCode, responseHtml and errNetExcpt. onPostExecute then reads those fields on the main thread
 * and either forwards an error text to DispError or renders the HTML.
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
import android.text.method.LinkMovementMethod;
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

public class MoreServicesActivity extends AppCompatActivity implements View.OnClickListener { 

    /**
     * Extra key under which the error text is handed to DispError.
     */
    public final static  String EXTRA_MESSAGE = "EXTRA-MSG-DET";

    /**
     * Set to 1 by postData only when an IOException interrupts the request, and stays 0 otherwise.
     */
    int errNetExcpt;
    /**
     * HTTP status of the response; it keeps its default 0 if no response arrived, which
     * onPostExecute treats as a failure.
     */
    int resCode;
	String responseHtml;
	private ProgressBar pb;
	private TextView moreservicesView;
	boolean netcheck;
	private Button btnback;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_services);
		ActionBar ab = getSupportActionBar();
		// Shows the Up arrow, which onOptionsItemSelected handles as android.R.id.home.
		ab.setDisplayHomeAsUpEnabled(true);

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
		// The progress bar is only looked up in this branch, and the task that touches it is only
		// started here, so neither runs when offline.
		if (netcheck) {
			pb = findViewById(R.id.progressBar2);
			pb.setVisibility(View.VISIBLE);
			new MyMoreServicesAsyncTask().execute();
		}
    }
	
    public boolean isNetworkAvailable() {
    	ConnectivityManager connectivityManager 
    	= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    	// A null active network counts as offline, the same as a network that is not connected.
    	return activeNetworkInfo != null && activeNetworkInfo.isConnected();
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
        // Returns true without inflating a menu resource, so no menu items are added.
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

    private class MyMoreServicesAsyncTask extends AsyncTask<String, Integer, Double>{

        @Override
        protected Double doInBackground(String... params) {
        	// Runs on a worker thread; the outcome travels through the activity fields, so null is
        	// returned.
        	postData();
            return null;
        }

        protected void onPostExecute(Double result){
        	pb.setVisibility(View.GONE);
    		// An IOException takes priority: the network error text is shown and the method
    		// returns before resCode is looked at.
    		if (errNetExcpt == 1) {
    			responseHtml = getResources().getString(R.string.net_io_error);
    			Intent intent = new Intent(getApplicationContext(), DispError.class);
    			intent.putExtra(EXTRA_MESSAGE, responseHtml);
    			startActivity(intent);
    			finish();
    			return;
    		} 			
    		// Covers a real non-200 status and also the ClientProtocolException path, where
    		// resCode keeps 0. responseHtml is replaced by the error text, so the display branch
    		// below, which also needs status 200, is skipped.
    		if (resCode != 200) {
    			responseHtml = getResources().getString(R.string.web_error);
    			Intent intent = new Intent(getApplicationContext(), DispError.class);
    			intent.putExtra(EXTRA_MESSAGE, responseHtml);
    			startActivity(intent);
    			finish();
    		} 			
          if (!responseHtml.equals("")) {
        		if (resCode == 200) {
                	moreservicesView = findViewById(R.id.moreservicestext);
                	// Html.fromHtml turns the markup into styled text, and LinkMovementMethod
                	// makes its links respond to taps.
                	moreservicesView.setText(Html.fromHtml(responseHtml));
                	moreservicesView.setMovementMethod(LinkMovementMethod.getInstance());
              }
        	}
        }
        
        protected void onProgressUpdate(Integer... progress){
            pb.setProgress(progress[0]);
        }
        
        public void postData() {
			HttpClient httpclient = new DefaultHttpClient();
			// The POST carries no body and sets no explicit timeouts.
			HttpPost httppost = new HttpPost("https://www.host.example/mobapps/mmoresrvs.asp");
			try {
			    // Execute HTTP Post Request
			    HttpResponse response = httpclient.execute(httppost);
	    		// Status and body are stored in fields so onPostExecute can read them after the
	    		// worker thread finishes.
	    		resCode = response.getStatusLine().getStatusCode();
			    responseHtml = EntityUtils.toString(response.getEntity());
			} catch (ClientProtocolException e) {
				System.out.println("Alex Doe 1" + e);
			} catch (IOException e) {
				System.out.println("Alex Doe 2" + e);
				errNetExcpt = 1;
				return;
			} finally {
				// Runs on every path, including the early return in the IOException handler, and
				// releases the client's connections.
				httpclient.getConnectionManager().shutdown();
			}
        }
    }    
}
