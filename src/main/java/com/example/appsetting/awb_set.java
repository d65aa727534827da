/*
 * Presents five white-balance choices under a custom gray title bar, marks the current one, and
 * sends the chosen setting to the DVR. onCreate reads the stored index (0–4) from
 * GetDVRCurMenuInfo and maps it to a local selector for showcheackIcon. Each option's click
 * handler overwrites the shared command name, stores the option's DVR code in the static
 * awb_status, calls set_dvr_awb to send it, then redraws the marks. showcheackIcon also writes the
 * index back to GetDVRCurMenuInfo, so the stored value changes with every redraw. The title-bar
 * return button and the Back key both end the activity through onKeyDown.
 */
package com.example.appsetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.rtstvlc.R;

public class awb_set extends Activity {
	
	
	/**
	 * Last chosen DVR code, read by set_dvr_awb; being static, it keeps its value across instances
	 * of this screen.
	 */
	public static int awb_status = 0;
	
	public static int StopRec = 0;
	public static int StartRec = 1;
	
	/**
	 * DVR codes for the five options, 16 through 20; set_dvr_awb narrows them to a byte, which
	 * holds them unchanged.
	 */
	public static int awb_auto = 16;
	public static int awb_daylight = 17;
	public static int awb_yintian = 18;
	public static int awb_wusideng = 19;
	public static int awb_yingguangdeng = 20;
	
	public TextView title_name_awb;
	public Button titlegray_return_awb;
	final sendcmd_to_dvr awb_setting_sendcmd = new sendcmd_to_dvr();

	/**
	 * Local selectors 1–5, distinct from both the stored index (0–4) and the DVR codes (16–20).
	 * Example: stored index 2 maps to cmd_awb_yintian (3), which stores SetFL_WB(2); clicking that
	 * option sends 18.
	 */
	final int cmd_awb_auto = 1;
	final int cmd_awb_daylight = 2;
	final int cmd_awb_yintian = 3;
	final int cmd_awb_wusideng = 4;
	final int cmd_awb_yingguangdeng = 5;
	
