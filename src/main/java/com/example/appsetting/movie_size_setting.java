/*
 * Screen for choosing the recording size on the connected DVR from four buttons. onCreate marks
 * the button matching the stored size index (0 to 3) from GetDVRCurMenuInfo. Each click clears the
 * stored command name, sends one of the Moviesize_ values (6 to 9) as a byte through
 * sendcmd_to_dvr, arms a wait and marks the clicked button at once. runnable_mtg polls every 200
 * ms on the main thread. It shows a success dialog once the stored command name reads "2002", or a
 * failure dialog after ten misses. The wait flag and miss counter are static and shared by every
 * instance of this screen.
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

public class movie_size_setting extends Activity{

    public TextView title_name_moviesize;
    public Button titlegray_return_moviesize;
	/**
	 * Value sent by set_dvr_moviesize; a click sets it to one of 6 to 9, for example 9 for the VGA
	 * button.
	 */
	public static int moviesize=1;
	public static int StopRec=0;
	public static int StartRec=1;
	public static int Moviesize_1080FHD=6;
	public static int Moviesize_720P_60FPS=7;
	public static int Moviesize_720P_30FPS=8;
	public static int Moviesize_VGA=9;
	/**
	 * Misses since the last send; ten ticks of 200 ms give the failure dialog about two seconds
	 * after a click.
	 */
	public static int cnt=0;
	/**
	 * True while a reply to the last send is awaited; the poller skips all checks while it is
	 * false.
	 */
	public static boolean showtip=false;
	private Handler handler_mtg;
	Button radiobutton1;
	Button radiobutton2;
	Button radiobutton3;
	Button radiobutton4;

    protected void onCreate(Bundle savedInstanceState) {
    	setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.movieresource);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_gray);
        getIntent();
        handler_mtg = new Handler();
	    // The first tick runs 200 ms later on this thread, after onCreate has finished; both
	    // statics are reset so an earlier instance's armed wait cannot show a dialog here.
	    handler_mtg.postDelayed(runnable_mtg,200); 
	    cnt=0;
	    showtip=false;
        title_name_moviesize=(TextView) findViewById(R.id.title_gray_txt);
        title_name_moviesize.setText(getResources().getText(R.string.moviesize_set));
	    titlegray_return_moviesize=(Button) findViewById(R.id.titlegray_btn_return);
	    titlegray_return_moviesize.setOnClickListener(new View.OnClickListener() {
	 		   public void onClick(View v) {			   
				     KeyEvent keyevent=new KeyEvent(KeyEvent.ACTION_DOWN , KeyEvent.KEYCODE_BACK);
	                 // Calls onKeyDown directly, so the return button closes the screen like the
	                 // back key.
	                 onKeyDown(KeyEvent.KEYCODE_BACK,keyevent);
	 		   }    
	    });         
        radiobutton1=(Button )findViewById(R.id.btnsize1920x1080);
        radiobutton2=(Button )findViewById(R.id.btnsize1280x720_60);
        radiobutton3=(Button )findViewById(R.id.btnsize1280x720_30);
        radiobutton4=(Button )findViewById(R.id.btnsizevga);
		// Must follow the four findViewById calls, since showcheackIcon touches all four buttons.
		// The stored index is one less than the showcheackIcon index: stored 2 selects
		// cmd_Moviesize_720P_30FPS (3) and marks radiobutton3. Values outside 0 to 3 leave every
		// button unmarked.
		switch(GetDVRCurMenuInfo.GetFL_MOVIE_SIZE())
		{
			case 0:
				showcheackIcon(cmd_Moviesize_1080FHD);
				break;
			case 1:
				showcheackIcon(cmd_Moviesize_720P_60FPS);
				break;
			case 2:
				showcheackIcon(cmd_Moviesize_720P_30FPS);
				break;
			case 3:
				showcheackIcon(cmd_Moviesize_VGA);
				break;
			default:
				break;	
		}
		findViewById(R.id.btnsize1920x1080).setOnClickListener(new View.OnClickListener()
        {
           @Override
           public void onClick(View v)
           {
		   	   // Overwrites the stored command name before sending, so a "2002" left from an
		   	   // earlier reply cannot count as the answer to this send.
		   	   GetDVRCurMenuInfo.SetFL_cmdname("9999");	
               moviesize=Moviesize_1080FHD;
               // Sends first, then marks; the stored index changes now, before any reply, for
               // example to 0 for this button.
               set_dvr_moviesize();	
               showcheackIcon(cmd_Moviesize_1080FHD);  
           }    
        });
		findViewById(R.id.btnsize1280x720_60).setOnClickListener(new View.OnClickListener()
        {
           @Override
           public void onClick(View v)
           {
		   	   GetDVRCurMenuInfo.SetFL_cmdname("9999");	
		       moviesize=Moviesize_720P_60FPS;
               set_dvr_moviesize();	   
               showcheackIcon(cmd_Moviesize_720P_60FPS);
           }    
        });
		findViewById(R.id.btnsize1280x720_30).setOnClickListener(new View.OnClickListener()
        {
           @Override
           public void onClick(View v)
           {
		   	   GetDVRCurMenuInfo.SetFL_cmdname("9999");	
		       moviesize=Moviesize_720P_30FPS;
               set_dvr_moviesize();	   
               showcheackIcon(cmd_Moviesize_720P_30FPS);
           }    
        });
		findViewById(R.id.btnsizevga).setOnClickListener(new View.OnClickListener()
        {
           @Override
           public void onClick(View v)
           {
		   	   // Example: this click sends byte 9, marks radiobutton4 and stores index 3.
		   	   GetDVRCurMenuInfo.SetFL_cmdname("9999");	
		       moviesize=Moviesize_VGA;
               set_dvr_moviesize();	             
               showcheackIcon(cmd_Moviesize_VGA);
           }    
        });   
    }
