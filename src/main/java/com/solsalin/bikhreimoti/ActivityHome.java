/*
 * Lists the book's downloadable parts, opens a downloaded part in PDFActivity with its page range,
 * and asks before downloading one that is missing. onCreate finds the views, builds or reloads the
 * stored part list, then asks the server which kind of ad to show. Two IUpdate callbacks bring
 * task results back. The boolean one marks the part at downloadingBookPosition as downloaded,
 * saves the list and rebuilds it. The String one parses a JSON ad setup and switches between
 * banner, interstitial, image and animation ads. bookIndex is shared by the list adapter, the
 * click handler and both callbacks.
 */
package com.solsalin.bikhreimoti;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.solsalin.bikhreimoti.adapters.AdapterIndex;
import com.solsalin.bikhreimoti.model.Book;
import com.solsalin.bikhreimoti.task.GetAds;
import com.solsalin.bikhreimoti.task.GetFiles;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityHome extends AppCompatActivity implements IUpdate {
    private ListView listViewIndex;
    /**
     * Position of the row whose download was started with YES. A successful download result is
     * applied to the book at this index.
     */
    public int downloadingBookPosition = 0;
    /**
     * Parts in display order: index 0 is the index PDF and indexes 1 to 8 are Parts 1 to 8, so a
     * row's list position is its index here.
     */
    public ArrayList<Book> bookIndex;
    private AdapterIndex adapterIndex;
    private AdView adViewAdmob;
    private AppCompatImageView imageViewCustomAds;
    private LottieAnimationView lottieAnimationView;

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFF3388CC));
        // initialization must run before loadIndexes, because displayIndexes sets the adapter on
        // listViewIndex; the ad views it finds are used later by update(int, String) once GetAds
        // answers.
        initialization();
        loadIndexes();
        loadAdsTypeFromServer();
    }

    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewAdmob.loadAd(adRequest);
    }

    /**
     * Assigned only in onAdLoaded and cleared to null when loading fails.
     */
    InterstitialAd mInterstitialAd;

    private void loadInterestialAds() {
        String interstitialAdUnitID = "ca-app-pub-0000000000000000/0000000000";

        AdRequest adRequest = new AdRequest.Builder().build();

        // A loaded ad is shown as soon as it arrives, so there is no separate step that shows it
        // later.
        InterstitialAd.load(this, interstitialAdUnitID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.show(ActivityHome.this);

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;

                    }
                });
    }

    private void initialization() {
        bookIndex = new ArrayList<Book>();
        listViewIndex = findViewById(R.id.listViewSection);
        listViewIndex.setOnItemClickListener(itemClickListener);
        imageViewCustomAds = findViewById(R.id.iv_custom_ad);
        adViewAdmob = findViewById(R.id.adView);
        lottieAnimationView = findViewById(R.id.animationView);
    }

    private void loadIndexes() {
        // loadPath has to run first, because Common.filePath is read to build the stored list's
        // path.
        Common.loadPath(this);
        bookIndex = Common.deserializeSelectionManager(Common.filePath + Common.fileName);
        // If no stored list was read or it is empty, the nine default entries are built and saved,
        // so later launches take the else branch.
        if (bookIndex == null || bookIndex.size() == 0) {
            Book book = new Book();
            book.setFileName("BikhreMootiIndex.pdf");
            book.setName("Index");
            book.setFromPage(1);
            // Index covers pages 1 to 46 on its own; the parts then run on without gaps, e.g. Part
            // 1 is 1 to 108, Part 2 starts at 109, and so on until Part 8 ends at 984.
            book.setToPage(46);
            book.setUrl(Constants.URL_INDEX);
            bookIndex.add(book);

            book = new Book();
            book.setFileName("BikhreMootiPart-1.pdf");
            book.setName("Part 1");
            book.setUrl(Constants.URL_PART1);
            book.setFromPage(1);
            book.setToPage(108);
            bookIndex.add(book);

            book = new Book();
            book.setFileName("BikhreMootiPart-2.pdf");
            book.setName("Part 2");
            book.setUrl(Constants.URL_PART2);
            book.setFromPage(109);
            book.setToPage(234);
            bookIndex.add(book);

            book = new Book();
            book.setFileName("BikhreMootiPart-3.pdf");
            book.setName("Part 3");
            book.setUrl(Constants.URL_PART3);
            book.setFromPage(235);
            book.setToPage(329);
            bookIndex.add(book);

            book = new Book();
            book.setFileName("BikhreMootiPart-4.pdf");
            book.setName("Part 4");
            book.setUrl(Constants.URL_PART4);
            book.setFromPage(330);
            book.setToPage(462);
            bookIndex.add(book);

            book = new Book();
            book.setFileName("BikhreMootiPart-5.pdf");
            book.setName("Part 5");
            book.setUrl(Constants.URL_PART5);
            book.setFromPage(463);
            book.setToPage(596);
            bookIndex.add(book);

            book = new Book();
            book.setFileName("BikhreMootiPart-6.pdf");
            book.setName("Part 6");
            book.setUrl(Constants.URL_PART6);
            book.setFromPage(597);
            book.setToPage(714);
            bookIndex.add(book);

            book = new Book();
            book.setFileName("BikhreMootiPart-7.pdf");
            book.setName("Part 7");
            book.setUrl(Constants.URL_PART7);
            book.setFromPage(715);
            book.setToPage(864);
            bookIndex.add(book);

            book = new Book();
            book.setFileName("BikhreMootiPart-8.pdf");
            book.setName("Part 8");
            book.setUrl(Constants.URL_PART8);
            book.setFromPage(865);
            book.setToPage(984);
            bookIndex.add(book);

            Common.serializeSelectionManager(bookIndex, Common.filePath + Common.fileName);
        } else {
            // A stored list keeps its download flags, but its page ranges are rewritten by
            // position on every load, so this branch expects at least nine stored entries in the
            // default order.
            bookIndex.get(0).setFromPage(1);
            bookIndex.get(0).setToPage(46);

            bookIndex.get(1).setFromPage(1);
            bookIndex.get(1).setToPage(108);

            bookIndex.get(2).setFromPage(109);
            bookIndex.get(2).setToPage(234);

            bookIndex.get(3).setFromPage(235);
            bookIndex.get(3).setToPage(329);

            bookIndex.get(4).setFromPage(330);
            bookIndex.get(4).setToPage(462);

            bookIndex.get(5).setFromPage(463);
            bookIndex.get(5).setToPage(596);

            bookIndex.get(6).setFromPage(597);
            bookIndex.get(6).setToPage(714);

            bookIndex.get(7).setFromPage(715);
            bookIndex.get(7).setToPage(864);

            bookIndex.get(8).setFromPage(865);
            bookIndex.get(8).setToPage(984);
        }
        // Both branches end by building a new adapter, so a reload after a download refreshes the
        // rows.
        displayIndexes();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            // The event name carries the row position, e.g. "part 0" for the Index row.
            logFirebaseEvent("part " + position);
            final Book book = bookIndex.get(position);
            // The extras carry the file path under Common.filePath, the title and the page range,
            // all read from the same bookIndex entry.
            if (book.isBookDownloaded()) {
                Intent intent = new Intent(ActivityHome.this, PDFActivity.class);

                intent.putExtra("PDFFilePathFromAsset", Common.filePath + bookIndex.get(position).getFileName());
                intent.putExtra("titlePDF", bookIndex.get(position).getName());
                intent.putExtra("fromPage", bookIndex.get(position).getFromPage());
                intent.putExtra("toPage", bookIndex.get(position).getToPage());
                startActivity(intent);
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(ActivityHome.this).create();
                alertDialog.setTitle("");
                alertDialog.setMessage("Do you want to download this file?");
                // The dialog has only a YES button; dismissing it starts nothing.
                alertDialog.setButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is stored before the download starts because it is the only
                        // link between the download result and the row that update marks.
                        downloadingBookPosition = position;
                        loadFilesFromServer(book);

                    }
                });
                alertDialog.show();
            }
        }
    };

    public void loadFilesFromServer(Book book) {
        // The activity is passed for both trailing arguments; it implements IUpdate, whose update
        // methods below handle TASK_DOWNLOAD and TASK_GET_ADS_TYPE.
        GetFiles getFiles = new GetFiles(book.getUrl(), book.getFileName(), this, this);
        getFiles.execute();
    }

    public void loadAdsTypeFromServer() {
        GetAds getAds = new GetAds(Constants.URL_ADS, this, this);
        getAds.execute();
    }

    private void displayIndexes() {
        // A new adapter is built on each call around the current bookIndex, because loadIndexes
        // may replace the list object.
        adapterIndex = new AdapterIndex(this, R.layout.row_index, bookIndex);
        listViewIndex.setAdapter(adapterIndex);
        adapterIndex.notifyDataSetChanged();
    }

    private void showDialog(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    @Override
    public void update(int updateId, boolean success) {
        // Only TASK_DOWNLOAD is handled; other ids do nothing.
        switch (updateId) {
            case Constants.TASK_DOWNLOAD: {
                if (success) {
                    showDialog("Success!", "File downloaded successfully!");
                    // The flag is set before saving, so loadIndexes, which reads the file again,
                    // sees the part as downloaded.
                    bookIndex.get(downloadingBookPosition).setBookDownloaded(true);
                    adapterIndex.notifyDataSetChanged();
                    Common.serializeSelectionManager(bookIndex, Common.filePath + Common.fileName);
                    // This reloads the list from the file and builds a new adapter, which replaces
                    // the one notified just above.
                    loadIndexes();
                } else {
                    showDialog("Error!", "File downloading failed. Please try again later.");
                }
                break;

            }
        }
    }

    @Override
    public void update(int updateId, String response) {
        // Only TASK_GET_ADS_TYPE is handled here.
        switch (updateId) {
            case Constants.TASK_GET_ADS_TYPE: {
                try {
                    if (response != null) {
                        // getBoolean and getString throw JSONException when a key is missing or
                        // has the wrong type; the catch below then falls back to the banner, just
                        // as a null response does.
                        JSONObject jsonObject = new JSONObject(response);
                        boolean showAdmobAd = jsonObject.getBoolean("showAdmobAd");
                        boolean showCustomAd = jsonObject.getBoolean("showCustomAd");
                        boolean showLottieAnimation = jsonObject.getBoolean("showLottieAnimation");
                        boolean showInterstitialAd = jsonObject.getBoolean("showInterstitialAd");

                        // The flags are applied in order, so when several are true the last
                        // block's visibility wins, animation over image over banner; e.g. with
                        // showAdmobAd and showLottieAnimation both true the banner still loads but
                        // only the animation stays visible.
                        if (showAdmobAd) {
                            // The interstitial path leaves the three views' visibility as the
                            // layout set it.
                            if (showInterstitialAd) {
                                loadInterestialAds();
                            } else {
                                adViewAdmob.setVisibility(View.VISIBLE);
                                imageViewCustomAds.setVisibility(View.GONE);
                                lottieAnimationView.setVisibility(View.GONE);
                                loadAds();
                            }
                        }
                        if (showCustomAd) {
                            String imageURL = jsonObject.getString("imageURL");
                            adViewAdmob.setVisibility(View.GONE);
                            imageViewCustomAds.setVisibility(View.VISIBLE);
                            lottieAnimationView.setVisibility(View.GONE);


                            // The same JSON key gives the click target for both the image ad and
                            // the animation ad.
                            final String leadGenerationURL = jsonObject.getString("leadGenerationURL");
                            imageViewCustomAds.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    logFirebaseEvent("image_ad_click");
                                    Intent intentToBrowse = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(leadGenerationURL));
                                    startActivity(intentToBrowse);
                                }
                            });

                            // Glide loads imageURL into the image view, with the load tied to this
                            // activity through with(this).
                            Glide.with(this)
                                    .load(imageURL)
                                    .into(imageViewCustomAds);
                        }
                        if (showLottieAnimation) {
                            adViewAdmob.setVisibility(View.GONE);
                            imageViewCustomAds.setVisibility(View.GONE);
                            lottieAnimationView.setVisibility(View.VISIBLE);

                            String animationURL = jsonObject.getString("animationURL");
                            lottieAnimationView.setAnimationFromUrl(animationURL);

                            final String leadGenerationURL = jsonObject.getString("leadGenerationURL");
                            lottieAnimationView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    logFirebaseEvent("animation_ad_click");
                                    Intent intentToBrowse = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(leadGenerationURL));
                                    startActivity(intentToBrowse);
                                }
                            });
                        }

                    } else {
                        adViewAdmob.setVisibility(View.VISIBLE);
                        imageViewCustomAds.setVisibility(View.GONE);
                        lottieAnimationView.setVisibility(View.GONE);
                        loadAds();
                    }
                } catch (Exception ex) {
                    // Any exception while parsing or setting up the views lands here, and the
                    // banner is shown as the fallback.
                    adViewAdmob.setVisibility(View.VISIBLE);
                    imageViewCustomAds.setVisibility(View.GONE);
                    lottieAnimationView.setVisibility(View.GONE);
                    loadAds();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item returns true as handled; the more apps item starts its screen and then
        // returns super's result.
        if (id == R.id.action_settings) {
            logFirebaseEvent("setting_click");
            Intent intent = new Intent(this, ActivitySettings.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_more_apps) {
            logFirebaseEvent("more_app_click");
            Intent intent = new Intent(this, ActivityMoreApps.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The Bundle is empty, so each event carries only its name.
     */
    private void logFirebaseEvent(String eventName) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(this).logEvent(eventName, bundle);
    }
}
