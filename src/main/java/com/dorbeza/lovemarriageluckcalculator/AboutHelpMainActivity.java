/*
 * Shows an about/help page fetched from a web server, but only after checking that the device has
 * an active network. Without a network, onCreate shows a dialog that closes the screen. Otherwise
 * it shows the progress bar and starts MyAboutHelpAsyncTask. The task's postData runs off the main
 * thread and leaves its outcome in the shared fields resCode, responseHtml and errNetExcpt.
 * onPostExecute then reads those fields on the main thread and either forwards an error text to
 * DispError or renders the returned HTML with clickable links.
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

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AboutHelpMainActivity extends AppCompatActivity implements View.OnClickListener {

	private ProgressBar pb;
	String responseHtml;
	private TextView abouthelpmainView;
	/**
	 * Key under which the error text is passed to DispError; DispDetActivity uses the same key
	 * string.
	 */
	public final static String EXTRA_MESSAGE = "EXTRA-MSG-DET";
	boolean netcheck;
	/**
	 * errNetExcpt becomes 1 only after an IOException in postData; resCode stays 0 until a
	 * response arrives, so 0 means no status was received.
	 */
	int errNetExcpt,resCode;
	private Button btnback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_about_help_main);
		
		btnback = findViewById(R.id.backtomain);
		btnback.setOnClickListener(this);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		netcheck=isNetworkAvailable();
		// The dialog cannot be cancelled, so OK is the only way out, and it closes this activity;
		// no request is started on this path.
		if (!netcheck) {
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setCancelable(false)
			.setTitle("No Internet Connection")
			.setMessage("Please check your WiFi or Internet Connection")
			.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
			    public void onClick(DialogInterface dialog, int which) {
					finish(); 
			    }
			 })
			.show();

		}  //end of if about network connection exists or not
		
		if(netcheck) {
			// pb is assigned only here, before the task starts, because onPostExecute hides it.
			pb = findViewById(R.id.progressBar2);
			pb.setVisibility(View.VISIBLE);

			new MyAboutHelpAsyncTask().execute();
		}
		
	}
	
	//Method to check network connection
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
          = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // A network that exists but is not yet connected counts as unavailable.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    } //end of method

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backtomain) {
			onBackPressed();
			finish();
		}

	}

	@Override
 	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		} else if (id == android.R.id.home) {
			this.onBackPressed();
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}//end of method
	 
	private class MyAboutHelpAsyncTask extends
	AsyncTask<String, Integer, Double>{

		@Override
		protected Double doInBackground(String... params) {
			postData();
			return null;
		}

		/**
		 * Runs on the main thread after postData. The network failure is checked first so it is
		 * reported as such and not as a web error.
		 */
		protected void onPostExecute(Double result){
			pb.setVisibility(View.GONE);

			if(errNetExcpt==1) {
				responseHtml = getResources().getString(R.string.net_io_error);
				Intent in1 = new Intent(getApplicationContext(), DispError.class);
		  		in1.putExtra(EXTRA_MESSAGE, responseHtml);
		  		startActivity(in1);
		  		finish();
				return;
			}
			
			//Take care of other errors - Page not found,  Server internal Error
			if(resCode !=200) {
				//Error
				responseHtml = getResources().getString(R.string.web_error);
				Intent in1 = new Intent(getApplicationContext(), DispError.class);
		  		in1.putExtra(EXTRA_MESSAGE, responseHtml);
		  		startActivity(in1);
		  		finish();
			}
			
			// This line is also reached after a non-200 status has started DispError. For example,
			// a 404 sets responseHtml to the non-empty web_error text, but resCode==200 fails, so
			// nothing is rendered. A ClientProtocolException leaves resCode at 0 and takes the
			// same route.
			if(!responseHtml.equals("") && resCode==200)  {
			abouthelpmainView = findViewById(R.id.abouthelpmaintext);
			abouthelpmainView.setText(Html.fromHtml(responseHtml));
			abouthelpmainView.setMovementMethod(LinkMovementMethod.getInstance());

			}
			
		}
		
		@Override
	    protected void onProgressUpdate(Integer... values) {
	           pb.setProgress(values[0]);
		}
		
		
		public void postData() {
			HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://www.sample-host.example/mobapps/mabthlpcomp.asp");

            try {
               HttpResponse response = httpclient.execute(httppost);
               // If the status is read but reading the body throws IOException, resCode is already
               // set while errNetExcpt becomes 1, and the network error wins in onPostExecute.
               resCode = response.getStatusLine().getStatusCode();
   				responseHtml = EntityUtils.toString(response.getEntity());
            
            } catch (ClientProtocolException e) {
            	System.out.println("Alex Morgan 1"+e);	
            } catch (IOException e) {
            	System.out.println("Alex Morgan 2"+e);
            	errNetExcpt=1;
           } finally {
               // Runs on success and failure alike and releases the client's connections.
               httpclient.getConnectionManager().shutdown();
           }

		}
		 
	}

}