	Button radioawb_auto;
	Button radioawb_daylight;
	Button radioawb_yintian;
	Button radioawb_wusideng;
	Button radioawb_yingguangdeng;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate, and requestWindowFeature must precede
		// setContentView or the custom title cannot be requested.
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.awb_set);
		// Installs the title layout into the custom title bar requested above; this has to come
		// after setContentView.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_gray);		
		this.getIntent();

		titlegray_return_awb = (Button)findViewById(R.id.titlegray_btn_return);
		titlegray_return_awb.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v)
			{
				// Builds a Back key press so the return button takes the same exit path as the
				// hardware Back key.
				KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);  		
				awb_set.this.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
			}
		});
		
		title_name_awb = (TextView)findViewById(R.id.title_gray_txt);
		title_name_awb.setText(getResources().getText(R.string.awb_set));

		radioawb_auto = (Button)findViewById(R.id.awb_auto);
		radioawb_daylight = (Button)findViewById(R.id.awb_daylight);
		radioawb_yintian = (Button)findViewById(R.id.awb_yintian);
		radioawb_wusideng = (Button)findViewById(R.id.awb_wusideng);
		radioawb_yingguangdeng = (Button)findViewById(R.id.awb_yingguangdeng);
		
		// A stored value outside 0–4 matches no case, so showcheackIcon is not called and the
		// icons stay as the layout defines them.
		switch(GetDVRCurMenuInfo.GetFL_WB())
		{
			case 0:
				showcheackIcon(cmd_awb_auto);
				break;
			case 1:
				showcheackIcon(cmd_awb_daylight);
				break;
			case 2:
				showcheackIcon(cmd_awb_yintian);
				break;
			case 3:
				showcheackIcon(cmd_awb_wusideng);
				break;
			case 4:
				showcheackIcon(cmd_awb_yingguangdeng);
				break;
	
		}		
		

		findViewById(R.id.awb_auto).setOnClickListener(
			new Button.OnClickListener(){		
				public void onClick(View v) {
					GetDVRCurMenuInfo.SetFL_cmdname("9999");
					awb_status =  awb_auto;
					// The command is sent before the marks are redrawn; showcheackIcon then saves
					// the new index.
					set_dvr_awb();
					showcheackIcon(cmd_awb_auto);
					try {  
						// Blocks this handler for 500 ms; the other four options wait 200 ms.
						Thread.sleep(500); 
					} catch (InterruptedException e) { 
						e.printStackTrace();  
						}
					"2007".equals(GetDVRCurMenuInfo.GetFL_cmdname());

				}
	
			}
		);

		findViewById(R.id.awb_daylight).setOnClickListener(
			new Button.OnClickListener(){

				public void onClick(View v) {
					GetDVRCurMenuInfo.SetFL_cmdname("9999");
					awb_status = awb_daylight;
					set_dvr_awb();
					showcheackIcon(cmd_awb_daylight);
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) { 
						e.printStackTrace();  
						}

					"2007".equals(GetDVRCurMenuInfo.GetFL_cmdname());

					
				}
	
			}
		);

		findViewById(R.id.awb_yintian).setOnClickListener(
			new Button.OnClickListener(){

				public void onClick(View v) {
					GetDVRCurMenuInfo.SetFL_cmdname("9999");
					awb_status = awb_yintian;
					set_dvr_awb();
					showcheackIcon(cmd_awb_yintian);
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) { 
						e.printStackTrace();  
						}
					
					"2007".equals(GetDVRCurMenuInfo.GetFL_cmdname());
					
				}
	
			}
		);

		findViewById(R.id.awb_wusideng).setOnClickListener(
			new Button.OnClickListener(){

				public void onClick(View v) {
					GetDVRCurMenuInfo.SetFL_cmdname("9999");
					awb_status = awb_wusideng;
					set_dvr_awb();
					showcheackIcon(cmd_awb_wusideng);
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) { 
						e.printStackTrace();  
						}

					"2007".equals(GetDVRCurMenuInfo.GetFL_cmdname());
					
				}
	
			}
		);
		
		findViewById(R.id.awb_yingguangdeng).setOnClickListener(
			new Button.OnClickListener(){

				public void onClick(View v) {
					GetDVRCurMenuInfo.SetFL_cmdname("9999");
					awb_status = awb_yingguangdeng;
					set_dvr_awb();
					showcheackIcon(cmd_awb_yingguangdeng);
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) { 
						e.printStackTrace();  
						}

					"2007".equals(GetDVRCurMenuInfo.GetFL_cmdname());
					
				}
	
			}
		);
		

	}

	/**
	 * Sends two single-byte commands in order, StopRec (0) first and then the chosen code, e.g. 0
	 * then 17 for daylight. awb_status must be set before this call.
	 */
	public void set_dvr_awb()
	{
		awb_setting_sendcmd.SendCmd1((byte)StopRec);
		awb_setting_sendcmd.SendCmd1((byte)awb_status);
	}


	
	/**
	 * Both marker drawables are loaded fresh on every call and given explicit bounds from their
	 * minimum sizes, because setCompoundDrawables does not size drawables itself.
	 */
	public void showcheackIcon(int cmd)
	{
		Drawable nav_right_redbox=getResources().getDrawable(R.drawable.redbox);  
		Drawable nav_right_box=getResources().getDrawable(R.drawable.box);  				
		nav_right_redbox.setBounds(0,0,nav_right_redbox.getMinimumWidth(),nav_right_redbox.getMinimumHeight());  
		nav_right_box.setBounds(0,0,nav_right_box.getMinimumWidth(),nav_right_box.getMinimumHeight());  		


		// Every option is reset to the plain box first, so at most one red box remains; an unknown
		// selector leaves all plain and stores nothing.
		radioawb_auto.setCompoundDrawables(null, null, nav_right_box, null);
		radioawb_daylight.setCompoundDrawables(null, null, nav_right_box, null);
		radioawb_yintian.setCompoundDrawables(null, null, nav_right_box, null);
		radioawb_wusideng.setCompoundDrawables(null, null, nav_right_box, null);
		radioawb_yingguangdeng.setCompoundDrawables(null, null, nav_right_box, null);		

		switch(cmd)
		{
			case cmd_awb_auto:
				// Writing the index here keeps the stored value and the visible mark in step.
				GetDVRCurMenuInfo.SetFL_WB(0);			
				radioawb_auto.setCompoundDrawables(null, null, nav_right_redbox, null);		
				break;

			case cmd_awb_daylight:
				GetDVRCurMenuInfo.SetFL_WB(1);			
				radioawb_daylight.setCompoundDrawables(null, null, nav_right_redbox, null);			
				break;

			case cmd_awb_yintian:
				GetDVRCurMenuInfo.SetFL_WB(2);			
				radioawb_yintian.setCompoundDrawables(null, null, nav_right_redbox, null);		
				break;

			case cmd_awb_wusideng:
				GetDVRCurMenuInfo.SetFL_WB(3);			
				radioawb_wusideng.setCompoundDrawables(null, null, nav_right_redbox, null);		
				break;

			case cmd_awb_yingguangdeng:
				GetDVRCurMenuInfo.SetFL_WB(4);			
				radioawb_yingguangdeng.setCompoundDrawables(null, null, nav_right_redbox, null);		
				break;			


		}

	}



	/**
	 * Back finishes the activity and reports the key as handled; other keys go to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}


	/**
	 * Confirmation dialog that an outside touch cannot dismiss; its OK button does nothing beyond
	 * closing it.
	 */
	public void showcmdok()
	{
		AlertDialog myDialog = new AlertDialog.Builder( this )   
		            .setTitle(getResources().getText(R.string.awb_set))   
		            .setMessage(getResources().getText(R.string.setok))    
		           .setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {  
		                                
		                @Override    
		                public void onClick( DialogInterface dialog, int which ) {    
		                } 
		            })        
		            .create();    
		    myDialog.setCanceledOnTouchOutside(false);
		    myDialog.show();  	

	}
	
}