/**
 * Re-arms the wait for every send, so a quick second click restarts the ten-miss count at zero.
 */
public void set_dvr_moviesize()
{
    moviesize_setting_sendcmd.SendCmd1((byte) moviesize);
    showtip=true;
    cnt=0;
}
/**
 * cmd_Moviesize_1080FHD to cmd_Moviesize_VGA (1 to 4) write stored state index minus 1 (for
 * example 3 becomes 2) and mark the matching button; other indexes only clear every mark.
 */
public void showcheackIcon(int index)
{
	Drawable nav_right_redbox = getResources().getDrawable(R.drawable.redbox);
	Drawable nav_right_box = getResources().getDrawable(R.drawable.box);
	// setCompoundDrawables draws nothing without bounds, so each drawable is sized to its minimum
	// width and height.
	nav_right_redbox.setBounds(0, 0, nav_right_redbox.getMinimumWidth(), nav_right_redbox.getMinimumHeight());
	nav_right_box.setBounds(0, 0, nav_right_box.getMinimumWidth(), nav_right_box.getMinimumHeight());
	// All four are reset to the plain box first, so at most one button stays marked.
	radiobutton1.setCompoundDrawables(null, null, nav_right_box, null);
	radiobutton2.setCompoundDrawables(null, null,nav_right_box , null);
	radiobutton3.setCompoundDrawables(null, null, nav_right_box, null);
	radiobutton4.setCompoundDrawables(null, null,nav_right_box , null);
	switch(index)
	{
       // These labels compile because the cmd_ fields are final int fields set from constants,
       // which Java treats as compile-time constants.
       case cmd_Moviesize_1080FHD:	
	   	   GetDVRCurMenuInfo.SetFL_MOVIE_SIZE(0);	
	   	   radiobutton1.setCompoundDrawables(null, null, nav_right_redbox, null);
           break;
	   case cmd_Moviesize_720P_60FPS:
		   GetDVRCurMenuInfo.SetFL_MOVIE_SIZE(1);	   
		   radiobutton2.setCompoundDrawables(null, null,  nav_right_redbox, null);
           break;
	   case cmd_Moviesize_720P_30FPS:
		   GetDVRCurMenuInfo.SetFL_MOVIE_SIZE(2);	   
		   radiobutton3.setCompoundDrawables(null, null,  nav_right_redbox, null);
           break;
	   case cmd_Moviesize_VGA:
		   GetDVRCurMenuInfo.SetFL_MOVIE_SIZE(3);	   
		   radiobutton4.setCompoundDrawables(null, null,  nav_right_redbox, null);
           break;
	}
	
}
   	@Override
   	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   boolean bRet;
	   
	   // Back finishes the screen and consumes the key; other keys get the default handling.
	   if ( keyCode == KeyEvent.KEYCODE_BACK )
	   {
		   finish();
		   bRet = true;
	   }else
		   bRet = super.onKeyDown(keyCode, event);
	   
	   return bRet;
   	}
   	
   	public void showcmdok()
   	{
        AlertDialog alertDialog;
        alertDialog =new AlertDialog.Builder(movie_size_setting.this)
        .setTitle(getResources().getText(R.string.moviesize_set))
        .setMessage(getResources().getText(R.string.setok))
        .setPositiveButton(getResources().getText(R.string.ok),  
        new DialogInterface.OnClickListener() {  
           public void onClick(DialogInterface dialog, int which)  
           {  
              
           }  
        }).create();  
       // Touches outside the dialog don't close it; OK closes it and does nothing else.
       alertDialog.setCanceledOnTouchOutside(false);
       alertDialog.show();  		
   	}
   	public void showcmdfail()
   	{
        AlertDialog alertDialog;
        alertDialog =new AlertDialog.Builder(movie_size_setting.this)
        .setTitle(getResources().getText(R.string.moviesize_set))
        .setMessage(getResources().getText(R.string.vlcsetfail))
        .setPositiveButton(getResources().getText(R.string.ok),  
        new DialogInterface.OnClickListener() {  
           public void onClick(DialogInterface dialog, int which)  
           {  
              
           }  
        }).create();  
       alertDialog.setCanceledOnTouchOutside(false);
       alertDialog.show();  		
   	}   	
   	@Override
   	protected void onDestroy() {
   		// Stops the 200 ms loop, which would otherwise keep re-posting itself after the screen is
   		// destroyed.
   		handler_mtg.removeCallbacks(runnable_mtg);
   		super.onDestroy();
   	}	   	
   	/**
   	 * Initialized at construction, before onCreate runs, like runnable_mtg, which onCreate posts.
   	 */
   	final sendcmd_to_dvr moviesize_setting_sendcmd=new sendcmd_to_dvr();
   	/**
   	 * Indexes for showcheackIcon only; they differ from the Moviesize_ values sent to the DVR.
   	 */
   	final int cmd_Moviesize_1080FHD=1;
   	final int cmd_Moviesize_720P_60FPS=2;
   	final int cmd_Moviesize_720P_30FPS=3;
   	final int cmd_Moviesize_VGA=4;
   	// Polls every 200 ms for the DVR's acknowledgement of the last command
   	Runnable runnable_mtg = new Runnable() {
   		 
        @Override 
        public void run() { 
       	   	try{
		       	  // Re-posting before the checks keeps the loop alive even if a dialog call
		       	  // throws, since the catch only logs.
		       	  handler_mtg.postDelayed(this, 200);
		       	  if(showtip==true)
		       	  {
			       	  // Success ends the wait. Otherwise cnt climbs one per tick, and when it
			       	  // reaches 10 the failure dialog shows and the wait ends.
			       	  if("2002".equals(GetDVRCurMenuInfo.GetFL_cmdname()))
			       	  {
			       		  	showcmdok(); 
			       	  		showtip=false;
			       	  }
			       	  else
			       	  {
			       		  cnt=cnt+1;
			       		  if(cnt>=10)
			       		  {
			       			showcmdfail();
			       			showtip=false;
			       		  }
			       	  }
		       	  }
       	   	
       	   	}catch(Exception e){ 
       			  e.printStackTrace();
       			  System.out.println("exception..."); 
       		} 
        } 
    }; 	
}
