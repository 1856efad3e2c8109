/*
 * Shows and edits the saved screen orientation setting. onCreate reads MySettings from
 * Common.filePathAppSettings, using a new MySettings when nothing is read, and shows its
 * orientation. Tapping the setting row opens a list of three choices; the chosen label is shown,
 * stored in settings and written back to the same file at once.
 */
package com.solsalin.bikhreimoti;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solsalin.bikhreimoti.model.MySettings;

public class ActivitySettings extends AppCompatActivity {

    private RelativeLayout relativeLayoutSetting1;

    public TextView textViewOrientation;
    /**
     * Shared by onCreate, loadSettings and the chooser callback; it is not null once onCreate has
     * run.
     */
    public MySettings settings;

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
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFF3388CC));
        // Views are looked up and settings loaded on every creation, including a recreation from
        // saved state such as a rotation.
        textViewOrientation = findViewById(R.id.textViewOrientation);
        relativeLayoutSetting1 = findViewById(R.id.relativeLayoutSetting1);
        relativeLayoutSetting1.setOnClickListener(clickListener);

        settings = Common.deserializeSettings(Common.filePathAppSettings);
        if (settings == null) {
            settings = new MySettings();
        }
        loadSettings();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.relativeLayoutSetting1: {
                    // The stored value is the label text itself, e.g. choosing index 2 stores
                    // "Portrait | Landscape".
                    final CharSequence[] items = {"Portrait", "Landscape", "Portrait | Landscape"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySettings.this);
                    builder.setTitle("Please select orientation:");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            textViewOrientation.setText(items[item]);
                            settings.setOrientation(items[item].toString());
                            // The setting is saved on every choice, so leaving the screen
                            // afterwards needs no further save step.
                            Common.serializeSettings(settings, Common.filePathAppSettings);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    break;
                }
            }
        }
    };

    private void loadSettings() {
        // For a fresh MySettings this shows whatever getOrientation returns by default.
        textViewOrientation.setText(settings.getOrientation());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow finishes this screen and returns to the one below it; super's handler still
        // runs afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
