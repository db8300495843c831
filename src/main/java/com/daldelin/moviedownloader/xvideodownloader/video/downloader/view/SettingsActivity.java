/*
 * Edits three settings kept in the private SharedPreferences file video_downloader_settings: the
 * home page URL, the startup page, and whether history is saved. While the screen is open the
 * values live in fields. loadSettings fills the fields and labels on every onPostResume, and the
 * dialogs and switch change them. saveSettings writes them back on pause, on destroy and when the
 * save-history row is tapped. Each save clears the file first, so afterwards it holds only these
 * three keys. The screen can also clear all history through HisBookHelper, opens DownloadActivity
 * and shows a banner ad.
 */
package com.daldelin.moviedownloader.xvideodownloader.video.downloader.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.daldelin.moviedownloader.xvideodownloader.video.downloader.R;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.database.HisBookHelper;
import com.daldelin.moviedownloader.xvideodownloader.video.downloader.controller.util.URLUtils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class SettingsActivity extends AppCompatActivity {
    private LinearLayout llHomePageUrl, llStartUpPage, llSaveHistory, llClearHistory, llDownloads;
    private TextView tvHomePageUrl, tvStartUpPage;
    private Switch swSaveHistory;
    /**
     * 1 means history is saved and 0 means it is not. Stored under settings_save_history.
     */
    private int isSaveHistory = 1;
    /**
     * loadSettings reads 0 as a blank page, 1 as the home page and any other value as the last
     * visited page. The startup dialog writes only 1 or 2.
     */
    private int startUpPage = 0;
    /**
     * about:blank stands for no home page set, and the label then shows the enter-home-page prompt
     * instead of the URL.
     */
    private String strHomePageUrl = "about:blank";
    AdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initView();
        adbanner();
    }

    private void initView() {
        llHomePageUrl = findViewById(R.id.ll_home_page_url);
        tvHomePageUrl = findViewById(R.id.tv_home_page_url);

        llStartUpPage = findViewById(R.id.ll_start_up_page);
        tvStartUpPage = findViewById(R.id.tv_start_up_page);

        llSaveHistory = findViewById(R.id.ll_save_history);
        swSaveHistory = findViewById(R.id.sw_save_history);
        // Keeps isSaveHistory in step with the switch whether it is toggled directly, by
        // allowSaveHistory or by loadSettings. setChecked with the state the switch already has
        // fires no new change event, so the calls inside this listener do not loop.
        swSaveHistory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    swSaveHistory.setChecked(true);
                    isSaveHistory = 1;
                } else {
                    swSaveHistory.setChecked(false);
                    isSaveHistory = 0;
                }

            }
        });

        llClearHistory = findViewById(R.id.ll_clear_history);
        llDownloads = findViewById(R.id.ll_downloads);


        llHomePageUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetHomePage();
            }
        });

        llStartUpPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogStartUpPage();
            }
        });

        llSaveHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row flips the switch and saves at once. Toggling the switch itself
                // only updates the field, which is then saved on pause.
                allowSaveHistory();
                saveSettings();
            }
        });

        llClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClearHistory();
            }
        });

        llDownloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, DownloadActivity.class));
            }
        });


    }

    private void dialogSetHomePage() {
        // Home Page URL
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setTitle(getResources().getString(R.string.set_home_page_url));
        LinearLayout layout = new LinearLayout(SettingsActivity.this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        final EditText editText = new EditText(SettingsActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels, so these are 60 px at each side, not dp.
        params.setMargins(60, 0, 60, 0);
        editText.setLayoutParams(params);
        editText.setSingleLine(true);
        editText.setText(strHomePageUrl);

        layout.addView(editText);
        builder.setView(layout);
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Blank or whitespace-only input resets the value to about:blank and shows the
                // prompt. Any other text goes through URLUtils.stdUrl before it is stored and
                // shown. Either way the value stays in memory until the next saveSettings.
                if (editText.getText().toString().trim().equals("")) {
                    strHomePageUrl = "about:blank";
                    tvHomePageUrl.setText(getResources().getString(R.string.enter_home_page));
                } else {
                    strHomePageUrl = URLUtils.stdUrl(editText.getText().toString());
                    tvHomePageUrl.setText(strHomePageUrl);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void dialogStartUpPage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setTitle(getResources().getString(R.string.choose_startup_type));
        LinearLayout layout = new LinearLayout(SettingsActivity.this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        final RadioGroup radioGroup = new RadioGroup(SettingsActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(60, 0, 60, 0);
        radioGroup.setLayoutParams(params);
        final RadioButton rbHomePage = new RadioButton(SettingsActivity.this);
        rbHomePage.setText(getResources().getString(R.string.home_page));
        rbHomePage.setPadding(30, 30, 30, 30);

        radioGroup.addView(rbHomePage);
        RadioButton rbLastVisitedPage = new RadioButton(SettingsActivity.this);
        rbLastVisitedPage.setText(getResources().getString(R.string.last_visited_page));
        rbLastVisitedPage.setPadding(30, 30, 30, 30);

        radioGroup.addView(rbLastVisitedPage);

        // Set checked current RadioButton
        if (startUpPage == 1) {
            rbHomePage.setChecked(true);
        } else {
            rbLastVisitedPage.setChecked(true);
        }
        layout.addView(radioGroup);
        builder.setView(layout);

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK stores only 1 or 2, so a blank startup page cannot be chosen from this
                // dialog.
                if (rbHomePage.isChecked()) {
                    startUpPage = 1;
                    tvStartUpPage.setText(getResources().getString(R.string.home_page));
                } else {
                    startUpPage = 2;
                    tvStartUpPage.setText(getResources().getString(R.string.last_visited_page));
                }

                dialog.dismiss();
            }

        });
        builder.create().show();
    }

    /**
     * Flips the switch and sets isSaveHistory to match. The switch listener sets the same value as
     * well.
     */
    private void allowSaveHistory() {
        if (swSaveHistory.isChecked()) {
            swSaveHistory.setChecked(false);
            isSaveHistory = 0;
        } else {
            if (!swSaveHistory.isChecked()) {
                swSaveHistory.setChecked(true);
                isSaveHistory = 1;
            }
        }

    }

    private void dialogClearHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setMessage(getResources().getString(R.string.ask_clear_history));

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes all history as soon as OK is pressed. The settings fields are not
                // changed.
                HisBookHelper.getInstance(SettingsActivity.this).deleteAllHistory();
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Reloads on every resume, replacing the fields with the stored values. onPause has
        // already saved any edits made before leaving the screen.
        loadSettings();
    }

    private void loadSettings() {
        // A missing key falls back to about:blank, 0 or 1, the same defaults as the field
        // initializers.
        SharedPreferences preferences = getSharedPreferences("video_downloader_settings", MODE_PRIVATE);

        strHomePageUrl = preferences.getString("settings_home_page_url", "about:blank");
        startUpPage = preferences.getInt("settings_start_up_page", 0);
        isSaveHistory = preferences.getInt("settings_save_history", 1);


        if (strHomePageUrl.equals("about:blank")) {
            tvHomePageUrl.setText(getResources().getString(R.string.enter_home_page));
        } else {
            tvHomePageUrl.setText(strHomePageUrl);
        }
        if (startUpPage == 0) {
            tvStartUpPage.setText(getResources().getString(R.string.blank_page));
        } else if (startUpPage == 1) {
            tvStartUpPage.setText(getResources().getString(R.string.home_page));
        } else {
            tvStartUpPage.setText(getResources().getString(R.string.last_visited_page));
        }

        // A stored value other than 0 or 1 leaves the switch as it was, while isSaveHistory keeps
        // that value.
        if (isSaveHistory == 1) {
            swSaveHistory.setChecked(true);
        } else if (isSaveHistory == 0) {
            swSaveHistory.setChecked(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here keeps the edits when the user leaves the screen. onDestroy saves the same
        // fields again later.
        saveSettings();

    }

    public void adbanner() {
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveSettings();
        // Covers the case where onDestroy runs before adbanner has assigned adView.
        if (adView != null) {
            adView.destroy();
        }
    }

    private void saveSettings() {
        SharedPreferences preferences = getSharedPreferences("video_downloader_settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // clear() takes effect before the puts, so every other key in this file is removed on each
        // save.
        editor.clear();
        editor.putString("settings_home_page_url", strHomePageUrl);
        editor.putInt("settings_start_up_page", startUpPage);
        editor.putInt("settings_save_history", isSaveHistory);

        // commit writes synchronously on the calling thread, which here is the UI thread.
        editor.commit();
    }
}
