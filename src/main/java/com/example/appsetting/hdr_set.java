/*
 * Lets the user turn the DVR's HDR setting off or on and reports whether the DVR accepted the
 * change. onCreate marks the button that matches the stored GetDVRCurMenuInfo value with a red
 * box. A tap clears the stored reply name, sends a one-byte code through sendcmd_to_dvr, marks the
 * chosen button and arms a poll through the shared static showtip and cnt. A runnable reposted
 * every 200 ms shows a success dialog once the reply name reads "2004", or a failure dialog after
 * ten polls. onCreate starts the runnable and onDestroy removes it.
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

public class hdr_set extends Activity {

	/**
	 * Holds the code sent for the last tap, 28 for off or 29 for on; set_dvr_hdr reads it and
	 * casts it to a byte.
	 */
	public static int hdr_status = 0;
	public static int StopRec = 0;
	public static int StartRec = 1;
	public static int hdrset_off = 28;
	public static int hdrset_on = 29;
	
	/**
	 * These are static, so every instance of this screen shares them; onCreate resets both, so a
	 * new screen shows no result for a command an earlier one sent.
	 */
	public static int cnt=0;
	public static boolean showtip=false;
	/**
	 * Created in onCreate on the main thread, so the runnable and the dialogs it opens run on the
	 * UI thread.
	 */
	private Handler handler_mtg;
	
	Button hdr_off,hdr_on;
	public TextView title_name_hdrset;
	public Button titlegray_return_hdrset;
	final sendcmd_to_dvr hdr_setting_sendcmd = new sendcmd_to_dvr();
	
	/**
	 * Screen-local ids, not the codes sent to the DVR; being constants lets showcheackIcon use
	 * them as case labels.
	 */
	final int cmd_hdr_off = 1;
	final int cmd_hdr_on = 2;
	
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window is built with it;
		// requestWindowFeature must precede setContentView, and setFeatureInt follows it.
		this.setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.hdr_set);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_gray);

		getIntent();
		
		handler_mtg= new Handler();
		handler_mtg.postDelayed(runnable_mtg, 200);
		cnt=0;
		showtip=false;
		
		title_name_hdrset = (TextView) findViewById(R.id.title_gray_txt);
		title_name_hdrset.setText("HDR");
		
		titlegray_return_hdrset = (Button) findViewById(R.id.titlegray_btn_return);
		titlegray_return_hdrset.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// The back arrow builds a back key-down event and hands it to onKeyDown, so it
		    	// leaves the screen the same way the hardware back key does.
		    	KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
                onKeyDown(KeyEvent.KEYCODE_BACK , event); // 呼叫 back key
		   }
		});
		
		hdr_off = (Button) findViewById(R.id.hdr_off);
		hdr_on = (Button) findViewById(R.id.hdr_on);
		
		// Only 0 and 1 are handled; any other stored value leaves both buttons without a box.
		switch (GetDVRCurMenuInfo.GetFL_MOVIE_HDR()) {
		case 0:
			showcheackIcon(cmd_hdr_off);
			break;
		case 1:
			showcheackIcon(cmd_hdr_on);
			break;
		}
		
		findViewById(R.id.hdr_off).setOnClickListener(new Button.OnClickListener(){
			@SuppressWarnings("static-access")
			public void onClick(View arg0) {
				// Writing "9999" first means a "2004" left by an earlier command cannot be read as
				// the reply to this one.
				GetDVRCurMenuInfo.SetFL_cmdname("9999");
				hdr_status = hdrset_off;
				set_dvr_hdr();
				// The mark and the stored value change at once, before any reply arrives.
				showcheackIcon(cmd_hdr_off);
			}
		});
		
		findViewById(R.id.hdr_on).setOnClickListener(new Button.OnClickListener(){
			@SuppressWarnings("static-access")
			public void onClick(View arg0) {
				GetDVRCurMenuInfo.SetFL_cmdname("9999");
				hdr_status = hdrset_on;
				set_dvr_hdr();
				showcheackIcon(cmd_hdr_on);
			}
		});
	}
	
	public void set_dvr_hdr() {
		// The cast keeps the low 8 bits, and 28 and 29 both fit. Resetting cnt restarts the
		// ten-poll window on every tap.
		hdr_setting_sendcmd.SendCmd1((byte)hdr_status);
		showtip = true;
		cnt=0;
	}
	
	
	/**
	 * Both buttons first get the plain box, then the chosen one gets the red box, and 0 or 1 is
	 * stored for the next time the screen opens; an unknown cmd leaves both plain and the stored
	 * value unchanged.
	 */
	public void showcheackIcon(int cmd){
		Drawable nav_right_redbox,nav_right_box;
		nav_right_redbox = getResources().getDrawable(R.drawable.redbox);
		nav_right_box = getResources().getDrawable(R.drawable.box);
		// setCompoundDrawables draws with bounds the caller has already set, so without these
		// calls the boxes would have no size.
		nav_right_redbox.setBounds(0, 0, nav_right_redbox.getMinimumWidth(), nav_right_redbox.getMinimumHeight());
		nav_right_box.setBounds(0, 0, nav_right_box.getMinimumWidth(), nav_right_box.getMinimumHeight());
		
		hdr_off.setCompoundDrawables(null,null,nav_right_box,null);
		hdr_on.setCompoundDrawables(null,null,nav_right_box,null);
		
		switch (cmd) {
		case cmd_hdr_off:
			GetDVRCurMenuInfo.SetFL_MOVIE_HDR(0);
			hdr_off.setCompoundDrawables(null,null,nav_right_redbox,null);
			break;
		case cmd_hdr_on:
			GetDVRCurMenuInfo.SetFL_MOVIE_HDR(1);
			hdr_on.setCompoundDrawables(null,null,nav_right_redbox,null);
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		 boolean handled = false;	
		 if (keyCode == KeyEvent.KEYCODE_BACK)               				
		 {
			 // Returning true stops the default back handling from also running; every other key
			 // goes to Activity.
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
		.setTitle("HDR")
			.setMessage(getResources().getText(R.string.setok))
			.setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
		})
		.create();
		// Only the OK button or back closes the dialog; OK needs no action because the button
		// dismisses the dialog itself.
		alerdialog.setCanceledOnTouchOutside(false);
		alerdialog.show();
	}
	
	public void showcmdfail() {
		AlertDialog alerdialog;
		
		alerdialog = new AlertDialog.Builder(this)
		.setTitle("HDR")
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
					// Reposting first keeps the poll alive even if a later step throws, since the
					// catch only logs.
					handler_mtg.postDelayed(this, 200);
					
				if(showtip) {
					if("2004".equals(GetDVRCurMenuInfo.GetFL_cmdname()))
					{
						showcmdok();
						showtip=false;
					}
					else
					{
						// With no reply, cnt climbs from 1 to 10 over about 2 s after the tap;
						// then the failure dialog shows and clearing showtip stops the count until
						// the next tap.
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
		// Removing the self-reposting runnable stops it from running, and opening dialogs, after
		// the screen is destroyed.
		handler_mtg.removeCallbacks(runnable_mtg);
		super.onDestroy();
	}
	
}
