/*
 * Reads the HTML from the starting intent once, in onCreate, and renders it into disperrortext
 * with its links made tappable. The backtomain button and the action bar's up arrow both call
 * finish, which returns to whichever screen opened this one. ImpMessage reuses all of this by
 * extending the class.
 */
package com.dorbeza.lovemarriageluckcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

// Shows the error text, as HTML, that a screen passes in EXTRA_MESSAGE when its fetch fails.
public class DispError extends AppCompatActivity implements View.OnClickListener {

	public final static String EXTRA_MESSAGE = "EXTRA-MSG-DET";
	private TextView disperrorView;
	private Button btnback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_disp_error);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		btnback = findViewById(R.id.backtomain);
		btnback.setOnClickListener(this);

		Intent intent = getIntent();
		disperrorView = findViewById(R.id.disperrortext);
		// Html.fromHtml turns the tags into styled spans, so "<b>Could not</b> reach it" displays
		// as "Could not reach it".
		disperrorView.setText(Html.fromHtml(intent.getStringExtra(EXTRA_MESSAGE)));
		disperrorView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backtomain) {
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		// Any other menu item keeps the default handling.
		return super.onOptionsItemSelected(item);
	}
}
