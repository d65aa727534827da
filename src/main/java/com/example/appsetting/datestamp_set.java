/*
 * Lets the user switch the recorder's date imprint off or on, and reports whether the device
 * answered. onCreate marks the button that matches the setting held in GetDVRCurMenuInfo and
 * starts a runnable that polls every 200 ms. A tap clears the shared command name, sends a
 * one-byte code through sendcmd_to_dvr, arms the poll with showtip and cnt, and marks the chosen
 * button. The poll shows a success dialog once the command name reads 2008, or a failure dialog
 * after six misses; onDestroy stops it.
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

public class datestamp_set extends Activity{
    public TextView   title_name_datestampset ;
	public Button     titlegray_return_datestampset;
	
    /**
     * Wire code last chosen, 32 for off or 33 for on; set_dvr_datestamp casts it to a byte, and
     * both values fit without loss.
     */
    public static int datestamp_status = 0;
    public static int StopRec = 0 ;
    public static int StartRec = 1 ;
    public static int datestampset_off = 32;
    public static int datestampset_on = 33;
    
    final sendcmd_to_dvr datestamp_setting_sendcmd =  new sendcmd_to_dvr();
    
	Button datestamp_off ;
    Button datestamp_on ;

    /**
     * Selectors for showcheackIcon; the byte that is sent comes from datestamp_status.
     */
    final int cmd_datestamp_off = 0x01;
    final int cmd_datestamp_on = 0x02;
    
    /**
     * Poll ticks since the last send that did not find 2008; set_dvr_datestamp resets it to 0, and
     * the poll gives up when it reaches 6.
     */
    public static int cnt = 0;
    /**
     * While this is true, the polling runnable waits for a reply. It is static, so onCreate clears
     * it before a new instance polls.
     */
    public static boolean showtip = false ;
    private Handler  handler_mtg ;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
       // set title bar
		setTheme(R.style.CustomTheme);
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.datestamp_set);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_gray);	
		
		getIntent();
	
	     /**************************************
	     * Handler 定期检查命令结果并弹出对话框
	     */
       handler_mtg = new Handler(); 
       // The first run comes 200 ms later on this thread, after onCreate has returned, so the
       // resets just below are done before any check.
       handler_mtg.postDelayed(runnable_mtg, 200 ); 
       
       cnt = 0 ;
       showtip = false ;
		
       title_name_datestampset = (TextView) findViewById(R.id.title_gray_txt);
       title_name_datestampset.setText(getResources().getText(R.string.datastamp_set));
                
       titlegray_return_datestampset= (Button)findViewById(R.id.titlegray_btn_return);
       titlegray_return_datestampset.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Routes the title's return button through onKeyDown as a back press, which
				// finishes the activity.
				KeyEvent  keyevent = new KeyEvent( KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK );
				onKeyDown(KeyEvent.KEYCODE_BACK,keyevent);
			}
		});

    	datestamp_off = (Button)findViewById(R.id.datestamp_off);
    	datestamp_on = (Button)findViewById(R.id.datestamp_on);
    	       
        // Any value other than 0 or 1 matches no case and leaves both buttons unmarked.
        switch(GetDVRCurMenuInfo.GetFL_MOVIE_DATEIMPRINT())
 	    {
 	       case 0: //off
 	    	     showcheackIcon(cmd_datestamp_off);
 	    	      break;
 	    	    
 	    	    
 	       case 1: //on
 	    	     showcheackIcon(cmd_datestamp_on);
 	    	     break;
 	    	     
 	    	
  	    }
        
        findViewById(R.id.datestamp_off).setOnClickListener(new View.OnClickListener() {
  		public void onClick(View v) {
  	
  			// Any value but 2008 works here; it keeps a 2008 already left in the shared field from
  			// passing the poll as the answer to this send.
  			GetDVRCurMenuInfo.SetFL_cmdname("9999") ;			
  			// Example: off stores 32, set_dvr_datestamp sends byte 32 and arms the poll, then
  			// showcheackIcon(1) stores 0 as the imprint setting and puts the red box on the off
  			// button.
  			datestamp_status = datestampset_off ;
  			set_dvr_datestamp() ;
  			
  			// The mark and the stored setting change at once, whatever the poll later reports.
  			showcheackIcon(cmd_datestamp_off) ;
			            	    			
  		}
  		});

        findViewById(R.id.datestamp_on).setOnClickListener(new View.OnClickListener() {
  		public void onClick(View v) {
  			
  			GetDVRCurMenuInfo.SetFL_cmdname("9999") ;
  			datestamp_status = datestampset_on ;
   			set_dvr_datestamp() ;
   			
  			showcheackIcon(cmd_datestamp_on) ;
  		}
  		});
        
	}	

	/********************************************************************
	 * 发送日期水印设置命令
	 */
	public void  set_dvr_datestamp()
	{
		 
		datestamp_setting_sendcmd.SendCmd1((byte)datestamp_status) ;
		// Arming the poll and zeroing cnt after the send gives each command its own full window of
		// six ticks.
		showtip = true;
		cnt = 0 ;
	}
	
	/*******************************************************************************
	 * 决定选择那个控件显示选中标志
	 * @param cmd
	 */
	public void  showcheackIcon(int cmd)
	{
		  Drawable  nav_right_redbox = getResources().getDrawable(R.drawable.redbox);
		  Drawable  nav_right_box = getResources().getDrawable(R.drawable.box);
		  
		  // setCompoundDrawables draws with the drawable's own bounds, so each box first gets its
		  // minimum size as bounds or it would not show at that size.
		  nav_right_redbox.setBounds(0, 0,nav_right_redbox.getMinimumWidth(),nav_right_redbox.getMinimumHeight());
		  nav_right_box.setBounds(0, 0,nav_right_box.getMinimumWidth(), nav_right_box.getMinimumHeight());
		  
		  // Both buttons are reset to the plain box first, so one red box remains after a known
		  // selector; an unknown selector leaves none and stores nothing.
		  datestamp_off.setCompoundDrawables(null,null,nav_right_box,null);
		  datestamp_on.setCompoundDrawables(null,null,nav_right_box,null);
		
		  switch(cmd)
		  {
		     case cmd_datestamp_off:
		    	 GetDVRCurMenuInfo.SetFL_MOVIE_DATEIMPRINT(0);
		    	 
		    	   datestamp_off.setCompoundDrawables(null,null,nav_right_redbox,null);
			    	break;
		    		
		    	case cmd_datestamp_on:
		    	GetDVRCurMenuInfo.SetFL_MOVIE_DATEIMPRINT(1);
		    	 
		    	 datestamp_on.setCompoundDrawables(null,null,nav_right_redbox,null);
		    		break;
		    		
		  }
		  
		  
	   
	}
	
	/***************************************************
	 * 按back键返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
			
			if(keyCode == KeyEvent.KEYCODE_BACK){
				
				finish();
				
				return true ;
			}

			return super.onKeyDown(keyCode, event);
		
	 }
	
	 public void  showcmdok()
		{
			 AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getText(R.string.datastamp_set)).setMessage(getResources().getText(R.string.setok))  
			   .setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener()  
			   {  
			       @Override  
			       public void onClick(DialogInterface dialog, int which)  
			       {  
			                       
			      	   
			       }  
			   }).create();  
			 // Touching outside does not close the dialog, and the button's listener is empty, so
			 // pressing it only dismisses the dialog.
			 dialog.setCanceledOnTouchOutside(false);
			 dialog.show();
			   
		}
		
	 public void  showcmdfail()
		{
			 AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getText(R.string.datastamp_set)).setMessage(getResources().getText(R.string.vlcsetfail))  
			   .setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener()  
			   {  
			       @Override  
			       public void onClick(DialogInterface dialog, int which)  
			       {  
			              
			      	   
			       }  
			   }).create();  
			 dialog.setCanceledOnTouchOutside(false);
			 dialog.show();
			    
		}
		
	    Runnable runnable_mtg =new Runnable(){  
			@Override  
			public void run() {  
			 	// Reposting comes first inside the try, so polling goes on even if a later check
			 	// throws.
			 	try   
				  {
					//定时器每200毫秒执行一次
		            handler_mtg.postDelayed(this, 200);  
		            if (showtip )
		    	     {
		            	
                        
	    	     
		    	        // Counts as success when the shared command name reads 2008; clearing
		    	        // showtip stops further checks until the next send.
		    	        if ( ("2008".equals(GetDVRCurMenuInfo.GetFL_cmdname()) ))
			            {
	
			        	   {
			        		   showcmdok();
			        		   showtip = false ;
			        	
			        	   }
			            
			            }
			           else
			           {
			        	   cnt++ ;
			        	   // At 200 ms a tick, six misses give up about 1.2 s after the send, a
			        	   // little sooner when the first tick falls soon after it.
			        	   if ( cnt >= 6 )
			        	   {
			        		   
			        		   showcmdfail() ;
			        		   showtip = false ;
			        	   }
			        	   
			           }
	  
		    	     }
				  }
				  catch(Exception e)
				  {
					  e.printStackTrace() ;
					  System.out.println("exception...");
					  
				  }
		        
			}  
	    };  
	    	
	  /***************************************************
	    * 这里关闭 handler
	    */
	  @Override
	  protected void onDestroy() {  
			// Without this, the runnable would keep reposting itself after the activity is gone.
			handler_mtg.removeCallbacks(runnable_mtg); 
			 super.onDestroy();  
		}
			
}
