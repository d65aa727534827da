/*
 * Screen for turning the connected DVR's motion detection off or on. onCreate marks the choice
 * read from GetDVRCurMenuInfo. Each button click clears the stored command name, sends the chosen
 * value through sendcmd_to_dvr, arms a wait and marks the new choice at once. runnable_mtg runs
 * every 200 ms on the main thread. While the wait is armed it shows a success dialog once the
 * stored command name reads "2006", or a failure dialog after ten misses. The wait flag and miss
 * counter are static, so every instance of this screen shares them.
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

public class motiondet_set extends Activity{

    public TextView title_name_motiondet;
    public Button titlegray_return_motiondet;
	/**
	 * Value last chosen, cast to a byte and sent by set_dvr_motiondet; after a click it holds
	 * dvr_motiondet_off (12) or dvr_motiondet_on (13).
	 */
	public static int motiondet_status=0;
	public static int StopRec=0;
	public static int StartRec=1;
	public static int dvr_motiondet_off=12;
	public static int dvr_motiondet_on=13;
	/**
	 * Misses counted since the last send; with 200 ms ticks, ten misses put the failure dialog up
	 * about two seconds after the click.
	 */
	public static int cnt=0;
	/**
	 * True while a reply to the last send is awaited; the poller does nothing while it is false.
	 */
	public static boolean showtip=false;
	private Handler handler_mtg;
	Button motiondet_off;
	Button motiondet_on;

    protected void onCreate(Bundle savedInstanceState) {
    	setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.motiondet_set);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_gray);
        getIntent();
        handler_mtg = new Handler();
	    // The first tick comes 200 ms later on this thread, after onCreate has found the views;
	    // both statics are reset so a wait left armed by an earlier instance cannot show a stale
	    // dialog.
	    handler_mtg.postDelayed(runnable_mtg,200); 
	    cnt=0;
	    showtip=false;
	    
	    title_name_motiondet=(TextView) findViewById(R.id.title_gray_txt);
	    title_name_motiondet.setText(getResources().getText(R.string.motiondet_set));
	    titlegray_return_motiondet=(Button) findViewById(R.id.titlegray_btn_return);
	    titlegray_return_motiondet.setOnClickListener(new View.OnClickListener() {
	 		   public void onClick(View v) {			   
				     KeyEvent keyevent=new KeyEvent(KeyEvent.ACTION_DOWN , KeyEvent.KEYCODE_BACK);
	                 // Calls onKeyDown directly, so the title bar's return button closes the
	                 // screen the same way the back key does.
	                 onKeyDown(KeyEvent.KEYCODE_BACK,keyevent);
	 		   }    
	    });  
        motiondet_off=(Button )findViewById(R.id.motiondet_off);
        motiondet_on=(Button )findViewById(R.id.motiondet_on);
		// Must come after the two findViewById calls, because showcheackIcon sets drawables on
		// both buttons; a stored value other than 0 or 1 leaves both unmarked.
		switch(GetDVRCurMenuInfo.GetFL_MOVIE_MOTION_DET())
		{
			case 0:
				showcheackIcon(cmd_motiondet_off);
				break;
			case 1:
				showcheackIcon(cmd_motiondet_on);
				break;
			default:
				break;	
		}
		findViewById(R.id.motiondet_off).setOnClickListener(new View.OnClickListener()
        {
           @Override
           public void onClick(View v)
           {
		   	   // Overwrites the stored command name before sending, so a "2006" left from an
		   	   // earlier reply cannot be taken as the answer to this send.
		   	   GetDVRCurMenuInfo.SetFL_cmdname("9999");	
               motiondet_status=dvr_motiondet_off;
               set_dvr_motiondet();	
               // The mark and the stored state change right away, before the DVR replies.
               showcheackIcon(cmd_motiondet_off);    
           }    
        });
		findViewById(R.id.motiondet_on).setOnClickListener(new View.OnClickListener()
        {
           @Override
           public void onClick(View v)
           {
		   	   GetDVRCurMenuInfo.SetFL_cmdname("9999");	
		       motiondet_status=dvr_motiondet_on;
               set_dvr_motiondet();	  
               showcheackIcon(cmd_motiondet_on);    
           }    
        });
    }
