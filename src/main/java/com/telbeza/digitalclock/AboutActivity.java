/*
 * Shows the about screen and fills its version line from the installed package's versionName,
 * which it reads through the package manager when the screen is created.
 */
package com.telbeza.digitalclock;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and its version, opened from the action_about menu item.
 */
public class AboutActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
		try {
			txtVersion.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// Reached only if the package lookup throws; the version line is then left blank and
			// the screen still opens.
			txtVersion.setText("");
		}
	}
}
