/*
 * Shows a title and a version line. onCreate sets the layout, onViewChanged binds both TextViews,
 * and afterViews fills them, passing the package's versionName into the abouts_version format
 * string.
 */
package com.erp.hongyar.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.erp.hongyar.R;

/**
 * 关于: 应用名称与当前版本
 */
public class AboutsActivity extends BaseActivity {

    protected TextView home_news_title;
    protected TextView abouts_version;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abouts);
        onViewChanged();
    }

    public void onViewChanged() {
        home_news_title = (TextView) findViewById(R.id.home_news_title);
        abouts_version = (TextView) findViewById(R.id.abouts_version);
        afterViews();
    }

    public void afterViews() {
        home_news_title.setText(R.string.abouts_title);
        // getVersionName never returns null, so the format string always gets an argument,
        // possibly empty.
        abouts_version.setText(getString(R.string.abouts_version, getVersionName()));
    }

    /** 当前版本名称 */
    public String getVersionName() {
        try {
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packInfo.versionName == null ? "" : packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup yields an empty version instead of ending the screen with an
            // exception.
            return "";
        }
    }
}
