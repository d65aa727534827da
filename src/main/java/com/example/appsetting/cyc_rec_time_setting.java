/*
 * Lets the user pick one of five cyclic-recording lengths, marks the current choice, sends the
 * chosen code to the DVR and reports whether the DVR answered. onCreate starts a 200 ms polling
 * Runnable on a Handler, reads the stored index (0–4) from GetDVRCurMenuInfo and marks it through
 * showcheackIcon. Each click handler overwrites the shared command name, stores its code in the
 * static cyctime and calls set_dvr_cycrectime, which sends one byte and arms the static showtip
 * flag with cnt at 0. The Runnable then shows a success dialog if the command name becomes "2003"
 * within ten polls, or a failure dialog otherwise. onDestroy stops the polling.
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

public class cyc_rec_time_setting extends Activity {
	
	
	/**
	 * Last chosen DVR code, read by set_dvr_cycrectime; static, so it outlives this activity
	 * instance.
	 */
	public static int cyctime = 1;
	
	public static int StopRec = 0;
	public static int StartRec = 1;
	/**
	 * The codes are not contiguous: 1, 2, 3 and 5 minutes use 2–5, while 10 minutes uses 46, so
	 * each is listed rather than computed.
	 */
	public static int Cycrec_1min = 2;
	public static int Cycrec_2min = 3;
	public static int Cycrec_3min = 4;
	public static int Cycrec_5min = 5;
	public static int Cycrec_10min = 46;	
	/**
	 * cnt and showtip are shared between set_dvr_cycrectime, which arms them, and runnable_mtg,
	 * which counts and disarms them; because they are static, onCreate resets them.
	 */
	public static int cnt = 0;
	public static boolean showtip = false; 
	public TextView title_name_cycrec;
	public Button titlegray_return_cycrec;
	final sendcmd_to_dvr cyc_rec_time_setting_sendcmd = new sendcmd_to_dvr();

	/**
	 * Local selectors 1–5, distinct from the stored index (0–4). Example: stored index 3 maps to
	 * cmd_Cycrec_5min (4), which stores SetFL_MOVIE_CYCLIC_REC(3); clicking that option sends 5.
	 */
	final int cmd_Cycrec_1min = 1;
	final int cmd_Cycrec_2min = 2;
	final int cmd_Cycrec_3min = 3;
	final int cmd_Cycrec_5min = 4;
	final int cmd_Cycrec_10min = 5;
	
	Button radiobutton1min;
	Button radiobutton2min;
	Button radiobutton3min;
	Button radiobutton5min;
	Button radiobutton10min;
	
	private Handler handler_mtg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.cycrec);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_gray);		
		this.getIntent();
		// The Handler is created on the main thread, so runnable_mtg and the dialogs it opens run
		// on the UI thread; the first poll comes 200 ms after this.
		handler_mtg = new Handler();
		handler_mtg.postDelayed(runnable_mtg, 200);
		// Clears values left by an earlier instance so no stale success or failure dialog appears
		// on opening.
		cnt=0;
		showtip=false;
	
		
		title_name_cycrec = (TextView)findViewById(R.id.title_gray_txt);
		title_name_cycrec.setText(getResources().getText(R.string.cycrec_set));

		titlegray_return_cycrec = (Button)findViewById(R.id.titlegray_btn_return);
		titlegray_return_cycrec.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v)
			{
				KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);  		
				cyc_rec_time_setting.this.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
			}
		});
		
		radiobutton1min = (Button)findViewById(R.id.btncyc_1min);
		radiobutton2min = (Button)findViewById(R.id.btncyc_2min);
		radiobutton3min = (Button)findViewById(R.id.btncyc_3min);
		radiobutton5min = (Button)findViewById(R.id.btncyc_5min);
		radiobutton10min = (Button)findViewById(R.id.btncyc_10min);	
		
		switch(GetDVRCurMenuInfo.GetFL_MOVIE_CYCLIC_REC())
		{
			case 0:
				showcheackIcon(cmd_Cycrec_1min);
				break;
			case 1:
				showcheackIcon(cmd_Cycrec_2min);
				break;
			case 2:
				showcheackIcon(cmd_Cycrec_3min);
				break;
			case 3:
				showcheackIcon(cmd_Cycrec_5min);
				break;
			case 4:
				showcheackIcon(cmd_Cycrec_10min);
				break;
	
		}		
		

		findViewById(R.id.btncyc_1min).setOnClickListener(
			new Button.OnClickListener(){
		
				public void onClick(View v) {
					// The command name is overwritten before sending, so a "2003" left from an
					// earlier exchange cannot count as success for this one.
					GetDVRCurMenuInfo.SetFL_cmdname("9999");
					cyctime = Cycrec_1min;
					set_dvr_cycrectime();
					showcheackIcon(cmd_Cycrec_1min);
										
				}
	
			}
		);

		findViewById(R.id.btncyc_2min).setOnClickListener(
			new Button.OnClickListener(){

				public void onClick(View v) {
					GetDVRCurMenuInfo.SetFL_cmdname("9999");					
					cyctime = Cycrec_2min;
					set_dvr_cycrectime();
					showcheackIcon(cmd_Cycrec_2min);				
					
				}
	
			}
		);

		findViewById(R.id.btncyc_3min).setOnClickListener(
			new Button.OnClickListener(){

				public void onClick(View v) {
					GetDVRCurMenuInfo.SetFL_cmdname("9999");					
					cyctime = Cycrec_3min;
					set_dvr_cycrectime();
					showcheackIcon(cmd_Cycrec_3min);				
					
				}
	
			}
		);

		findViewById(R.id.btncyc_5min).setOnClickListener(
			new Button.OnClickListener(){

				public void onClick(View v) {
					GetDVRCurMenuInfo.SetFL_cmdname("9999");					
					cyctime = Cycrec_5min;
					set_dvr_cycrectime();
					showcheackIcon(cmd_Cycrec_5min);				
					
				}
	
			}
		);

		findViewById(R.id.btncyc_10min).setOnClickListener(
			new Button.OnClickListener(){

				public void onClick(View v) {
					GetDVRCurMenuInfo.SetFL_cmdname("9999");					
					cyctime = Cycrec_10min;
					set_dvr_cycrectime();
					showcheackIcon(cmd_Cycrec_10min);				
					
				}
	
			}
		);
	}

	/**
	 * Sends a single byte with no StopRec before it, then arms the poller. With showtip true and
	 * cnt at 0, the DVR has up to ten 200 ms polls (about two seconds) to answer, and a second
	 * click while armed restarts that count.
	 */
	public void set_dvr_cycrectime()
	{
		cyc_rec_time_setting_sendcmd.SendCmd1((byte)cyctime);
		showtip=true;
		cnt=0;
	}


	
	/**
	 * Loads both marker drawables and gives them explicit bounds, because setCompoundDrawables
	 * does not size drawables itself.
	 */
	public void showcheackIcon(int cmd)
	{
		Drawable nav_right_redbox=getResources().getDrawable(R.drawable.redbox);  
		Drawable nav_right_box=getResources().getDrawable(R.drawable.box);  				
		nav_right_redbox.setBounds(0,0,nav_right_redbox.getMinimumWidth(),nav_right_redbox.getMinimumHeight());  
		nav_right_box.setBounds(0,0,nav_right_box.getMinimumWidth(),nav_right_box.getMinimumHeight());  		

		// Resets all five options to the plain box, so at most one red box remains; an unknown
		// selector leaves all plain and stores nothing.
		radiobutton1min.setCompoundDrawables(null, null, nav_right_box, null);
		radiobutton2min.setCompoundDrawables(null, null, nav_right_box, null);
		radiobutton3min.setCompoundDrawables(null, null, nav_right_box, null);
		radiobutton5min.setCompoundDrawables(null, null, nav_right_box, null);
		radiobutton10min.setCompoundDrawables(null, null, nav_right_box, null);
		

		switch(cmd)
		{
			case cmd_Cycrec_1min:
				// Writing the index here keeps the stored value and the visible mark in step.
				GetDVRCurMenuInfo.SetFL_MOVIE_CYCLIC_REC(0);							
				radiobutton1min.setCompoundDrawables(null, null, nav_right_redbox, null);		
				break;

			case cmd_Cycrec_2min:
				GetDVRCurMenuInfo.SetFL_MOVIE_CYCLIC_REC(1);							
				radiobutton2min.setCompoundDrawables(null, null, nav_right_redbox, null);			
				break;

			case cmd_Cycrec_3min:
				GetDVRCurMenuInfo.SetFL_MOVIE_CYCLIC_REC(2);							
				radiobutton3min.setCompoundDrawables(null, null, nav_right_redbox, null);		
				break;

			case cmd_Cycrec_5min:
				GetDVRCurMenuInfo.SetFL_MOVIE_CYCLIC_REC(3);							
				radiobutton5min.setCompoundDrawables(null, null, nav_right_redbox, null);		
				break;

			case cmd_Cycrec_10min:
				GetDVRCurMenuInfo.SetFL_MOVIE_CYCLIC_REC(4);							
				radiobutton10min.setCompoundDrawables(null, null, nav_right_redbox, null);		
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
		 * Success dialog, opened by runnable_mtg once the command name becomes "2003"; an outside
		 * touch cannot dismiss it.
		 */
		public void showcmdok()
		{
			AlertDialog myDialog = new AlertDialog.Builder( this )   
			        .setTitle(getResources().getText(R.string.cycrec_set))   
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

		/**
		 * Failure dialog, opened by runnable_mtg after ten polls without "2003".
		 */
		public void showcmdfail()
		{
			AlertDialog myDialog = new AlertDialog.Builder( this )   
			        .setTitle(getResources().getText(R.string.cycrec_set))   
			        .setMessage(getResources().getText(R.string.vlcsetfail))    
			        .setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {  
			                                
			            @Override    
			            public void onClick( DialogInterface dialog, int which ) {    
			            }                 
			        })        
			        .create();    
			    myDialog.setCanceledOnTouchOutside(false);
			    myDialog.show();  	                 
		      
		}		

		@Override
		protected void onDestroy()
		{
			// Removes the pending post so the self-reposting Runnable stops and opens no dialogs
			// for a finished activity.
			handler_mtg.removeCallbacks(runnable_mtg);
			super.onDestroy();
		}
			
		
		// Polls every 200 ms for the DVR's reply; reports failure after 10 polls without it.
		Runnable runnable_mtg = new Runnable(){
		 	public void run() { 
		 	    try{ 
		 	        // Reposts itself before checking, so polling continues even if the check below
		 	        // throws.
		 	        handler_mtg.postDelayed(this, 200); 
		 	        if(showtip)
		 	        {
		 	        	// On success showtip is cleared, so the dialog appears only once per send.
		 	        	if("2003".equals(GetDVRCurMenuInfo.GetFL_cmdname()))
		 	        	{
		 	        		showcmdok();
		 	        		showtip = false;
		 	        	}
		 	        	else
		 	        	{
		 	        		// Example: after arming, each poll without "2003" raises cnt from 1 up
		 	        		// to 10. At the tenth poll, roughly two seconds later, the failure
		 	        		// dialog opens and polling stays idle until the next send.
		 	        		cnt++;
		 	        		if(cnt >= 10)
		 	        		{
		 	        			showcmdfail();
		 	        			showtip = false;
		 	        		}
		 	        	}
		 	        }
		 	    }catch(Exception ex){
		 	    	// The exception is only printed; the next run is already posted, so polling
		 	    	// keeps going.
		 	    	ex.printStackTrace();
		 	    	System.out.println("exception...");
		 	    } 
		 	}
		 	};		
}
