/*
 * Shows the phone's current date and time on a gray-titled screen. On the sync click it takes one
 * timestamp and splits it into a date string and a time string. Each string is stored on
 * sendcmd_to_dvr just before the command that carries it is sent. A confirmation dialog follows.
 * The return button and the hardware back key both end up in onKeyDown, which finishes the screen.
 */
package com.example.appsetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.rtstvlc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time screen: shows the phone's date and time; the button sends both to the DVR, the date as
 * setDate and the time as setTime, the way MainActivity.SettimeTodvr does.
 */
public class time_setting extends Activity {
	public TextView title_name_time_set;
	public Button titlegray_return_time_set;
	final sendcmd_to_dvr time_setting_sendcmd = new sendcmd_to_dvr();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window is built with it.
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		// A custom title has to be requested before setContentView; the title layout can only be
		// attached after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.timesetting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_gray);

		title_name_time_set = (TextView) findViewById(R.id.title_gray_txt);
		title_name_time_set.setText(getResources().getText(R.string.string_app_set_time));
		titlegray_return_time_set = (Button) findViewById(R.id.titlegray_btn_return);
		titlegray_return_time_set.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The return button fakes a back-key press so it shares the back key's path
				// through onKeyDown.
				KeyEvent keyevent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
				onKeyDown(KeyEvent.KEYCODE_BACK, keyevent);
			}
		});

		((TextView) findViewById(R.id.timesetting_msg)).setText(
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

		findViewById(R.id.tongbushijian).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// One Date feeds the display and both commands, so the date and time sent belong
				// to the same instant; for 2014-05-13 16:53:20 the DVR gets "2014-05-13" and then
				// "16:53:20".
				Date curDate = new Date(System.currentTimeMillis());
				((TextView) findViewById(R.id.timesetting_msg)).setText(
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(curDate));
				// The date is stored before setDate is sent and the time before setTime, so each
				// command goes out with its own value.
				sendcmd_to_dvr.SetDvrdate(new SimpleDateFormat("yyyy-MM-dd").format(curDate));
				time_setting_sendcmd.SendCmd1(sendcmd_to_dvr.setDate);
				sendcmd_to_dvr.SetDvrtime(new SimpleDateFormat("HH:mm:ss").format(curDate));
				time_setting_sendcmd.SendCmd1(sendcmd_to_dvr.setTime);
				// The OK dialog appears as soon as both commands are sent, without waiting for a
				// reply.
				showcmdok();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showcmdok() {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getText(R.string.string_app_set_time))
				.setMessage(getResources().getText(R.string.setok))
				.setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		// Touching outside the dialog does not close it; only its OK button does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
