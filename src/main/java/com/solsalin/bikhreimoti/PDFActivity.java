/*
 * Shows one PDF file from a path passed in the launching Intent, with horizontal page-snapping
 * swipes and a banner ad below it. onCreate first reads the saved settings to lock the
 * orientation, then reads the path, start page, page range and title key from the extras and loads
 * the file. The jump-to-page menu opens a dialog listing fromPage through toPage, and choosing an
 * item reloads the same file at a new page. onPageChanged records the viewer's current page and
 * sets the title again from the "titlePDF" extra.
 */
package com.solsalin.bikhreimoti;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solsalin.bikhreimoti.model.MySettings;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class PDFActivity extends AppCompatActivity implements OnPageChangeListener {

	PDFView pdfView;
	public static final String CONSTANT_KEY_PDFNAME = "PDFFilePathFromAsset";
	public static final String CONSTANT_KEY_PAGE_DEFAULT = "PageNumber";
	public static final String CONSTANT_KEY_TO_PAGE = "toPage";
	public static final String CONSTANT_KEY_FROM_PAGE = "fromPage";
	public static final String CONSTANT_KEY_PAGES_ARRAY = "PagesArray";
	String PDF_NAME = "";
	/**
	 * Starts as the 1-based page from the Intent and is then overwritten with each page the viewer
	 * reports.
	 */
	int PDF_PAGENUMBER = 1;
	int[] pages;
	private int fromPage = 0;
	/**
	 * Index of the checked item in the jump dialog. It starts at 0, so the first item is checked
	 * the first time the dialog opens.
	 */
	public int selectedPage = 0;

	private boolean refresh = false;
	private int toPage = 0;

	@Override
	public View onCreateView(View parent, String name, @NonNull Context context, @NonNull AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, @NonNull Context context, @NonNull AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * Converts the 1-based pageNumber to the viewer's 0-based default page, so page 5 opens index
	 * 4. Every call reloads the whole file.
	 */
	public void displayPage(String path, int pageNumber) {
		pdfView.fromFile(new File(path)).defaultPage(pageNumber - 1).swipeHorizontal(true).pageSnap(true).autoSpacing(true).pageFling(true)
				.pageFitPolicy(FitPolicy.BOTH).onPageChange(this).load();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Common.loadPath must already have set the settings path. Any orientation other than
		// "Portrait" or "Landscape" leaves the orientation unlocked.
		MySettings settings = Common.deserializeSettings(Common.filePathAppSettings);
		if (settings == null)
			settings = new MySettings();

		if (settings.getOrientation().equals("Portrait")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else if (settings.getOrientation().equals("Landscape")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		setContentView(R.layout.activity_pdf);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The colour is an ARGB value with alpha FF, so it is fully opaque.
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFF3388CC));

		// The launching Intent must carry extras. Int keys that are missing read as 0.
		PDF_NAME = getIntent().getExtras().getString(CONSTANT_KEY_PDFNAME);
		PDF_PAGENUMBER = getIntent().getExtras().getInt(CONSTANT_KEY_PAGE_DEFAULT);
		pages = getIntent().getIntArrayExtra(CONSTANT_KEY_PAGES_ARRAY);
		fromPage = getIntent().getExtras().getInt(CONSTANT_KEY_FROM_PAGE);
		toPage = getIntent().getExtras().getInt(CONSTANT_KEY_TO_PAGE);

		pdfView = findViewById(R.id.pdfView);
		displayPage(PDF_NAME, PDF_PAGENUMBER);
		invalidateOptionsMenu();

		loadAds();
	}

	private void loadAds() {
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	private void displayPageList() {
		ArrayList<String> arr = new ArrayList<String>();
		// Builds one label per page, inclusive at both ends; for example, fromPage 0 and toPage 3
		// give "0", "1", "2" and "3".
		for (int page = fromPage; page <= toPage; page++) {
			arr.add(page + "");
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(PDFActivity.this);
		builder.setTitle("Go to Page:");

		// The chosen item's index, not its label, picks the page: index which opens page which+1.
		builder.setSingleChoiceItems(arr.toArray(new CharSequence[arr.size()]), selectedPage, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					displayPage(PDF_NAME, (which + 1));

					// Remembers the choice so that the next dialog opens with it checked.
					selectedPage = which;
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});

		// create alert dialog
		AlertDialog alertDialog = builder.create();

		// show alert dialog
		alertDialog.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		PDF_PAGENUMBER = page;
		// The title comes from the "titlePDF" extra, not from the page number, so it stays the
		// same on every page change.
		setTitle(String.format("%s", getIntent().getExtras().getString("titlePDF")));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_pdf, menu);

		MenuItem jumpToPageItem = menu.findItem(R.id.action_jump_to_page);
		// The item is forced visible only when fromPage is 0; otherwise the menu resource decides
		// whether it shows.
		if (fromPage == 0) {
			jumpToPageItem.setVisible(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The Up arrow closes this screen.
		if (id == android.R.id.home) {
			finish();
		}
		else if (id == R.id.action_jump_to_page) {
			displayPageList();
		}

		return super.onOptionsItemSelected(item);
	}
}