/**
 * Re-arms the wait on every send: cnt restarts at zero, so a second click within two seconds gets
 * its own full count.
 */
public void set_dvr_motiondet()
{
    motiondet_setting_sendcmd.SendCmd1((byte) motiondet_status);
    showtip=true;
    cnt=0;
}
/**
 * cmd_motiondet_off selects off and cmd_motiondet_on selects on; it also writes 0 or 1 back as
 * the stored state, so the mark and the stored value agree.
 */
public void showcheackIcon(int index)
{
	Drawable nav_right_redbox = getResources().getDrawable(R.drawable.redbox);
	Drawable nav_right_box = getResources().getDrawable(R.drawable.box);
	// setCompoundDrawables draws nothing without bounds, so each drawable gets its minimum size.
	nav_right_redbox.setBounds(0, 0, nav_right_redbox.getMinimumWidth(), nav_right_redbox.getMinimumHeight());
	nav_right_box.setBounds(0, 0, nav_right_box.getMinimumWidth(), nav_right_box.getMinimumHeight());
	// Both buttons are reset to the plain box first, so at most one ends up marked; an index
	// matching neither case leaves both plain and the stored state unchanged.
	motiondet_off.setCompoundDrawables(null, null, nav_right_box, null);
	motiondet_on.setCompoundDrawables(null, null,nav_right_box , null);
	switch(index)
	{
       // The cmd_ fields can be case labels because they are final int fields set from constants,
       // which Java treats as compile-time constants.
       case cmd_motiondet_off:	
	   	   GetDVRCurMenuInfo.SetFL_MOVIE_MOTION_DET(0);	
	   	   motiondet_off.setCompoundDrawables(null, null, nav_right_redbox, null);
           break;
	   case cmd_motiondet_on:
		   GetDVRCurMenuInfo.SetFL_MOVIE_MOTION_DET(1);	   
		   motiondet_on.setCompoundDrawables(null, null,  nav_right_redbox, null);
           break;
	}	
}
   	@Override
   	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   boolean bRet;
	   
	   // Back finishes the screen and consumes the key; every other key gets the default handling.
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
        alertDialog =new AlertDialog.Builder(motiondet_set.this)
        .setTitle(getResources().getText(R.string.motiondet_set))
        .setMessage(getResources().getText(R.string.setok))
        .setPositiveButton(getResources().getText(R.string.ok),  
        new DialogInterface.OnClickListener() {  
           public void onClick(DialogInterface dialog, int which)  
           {  
              
           }  
        }).create();  
       // Touches outside the dialog don't dismiss it; OK just closes it, since its listener is
       // empty.
       alertDialog.setCanceledOnTouchOutside(false);
       alertDialog.show();  		
   	}
   	public void showcmdfail()
   	{
        AlertDialog alertDialog;
        alertDialog =new AlertDialog.Builder(motiondet_set.this)
        .setTitle(getResources().getText(R.string.motiondet_set))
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
   		// Without this the handler would keep re-posting the runnable after the screen is gone.
   		handler_mtg.removeCallbacks(runnable_mtg);
   		super.onDestroy();
   	}	   	
   	/**
   	 * Field initializers run at construction, before onCreate, so runnable_mtg already exists when
   	 * onCreate posts it.
   	 */
   	final sendcmd_to_dvr motiondet_setting_sendcmd=new sendcmd_to_dvr();
   	/**
   	 * Indexes for showcheackIcon only; the values sent to the DVR are the dvr_motiondet_ fields.
   	 */
   	final int cmd_motiondet_off=1;
   	final int cmd_motiondet_on=2;
   	// Polls every 200 ms for the DVR's acknowledgement of the last command
   	Runnable runnable_mtg = new Runnable() {
   		 
        @Override 
        public void run() { 
       	   	try{
		       	  // Re-posting first keeps the poll going even when a later step throws, since the
		       	  // catch only logs.
		       	  handler_mtg.postDelayed(this, 200);
		       	  if(showtip==true)
		       	  {
			       	  // Success ends the wait; otherwise each tick counts a miss. Example: with no
			       	  // reply, cnt goes 1, 2, up to 10 over ten ticks, and then the failure dialog
			       	  // shows and showtip turns false.
			       	  if("2006".equals(GetDVRCurMenuInfo.GetFL_cmdname()))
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
