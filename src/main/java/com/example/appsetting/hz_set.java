/*
 * Lets the user choose whether the DVR uses a 50 or a 60 Hz setting and reports whether the DVR
 * accepted it. onCreate marks the button that matches the frequency stored in GetDVRCurMenuInfo. A
 * tap clears the stored reply name, sends a one-byte code through sendcmd_to_dvr, marks the chosen
 * button and arms a poll through the shared static showtip and cnt. A runnable reposted every 200
 * ms shows success once the reply name reads "3028", or failure after ten polls. onCreate starts
 * the runnable and onDestroy stops it.
 */
package com.example.appsetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.rtstvlc.R;

public class hz_set extends Activity {

	/**
	 * Code sent for the last tap, 21 for 50 Hz or 22 for 60 Hz, cast to a byte in set_dvr_hz.
	 */
	public static int hz_status = 0;
	public static int StopRec = 0;
	public static int StartRec = 1;
	public static int hz_50 = 21;
	public static int hz_60 = 22;
	/**
	 * cnt and showtip are static and shared by every instance; onCreate resets both, so a new
	 * screen shows no result for a command an earlier one sent.
	 */
	public static int cnt=0;
	public static boolean showtip=false;
	/**
	 * Built in onCreate on the main thread, so every poll and dialog runs on the UI thread.
	 */
	private Handler handler_mtg;
	
	Button radio_hz_50, radio_hz_60;
	public TextView title_name_hz;
	public Button titlegray_return_hz;
	final sendcmd_to_dvr hz_setting_sendcmd = new sendcmd_to_dvr();
	
