/*
 * Fetches a terms-and-disclaimer page over HTTP and shows it so the user can accept or decline it,
 * or just read it again later. onCreate first checks connectivity: with no network, a dialog
 * closes the activity. Otherwise it sets up the buttons according to the incoming "FIRSTTIME" or
 * "NOTFIRSTTIME" extra and starts the background task. The task's postData fills the shared fields
 * resCode, responseHtml2 and errNetExcpt. onPostExecute then reads them on the UI thread and
 * either opens DispError or renders the HTML and enables the buttons. Accepting stores a flag in
 * shared preferences and opens MainActivity.
 */
package com.dorbeza.lovemarriageluckcalculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class EulTou extends AppCompatActivity implements
        View.OnClickListener {
    /**
     * The same key serves two purposes: reading the mode from the starting intent and passing
     * error text to DispError.
     */
    public static final String EXTRA_MESSAGE = "EXTRA-MSG-DET";
    public static final String PREFS_NAME = "MyPrefsFile";
    private Button btndna;
    private Button btnagree;
    private ProgressBar pb2;
    private TextView eultoutextView;
    private TextView acceptedtextview;
    private Button btnback;
    /**
     * Written by postData on the background thread and read by onPostExecute afterwards; the ints
     * start at 0, so after an IOException resCode is still 0 and errNetExcpt is 1.
     */
    String responseHtml2;
    int resCode;
    boolean netcheck;
    int errNetExcpt;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eul_tou);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();

        String intentmsgdet = intent.getStringExtra(EXTRA_MESSAGE);
        acceptedtextview = findViewById(R.id.acceptedtext);

        btnback = findViewById(R.id.backtomain);

        // The request is only started when this check passes, so the offline dialog and the task
        // never both run.
        netcheck = isNetworkAvailable();
        if (netcheck == false) {
            // The dialog cannot be cancelled, so its OK button, which finishes the activity, is
            // the only way out.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setTitle("No Internet Connection")
                    .setMessage("Please check your WiFi or Internet Connection")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }


        if (netcheck == true) {
            pb2 = findViewById(R.id.progressBar2);
            pb2.setVisibility(View.GONE);
            // The bar ends up visible while the page loads; onPostExecute hides it again.
            pb2.setVisibility(View.VISIBLE);
            btndna = findViewById(R.id.eultoudna);
            btnagree = findViewById(R.id.eultouagree);
            // The caller must supply the extra, since equals is called on it directly. On first
            // run both choice buttons stay disabled until onPostExecute has shown the text.
            if (intentmsgdet.equals("FIRSTTIME")) {
                acceptedtextview.setVisibility(View.GONE);
                btnback.setVisibility(View.GONE);
                btndna.setEnabled(false);
                btndna.setOnClickListener(this);
                btnagree.setEnabled(false);
                btnagree.setOnClickListener(this);
            }

            // On later visits only the back button is active; accept and decline are hidden.
            if (intentmsgdet.equals("NOTFIRSTTIME")) {
                btndna.setVisibility(View.GONE);
                btnagree.setVisibility(View.GONE);
                btnback.setOnClickListener(this);
            }
                                  /* run async task */
            new MyEulAsyncTask().execute();
        }
    } /* end On Create */

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as offline, so the result is true only for an existing,
        // connected network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {

            case R.id.eultoudna:
                finish();
                break;

            case R.id.eultouagree:

                // Records acceptance under a fixed key in the private prefs file; commit writes
                // synchronously before MainActivity is started.
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("eultoudisclV1.0", "yes");
                // Commit the edits!
                editor.commit();

                Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent1);
                finish();
                break;

            case R.id.backtomain:
                // Goes back, then finishes so the activity does not stay on the stack.
                onBackPressed();
                finish();
                break;
        } /* end Switch v.getid */
    } /* end onClick v */


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here, including the Home/Up button.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        // The Up arrow enabled in onCreate behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

                                                                                /*****Async task from here on  */

    private class MyEulAsyncTask extends AsyncTask<String, Integer, Double> {
        /**
         * The parameters and return value are unused; results reach onPostExecute only through the
         * outer fields.
         */
        @Override
        protected Double doInBackground(String... params) {
            // Do some background work
            postData();
            // Return a value back to onPostExecute()
            return null;
        }
        /**
         * Runs only if publishProgress is called from the background step.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Update UI with loading progress
            pb2.setProgress(progress[0]);
        }
        @Override
        protected void onPostExecute(Double result) {
            // Take the output value and display it
            pb2.setVisibility(View.GONE);
            // A network I/O failure is checked first and returns early with the generic network
            // error text.
            if (errNetExcpt == 1) {
                responseHtml2 = getResources().getString(R.string.net_io_error);
                Intent intent = new Intent(getApplicationContext(), DispError.class);
                intent.putExtra(EXTRA_MESSAGE, responseHtml2);
                startActivity(intent);
                finish();
                return;
            }
            // Any other status, for example 404 or the 0 left after a failed request, sends the
            // web error text to DispError and finishes.
            if (resCode != 200) {
                responseHtml2 = getResources().getString(R.string.web_error);
                Intent intent = new Intent(getApplicationContext(), DispError.class);
                intent.putExtra(EXTRA_MESSAGE, responseHtml2);
                startActivity(intent);
                finish();
            }
            // Renders the page only for a non-empty body with status 200; LinkMovementMethod makes
            // its links clickable.
            if (!responseHtml2.equals("") && resCode == 200) {
                eultoutextView = findViewById(R.id.eultoutext);
                eultoutextView.setText(Html.fromHtml(responseHtml2));
                eultoutextView.setMovementMethod(LinkMovementMethod.getInstance());

                // In NOTFIRSTTIME mode these buttons are hidden, so enabling them has no visible
                // effect.
                if (resCode == 200) {
                    btndna = findViewById(R.id.eultoudna);
                    btndna.setEnabled(true);
                    btnagree = findViewById(R.id.eultouagree);
                    btnagree.setEnabled(true);
                }
            }
        } /* end On Post Execute */
        /**
         * Runs on the background thread and sends a blocking POST with no body.
         */
        public void postData() {
            // Create a new HttpClient and Post Header
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://www.eula-host.example/mobapps/eultoudiscl.asp");
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The status code is stored before the body is read, so a failure while reading
                // the body still leaves a status set.
                resCode = response.getStatusLine().getStatusCode();
                responseHtml2 = EntityUtils.toString(response.getEntity());
            } catch (ClientProtocolException e1) {
                System.out.println("Alex Doe 1" + e1);
            } catch (IOException e2) {
                System.out.println("Alex Doe 2" + e2);
                errNetExcpt = 1;
            } finally {
                // The connection manager is shut down whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
        }   /* end of post data */
    } /* end Async Task */
}
