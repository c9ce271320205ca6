/*
 * Shows a promotion for one app from a fixed list. A random roll first decides whether to show
 * anything at all, and the app is then picked in rotation, skipping apps already installed on the
 * device. showRandomAd fills the title and icon from resource arrays indexed in step with the
 * package list. It stores the shown index in the shared settings so the next call continues after
 * it, and builds the store link from the package name. Any notification reruns the pick, and the
 * constructor runs it once outside the layout editor.
 */
package com.lanrolia.drumbeatmetronome.CustomView.Composite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolia.common.event.Notifier;
import com.lanrolia.common.util.AppSettings;
import com.lanrolia.common.util.LicenseCheck;
import com.lanrolia.drumbeatmetronome.CustomView.CustomBaseView;
import com.lanrolia.drumpatternplayer.R;

/**
 * A view that displays another application being promoted.
 */
public class LanroLiaAppADView
    extends CustomBaseView
    implements View.OnClickListener, Notifier {

    /**
     * Holds the link an icon tap opens; showRandomAd overwrites it with the page of the app it
     * shows.
     */
    String adUrl = "https://play.google.com/store/search?q=lanrolia";
    Context context = null;

    public LanroLiaAppADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        if ( ! isInEditMode()) {
            View layout = LinearLayout.inflate(getContext(), R.layout.view_kitbreadappad, null);
            addView(layout);
            setOnClickListener(this);

            findViewById(R.id.imageView_LanroLiaAppIcon).setOnClickListener(this);

            onNotify(this, 3);
        }
    }

    @Override
    public void onNotify(Object sender, int eventId, Object data) {
        showRandomAd();
    }

    /**
     * Asks the package manager for the package and treats NameNotFoundException as not installed;
     * with no context it answers false, so every app counts as not installed.
     */
    protected boolean isPackageInstalled(String packageName) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Hides the view first, so the ad is gone even when the licence check returns early.
     */
    public void openUrl(String url) {
        // Once the user taps on the ad, remove it altogether.
        setVisibility(GONE);
        if (LicenseCheck.isLicensed()) {
            return;
        }

        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
    }

    /**
     * Both resource arrays must keep the same order and length as getAdPackageNames, because one
     * index picks from all three; an index past the end throws.
     */
    protected int getAdTextResId(int index) {
        int[] adTextIds = new int[] {
                R.string.AppADText_DrumBeatMetronome,
                R.string.AppADText_DrumRudimentPlayer,
                R.string.AppADText_EasyDrumMetronome,
                R.string.AppADText_DrumPatternPlayer,
                R.string.AppADText_DrumDynamicPlayer,
                R.string.AppADText_PianoChordHelper,
                R.string.AppADText_GuitarChordHelper };

        return adTextIds[index];
    }

    protected int getAdImageResId(int index) {
        int[] adImageIds = new int [] {
                R.drawable.ad_drumbeatmetronome,
                R.drawable.ad_drumrudimentplayer,
                R.drawable.ad_easydrummetronome,
                R.drawable.ad_drumpatternplayer,
                R.drawable.ad_drumdynamicplayer,
                R.drawable.ad_pianochordhelper,
                R.drawable.ad_guitarchordhelper };

        return adImageIds[index];
    }

    protected String[] getAdPackageNames() {
        return new String[] {
                "com.lanrolia.drumbeatmetronome",
                "com.lanrolia.drumrudimentplayer",
                "com.lanrolia.easydrummetronome",
                "com.lanrolia.drumpatternplayer",
                "com.lanrolia.drumdynamicplayer",
                "com.lanrolia.pianochordhelper",
                "com.lanrolia.guitarchordhelper" };
    }

    //!
    //! \brief Shows the next ad after the last shown one whose app is not installed
    //!         and whose resources are valid. Whether any ad is shown at all is random.
    public boolean showRandomAd() {
        // Rolls an integer from 0 to 99 and shows an ad only when it is below the threshold: all
        // 100 values pass when licensed, otherwise only the 11 values 0 to 10 do.
        int adProbability = LicenseCheck.isLicensed() ? 100 : 11;
        if (((int)Math.floor(Math.random() * 100)) >= adProbability) {
            setVisibility(GONE);
            return false;
        }

        int adIndex = 0;
        String[] packageNames = getAdPackageNames();
        if (packageNames == null || packageNames.length == 0) {
            setVisibility(GONE);
            return false;
        }

        // A negative stored index is clamped to 0, so the search then starts at index 1; with 7
        // packages and a stored 6 it starts at 7, which wraps to 0 in the loop.
        AppSettings.Options.lastAdIndex = Math.max(AppSettings.Options.lastAdIndex, 0);
        adIndex = AppSettings.Options.lastAdIndex + 1;

        // Tries each package at most once; installed apps and those with a resource id of 0 or
        // less are skipped by advancing the index, which the modulo at the top of the next pass
        // wraps.
        for (int i = 0; i < packageNames.length; ++i) {
            adIndex = adIndex % packageNames.length;
            if (isPackageInstalled(packageNames[adIndex])) {
                ++adIndex;
                continue;
            }

            // get the ad's text / image resource id.
            int adTextId = getAdTextResId(adIndex);
            int adImageId = getAdImageResId(adIndex);

            // if unable to find a valid resource id, move on to the next one.
            if (adImageId <= 0 || adTextId <= 0) {
                ++adIndex;
                continue;
            }

            setVisibility(VISIBLE);

            TextView text = findViewById(R.id.textView_LanroLiaAppTitle);
            text.setText(adTextId);

            View icon = findViewById(R.id.imageView_LanroLiaAppIcon);
            icon.setBackgroundResource(adImageId);

            adUrl = "https://play.google.com/store/apps/details?id=" + packageNames[adIndex];

            // Saved so the next call starts at the following app.
            AppSettings.Options.lastAdIndex = adIndex;
            return true;
        }

        // Every app was installed or lacked resources, so nothing is shown.
        setVisibility(GONE);
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the icon opens the link, but a tap anywhere on the view, icon included, hides it.
        if (view.getId() == R.id.imageView_LanroLiaAppIcon) {
            openUrl(adUrl);
        }
        setVisibility(GONE);

    }
}