	/**
	 * Local ids for showcheackIcon, separate from the codes sent; being constants lets them serve
	 * as case labels.
	 */
	final int cmd_hz_50 = 1;
	final int cmd_hz_60 = 2;
	
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate, and the custom-title feature must be
		// requested before setContentView.
		this.setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.hz_set);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_gray);

		getIntent();
		
		handler_mtg= new Handler();
		// The first poll runs 200 ms after creation; it does nothing until a tap sets showtip.
		handler_mtg.postDelayed(runnable_mtg, 200);
		cnt=0;
		showtip=false;
		
		title_name_hz = (TextView) findViewById(R.id.title_gray_txt);
		title_name_hz.setText(getResources().getText(R.string.hz_set));
		
		titlegray_return_hz = (Button) findViewById(R.id.titlegray_btn_return);
		titlegray_return_hz.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// Routes the title-bar back arrow through onKeyDown so it finishes the screen as
		    	// the back key does.
		    	KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
                onKeyDown(KeyEvent.KEYCODE_BACK , event); // 呼叫 back key
		   }
		});
		
		radio_hz_50 = (Button) findViewById(R.id.hz50);
		radio_hz_60 = (Button) findViewById(R.id.hz60);
		
		// A stored value other than 0 or 1 leaves both buttons unmarked.
		switch (GetDVRCurMenuInfo.GetFL_FREQUENCY()) {
		case 0:
			showcheackIcon(cmd_hz_50);
			break;
		case 1:
			showcheackIcon(cmd_hz_60);
			break;
		}
		
		findViewById(R.id.hz50).setOnClickListener(new Button.OnClickListener(){
			@SuppressWarnings("static-access")
			public void onClick(View arg0) {
				// Overwriting the reply name ensures an earlier "3028" cannot count as the reply
				// to this command.
				GetDVRCurMenuInfo.SetFL_cmdname("9999");
				hz_status = hz_50;
				set_dvr_hz();
				// The mark and stored frequency update immediately, without waiting for the reply.
				showcheackIcon(cmd_hz_50);
			}
		});
		
		findViewById(R.id.hz60).setOnClickListener(new Button.OnClickListener(){
			@SuppressWarnings("static-access")
			public void onClick(View arg0) {
				GetDVRCurMenuInfo.SetFL_cmdname("9999");
				hz_status = hz_60;
				set_dvr_hz();
				showcheackIcon(cmd_hz_60);
			}
		});
	}
	
	public void set_dvr_hz() {
		// 21 and 22 fit in a byte unchanged; setting cnt to 0 gives each tap a fresh ten-poll
		// window, even if a poll is already running.
		hz_setting_sendcmd.SendCmd1((byte)hz_status);
		showtip = true;
		cnt=0;
	}
	
	/**
	 * Resets both buttons to the plain box, then puts the red box on the chosen one and stores 0
	 * for 50 Hz or 1 for 60 Hz; any other cmd changes nothing stored.
	 */
	public void showcheackIcon(int cmd){
		Drawable nav_right_redbox,nav_right_box;
		nav_right_redbox = getResources().getDrawable(R.drawable.redbox);
		nav_right_box = getResources().getDrawable(R.drawable.box);
		// setCompoundDrawables uses the bounds already set, so each drawable is sized to its
		// minimum dimensions here.
		nav_right_redbox.setBounds(0, 0, nav_right_redbox.getMinimumWidth(), nav_right_redbox.getMinimumHeight());
		nav_right_box.setBounds(0, 0, nav_right_box.getMinimumWidth(), nav_right_box.getMinimumHeight());
		
		radio_hz_50.setCompoundDrawables(null,null,nav_right_box,null);
		radio_hz_60.setCompoundDrawables(null,null,nav_right_box,null);
		
		switch (cmd) {
		case cmd_hz_50:
			GetDVRCurMenuInfo.SetFL_FREQUENCY(0);
			radio_hz_50.setCompoundDrawables(null,null,nav_right_redbox,null);
			break;
		case cmd_hz_60:
			GetDVRCurMenuInfo.SetFL_FREQUENCY(1);
			radio_hz_60.setCompoundDrawables(null,null,nav_right_redbox,null);
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		 boolean handled = false;	
		 if (keyCode == KeyEvent.KEYCODE_BACK)
		 {
			 // Finishing and returning true consumes the back key; other keys fall through to the
			 // default handling.
			 finish();
	         handled = true;
	         
		 }
		 else
		 {
			 handled = super.onKeyDown(keyCode, event);
		 }
	    return handled;
	}
	
	public void showcmdok() {
		AlertDialog alerdialog;
		
		alerdialog = new AlertDialog.Builder(this)
			.setTitle(getResources().getText(R.string.hz_set))
			.setMessage(getResources().getText(R.string.setok))
			.setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int whichButton) {
	    		}
		})
		.create();
		// Touching outside does not close the dialog; the empty OK handler relies on the button
		// dismissing it.
		alerdialog.setCanceledOnTouchOutside(false);
		alerdialog.show();
	}
	
	public void showcmdfail() {
		AlertDialog alerdialog;
		
		alerdialog = new AlertDialog.Builder(this)
			.setTitle(getResources().getText(R.string.hz_set))
			.setMessage(getResources().getText(R.string.vlcsetfail))
			.setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int whichButton) {
	    		}
		})
		.create();
		alerdialog.setCanceledOnTouchOutside(false);
		alerdialog.show();
	}
	
	
	// Polls every 200 ms for the DVR's reply; reports failure after 10 polls without it
	 Runnable runnable_mtg = new Runnable() {
		 public void run() {
				try {
					// Rescheduling comes before the checks so an exception, which is only logged,
					// does not end the polling.
					handler_mtg.postDelayed(this, 200);
					
				if(showtip) {
					if("3028".equals(GetDVRCurMenuInfo.GetFL_cmdname()))
					{
						showcmdok();
						showtip=false;
					}
					else
					{
						// Each poll without the reply adds one; at 200 ms per poll the failure
						// dialog appears about 2 s after the tap.
						cnt++;
						if(cnt>=10)
						{
							showcmdfail();
							showtip=false;
						}
					}
				}	
							
				} catch (Exception e) { 
					e.printStackTrace();
					System.out.println("exception...");
				}
			}
		};

	protected void onDestroy() {
		// Without this, the runnable would keep reposting itself and showing dialogs after the
		// screen is gone.
		handler_mtg.removeCallbacks(runnable_mtg);
		super.onDestroy();
	}
	
}
