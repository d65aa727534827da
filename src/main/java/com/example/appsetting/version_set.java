/*
 * Shows this app's version name from the package manager and asks the DVR for its own version. It
 * clears the last-reply name, sends the request, then polls on a main-thread Handler until the
 * reply name reads "3012" or the tries run out. The shared cnt counter limits the polls. onDestroy
 * removes any pending poll so none runs after the screen is gone.
 */
package com.example.appsetting;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.rtstvlc.R;

/**
 * Version screen: asks the DVR for its version (DVRGetVertion) and shows it once the 3012 reply is
 * read, beside this app's own version.
 */
public class version_set extends Activity {
	public TextView title_name_version_set;
	public Button titlegray_return_version_set;
	final sendcmd_to_dvr version_setting_sendcmd = new sendcmd_to_dvr();
	Handler handler_mtg = new Handler();
	/**
	 * Counts polls that found no reply; the limit test in runnable_mtg reads it.
	 */
	int cnt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.version_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_gray);

		title_name_version_set = (TextView) findViewById(R.id.title_gray_txt);
		title_name_version_set.setText(getResources().getText(R.string.version_set));
		titlegray_return_version_set = (Button) findViewById(R.id.titlegray_btn_return);
		titlegray_return_version_set.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
				onKeyDown(KeyEvent.KEYCODE_BACK, keyevent);
			}
		});

		// A lookup of the app's own package can throw NameNotFoundException; if it does, the
		// app-version line is left as the layout has it.
		try {
			((TextView) findViewById(R.id.vertion_appdata)).setText(getResources().getText(R.string.app_name) + " "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Setting the reply name to "9999" first means a "3012" left over from an earlier request
		// cannot be mistaken for this one's answer.
		GetDVRCurMenuInfo.SetFL_cmdname("9999");
		version_setting_sendcmd.SendCmd1(sendcmd_to_dvr.DVRGetVertion);
		// The first check runs 200 ms after the request is sent.
		handler_mtg.postDelayed(runnable_mtg, 200);
	}

	// Polls every 200 ms for the 3012 reply, ten times at most.
	Runnable runnable_mtg = new Runnable() {
		public void run() {
			// Trace: checks 1 to 9 find no reply, raise cnt to 1 to 9 and repost; check 10 raises
			// it to 10 and stops. That is ten checks over about 2 s, after which the DVR version
			// field keeps its layout text.
			if ("3012".equals(GetDVRCurMenuInfo.GetFL_cmdname())) {
				((TextView) findViewById(R.id.vertion_data)).setText(sendcmd_to_dvr.GetDvrvertiondata());
			} else if (++cnt < 10) {
				handler_mtg.postDelayed(this, 200);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Removing the callback stops a pending poll from writing into a destroyed screen's views.
		handler_mtg.removeCallbacks(runnable_mtg);
		super.onDestroy();
	}
}
