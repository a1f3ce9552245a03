/*
 * Shows a consult screen whose body is HTML fetched from a web service. It first records in shared
 * preferences that the screen was shown. If there is no network, a blocking dialog closes the
 * screen; otherwise a background task sends an HTTPS POST. The task's worker thread stores the
 * status code, the body and an IO-error flag in the activity's fields, and `onPostExecute` on the
 * UI thread reads them. It then either renders the HTML with clickable links or opens `DispError`
 * with an error message.
 */
package com.dorbeza.lovemarriageluckcalculator;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Consult extends AppCompatActivity implements View.OnClickListener {

    private Button btnallsrvs, btnback;
    private TextView moreservicesView;
    private ProgressBar pb;
    /**
     * Both start at 0. `errNetExcpt` becomes 1 only when the request fails with an IOException,
     * and `resCode` stays 0 if no response was read.
     */
    int resCode, errNetExcpt;
    /**
     * Holds the fetched body, or it is replaced by an error text from resources before being sent
     * to `DispError`.
     */
    String responseHtml;
    boolean netcheck;
    /**
     * Extra key under which the message text is passed to `DispError`.
     */
    public static final String EXTRA_MESSAGE = "EXTRA-MSG-DET";
    public static final String PREFS_NAME = "MyPrefsFile";

    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consult);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // commit writes synchronously each time this screen is created.
        SharedPreferences mysettings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mysettings.edit();
        // Stores the flag "Y" under this key in the private preferences file, on every creation of
        // the screen.
        editor.putString("sConsAlrdyDisplayed", "Y");
        editor.commit();

        btnback = findViewById(R.id.backtomain);
        btnback.setOnClickListener(this);

        btnallsrvs = findViewById(R.id.allservs);
        btnallsrvs.setOnClickListener(this);

        // Kept in a field so both branches below use the same result.
        netcheck = isNetworkAvailable();

        if (!netcheck) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setTitle("No Internet Connection")
                    .setMessage("Please check your WiFi or Internet Connection")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                // The dialog cannot be cancelled, so this button is the only way
                                // out, and it closes the screen.
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            })
                    .show();
        }

        if (netcheck) {
            // `pb` is assigned only here. The task's callbacks use it, so the task must start
            // after this line.
            pb = findViewById(R.id.progressBar2);
            pb.setVisibility(View.VISIBLE);
            new MyConsultAsyncTask().execute();
        }
    }

    /**
     * Returns true only when an active network exists and reports connected. A null `NetworkInfo`,
     * meaning no active network, gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnected())
            return true;
        else
            return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allservs:
                // Checks again because connectivity may have changed since `onCreate`.
                netcheck = isNetworkAvailable();

                if (!netcheck) {
                    Toast.makeText(this, "Network Not Available", Toast.LENGTH_LONG).show();
                } else {
                    Intent btsbi = new Intent(getApplicationContext(),
                            MoreServicesActivity.class);
                    startActivity(btsbi);
                }
                break;

            case R.id.backtomain:
                onBackPressed();
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Consumes the settings item without doing anything.
            case R.id.action_settings:
                return true;

            case android.R.id.home:
                onBackPressed();
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    /**
     * Input params are ignored and the Double result is always null. The outcome travels through
     * the activity's fields instead.
     */
    private class MyConsultAsyncTask extends AsyncTask<String, Integer, Double> {
        @Override
        protected Double doInBackground(String... params) {
            postData();
            return null;
        }

        protected void onPostExecute(Double result) {
            pb.setVisibility(View.GONE);
            // An IO failure takes precedence. The early return skips the status and body checks.
            if (errNetExcpt == 1) {
                responseHtml = getResources().getString(R.string.net_io_error);
                Intent intent = new Intent(getApplicationContext(), DispError.class);
                intent.putExtra(EXTRA_MESSAGE, responseHtml);
                startActivity(intent);
                finish();
                return;
            }
            // Any status other than 200 sends the web error text, for example 404, or 0 when no
            // response was read.
            if (resCode != 200) {
                responseHtml = getResources().getString(R.string.web_error);
                Intent intent = new Intent(getApplicationContext(), DispError.class);
                intent.putExtra(EXTRA_MESSAGE, responseHtml);
                startActivity(intent);
                finish();
            }

            // The body is rendered only for status 200 with a non-empty body. `LinkMovementMethod`
            // makes the links in the HTML clickable.
            if (!responseHtml.equals("") && resCode == 200) {
                moreservicesView = findViewById(R.id.moreservicestext);
                moreservicesView.setText(Html.fromHtml(responseHtml));
                moreservicesView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            pb.setProgress(progress[0]);
        }

        public void postData() {
            // Create a new HttpClient and Post Header
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Only the https scheme on port 443 is registered, so this client can connect only to
            // https addresses.
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            final HttpParams params = new BasicHttpParams();
            // A single-connection manager suffices because the task sends exactly one request.
            final ClientConnectionManager cm = new SingleClientConnManager(params, schemeRegistry);
            HttpClient httpclient = new DefaultHttpClient(cm, params);
            HttpPost httppost = new HttpPost("https://www.consult-service.example/mobapps/mconsult.asp");

            try {
                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                resCode = response.getStatusLine().getStatusCode();
                // Reads the whole response body into a string before the connection is shut down.
                responseHtml = EntityUtils.toString(response.getEntity());
            } catch (ClientProtocolException e) {
                // This subclass of IOException must be caught before IOException. It leaves
                // `errNetExcpt` at 0, so the status check handles the outcome.
                System.out.println("Alex Morgan 1" + e);
            } catch (IOException e) {
                System.out.println("Alex Morgan 2" + e);
                errNetExcpt = 1;
            } finally {
                // Runs on success and on each caught exception, releasing the connection.
                cm.shutdown();
            }
        }
    }
}
