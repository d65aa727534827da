/*
 * Switches the DVR's audio recording off or on. onCreate marks the current state read from
 * GetDVRCurMenuInfo. Each button click clears the shared reply name to "9999", sends the command
 * byte, arms showtip and updates the marks at once. A Runnable polling every 200 ms then waits for
 * the reply name "2007"; it shows a success dialog when it arrives, or a failure dialog after ten
 * polls without it. onDestroy stops the polling.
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

public class audio_set extends Activity {
	/**
	 * Command codes sent as a single byte; audio_status holds the last one chosen.
	 */
	public static int audioset_off = 30;		
	public static int audioset_on = 31;	
	public static int StopRec = 0;	
	public static int StartRec = 1;	
	/**
	 * Local selectors for showcheackIcon, separate from the command codes.
	 */
	final int cmd_audio_off = 1;
	final int cmd_audio_on = 2;
	public static int  audio_status = 0 ;
	Button btn_audio_off;
	Button btn_audio_on;
	public Button titlegray_return_audioset;
	 public TextView title_name_audioset;
	final sendcmd_to_dvr audio_setting_sendcmd= new sendcmd_to_dvr();
	/**
	 * Static, so the pending state and the poll counter survive this instance. Both are cleared
	 * in onCreate.
	 */
	public static boolean showtip = false;
	public static int cnt = 0;	
	private Handler handler_mtg;
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.audio_set); 
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_gray);
		getIntent();
		
		handler_mtg = new Handler();		
		// Polling starts right away and runs until onDestroy, but it only acts while showtip is
		// set.
		handler_mtg.postDelayed(runnable_mtg,200);
		cnt = 0;
		showtip = false;
		title_name_audioset = (TextView) findViewById(R.id.title_gray_txt);
		title_name_audioset.setText(getResources().getText(R.string.audio_set));
		titlegray_return_audioset= (Button)findViewById(R.id.titlegray_btn_return);
		titlegray_return_audioset.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
			 // Routes the title bar's return button through onKeyDown so it behaves like the back
			 // key.
			 KeyEvent event1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);   
			 audio_set.this.onKeyDown(KeyEvent.KEYCODE_BACK, event1); 
			 }
			 });	
	btn_audio_off = (Button) findViewById(R.id.audio_off);		
	btn_audio_on = (Button) findViewById(R.id.audio_on);
		
	 // 1 marks on and 0 marks off; any other value leaves both buttons with no box drawable at
	 // all.
	 switch(GetDVRCurMenuInfo.GetFL_MOVIE_AUDIO()){
			case 1:showcheackIcon(cmd_audio_on);break;
			case 0:showcheackIcon(cmd_audio_off);break;
			
	   }
	
		findViewById(R.id.audio_off).setOnClickListener(new View.OnClickListener() {					
			
			public void onClick(View v) {
		        // Clearing the reply name first means a "2007" left over from an earlier command
		        // cannot be taken as this one's reply.
		        GetDVRCurMenuInfo.SetFL_cmdname("9999");							
				audio_status  =  audioset_off;
		    	set_dvr_audio();
		    	showcheackIcon(cmd_audio_off); 
			}
		});
		findViewById(R.id.audio_on).setOnClickListener(new View.OnClickListener() {					
			
			public void onClick(View v) {
		        GetDVRCurMenuInfo.SetFL_cmdname("9999");							
				audio_status =  audioset_on;
		    	set_dvr_audio();
		    	showcheackIcon(cmd_audio_on); 
		     										
			}
		});		
	}
  /**
   * Sends the chosen code and restarts the poll window by setting showtip and zeroing cnt.
   */
  public void set_dvr_audio(){
	   audio_setting_sendcmd.SendCmd1((byte)audio_status);
       showtip = true;
	   cnt = 0;
	   
  }
	public void showcmdok(){
		 AlertDialog alertDialog = new AlertDialog.Builder(audio_set.this) 
         .setTitle(getResources().getText(R.string.audio_set)) 
         .setMessage(getResources().getText(R.string.setok))
  		 .setPositiveButton(getResources().getText(R.string.ok), 
         new DialogInterface.OnClickListener() { 
         public void onClick(DialogInterface dialog, int which) 
         { 
         } 
  		 } 
  		 )
  		 .create();
  		alertDialog.setCanceledOnTouchOutside(false);
       	alertDialog.show();
		}
	public void showcmdfail(){
		 AlertDialog alertDialog = new AlertDialog.Builder(audio_set.this) 
         .setTitle(getResources().getText(R.string.audio_set)) 
         .setMessage(getResources().getText(R.string.vlcsetfail))
  		 .setPositiveButton(getResources().getText(R.string.ok), 
         new DialogInterface.OnClickListener() { 
         public void onClick(DialogInterface dialog, int which) 
         { 
         } 
  		 } 
  		 )
  		 .create();
  		alertDialog.setCanceledOnTouchOutside(false);
       	alertDialog.show();
		}
	// 每200ms检查一次设备的命令应答，超过10次未应答则提示失败
	Runnable runnable_mtg = new Runnable() { 
		@Override 
		public void run() { 
			try{  
			    // Rescheduled first, so polling continues even if the checks below throw.
			    handler_mtg.postDelayed(this, 200);				
				if(showtip == true) 
				{
					if( "2007".equals(GetDVRCurMenuInfo.GetFL_cmdname()))
					   {
						showcmdok();
						showtip = false;

					   }
					else
					{
						// Ten misses at 200 ms apart give roughly two seconds before the failure
						// dialog appears.
						cnt++;
					   if (cnt >= 10)
					     {
						   showcmdfail();
						   showtip = false;
		                  }					 
					  
					}
				}
		}
			catch(Exception e){
				e.printStackTrace();
				System.out.println("exception...");
			}

		} 
			
		};

	public void showcheackIcon(int cmd)
	{
		
		Drawable nav_right_redbox = getResources().getDrawable(R.drawable.redbox);
		Drawable nav_right_box = getResources().getDrawable(R.drawable.box);
		// setCompoundDrawables draws with the drawable's own bounds, so these are set to the
		// minimum size; zero bounds would draw nothing.
		nav_right_redbox.setBounds(0, 0, nav_right_redbox.getMinimumWidth(), nav_right_redbox.getMinimumHeight());
		nav_right_box.setBounds(0, 0, nav_right_box.getMinimumWidth(), nav_right_box.getMinimumHeight());
		// Both buttons are reset to the plain box first, so only the chosen one carries the red
		// box afterwards; the chosen state is also written back to GetDVRCurMenuInfo.
		btn_audio_off.setCompoundDrawables(null, null, nav_right_box, null);
		btn_audio_on.setCompoundDrawables(null, null, nav_right_box, null);	
	    switch(cmd){
		case cmd_audio_off: GetDVRCurMenuInfo.SetFL_MOVIE_AUDIO(0);
			    btn_audio_off.setCompoundDrawables(null, null, nav_right_redbox, null); break;
		case cmd_audio_on: GetDVRCurMenuInfo.SetFL_MOVIE_AUDIO(1);  
		        btn_audio_on.setCompoundDrawables(null, null, nav_right_redbox, null); break;	
										
		}		
    }

	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			audio_set.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	protected void onDestroy() {
		// Stops the repeating poll so it does not outlive the activity.
		handler_mtg.removeCallbacks(runnable_mtg);
		super.onDestroy();
	}
}
