/*
 * Lets the user pick one of four sensor sensitivity levels and reports whether the device
 * answered. Each level has three separate numbers: a wire code from 34 to 37 that set_dvr_gsensor
 * sends as one byte, a selector from 1 to 4 for showcheackIcon, and a stored value from 0 to 3 in
 * GetDVRCurMenuInfo, which onCreate reads to mark the current button. A tap clears the shared
 * command name, sends the code, arms the poll and marks the button. A 200 ms runnable then shows
 * success when the name reads 2011, or failure after ten misses; onDestroy stops it.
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

public class gsensor_setting extends Activity{
    public TextView   title_name_gsensor ;
	public Button     titlegray_return_gsensor;
	
    /**
     * Wire code of the last chosen level; every button handler sets it before calling
     * set_dvr_gsensor, so the initial 1 is not what the buttons send.
     */
    public static int gsensorlvl = 1;
    
    
    public static int StopRec = 0 ;
    public static int StartRec = 1 ;
    
    public static int gsensor_off = 34 ;
    public static int gsensor_low = 35 ;
    public static int gsensor_mid = 36 ;
    public static int gsensor_high = 37 ;
    
    final sendcmd_to_dvr gsensor_setting_sendcmd =  new sendcmd_to_dvr();
    
	Button radiobutton_gsensoroff ;
    Button radiobutton_gsensorlow ;
    Button radiobutton_gsensormid ;
    Button radiobutton_gsensorhigh ;
    
    /**
     * Selectors for showcheackIcon, in button order; these are not the wire codes above.
     */
    final int cmd_gsensor_off = 0x01;
    final int cmd_gsensor_low = 0x02;
    final int cmd_gsensor_mid = 0x03;
    final int cmd_gsensor_high = 0x04;
    
    /**
     * Static, so all instances share these; onCreate resets them, and set_dvr_gsensor rearms them
     * for each send.
     */
    public static int cnt = 0;
    public static boolean showtip = false ;
    private Handler  handler_mtg ;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
       // set title bar
		System.out.println("------ gsensor  onCreate----------\n");
		setTheme(R.style.CustomTheme);
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.gsensor_set);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_gray);	
		
		getIntent();
		
	    	     /**************************************
	     * Handler 定期检查命令结果并弹出对话框
	     */
       handler_mtg = new Handler(); 
       // The first run comes 200 ms later on this thread, after onCreate returns, so the resets
       // below happen before any check.
       handler_mtg.postDelayed(runnable_mtg, 200 ); 
       
       cnt = 0 ;
       showtip = false ;
       title_name_gsensor = (TextView) findViewById(R.id.title_gray_txt);
       title_name_gsensor.setText(getResources().getText(R.string.Gsensor_set));
       
       
       
       titlegray_return_gsensor= (Button)findViewById(R.id.titlegray_btn_return);
       System.out.println("------ gsensor  onCreate  11----------\n");
       titlegray_return_gsensor.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Treats the return button as a back press, so onKeyDown finishes the activity.
				KeyEvent  keyevent = new KeyEvent( KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK );
				onKeyDown(KeyEvent.KEYCODE_BACK,keyevent);
			}
		});

    	radiobutton_gsensoroff = (Button)findViewById(R.id.gsensor_off);
    	radiobutton_gsensorlow = (Button)findViewById(R.id.gsensor_low);
    	radiobutton_gsensormid = (Button)findViewById(R.id.gsensor_mid);
    	radiobutton_gsensorhigh = (Button)findViewById(R.id.gsensor_high);
    	       
        // Stored values 0 to 3 map to selectors 1 to 4; any other value leaves every button
        // unmarked.
        switch(GetDVRCurMenuInfo.GetFL_GSENSOR())
 	    {
 	       case 0: //off
 	    	     
 	    	     
 	    	    showcheackIcon(cmd_gsensor_off);
 	    	      break;
 	    	    
 	    	    
 	       case 1: //low
 	    	      
 	    	     
 	    	    showcheackIcon(cmd_gsensor_low);
 	    	      break;
 	    	      
 	    	
 	    	      
 	       case 2:  //MID
 	    	   			   
 	    	 showcheackIcon(cmd_gsensor_mid);
 	    	      break;
 	        
 	    	      
 	    	  case 3:  //high
 	    		   			   
 	    		 showcheackIcon(cmd_gsensor_high);
 	    		      break;
 	    	      
 	     }
        
        findViewById(R.id.gsensor_off).setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    	
    			// Any value but 2011 works here; it keeps a 2011 already left in the shared field
    			// from passing the poll as this send's answer.
    			GetDVRCurMenuInfo.SetFL_cmdname("9999") ;
    			
    			gsensorlvl = gsensor_off ;
    			
    			set_dvr_gsensor() ;
    		
    			// The mark and the stored level change at once, before the poll knows whether the
    			// device answered.
    			showcheackIcon(cmd_gsensor_off) ;
			    			    			
    		}
    		});

          findViewById(R.id.gsensor_low).setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			

    			GetDVRCurMenuInfo.SetFL_cmdname("9999") ;
    			
    			gsensorlvl = gsensor_low ;
    			
    			set_dvr_gsensor() ;
    		
    			showcheackIcon(cmd_gsensor_low) ;
    			
    		}
    		});

          findViewById(R.id.gsensor_mid).setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			

    			GetDVRCurMenuInfo.SetFL_cmdname("9999") ;
    			
    			// Example: mid sets 36, byte 36 is sent and the poll armed, then selector 3 stores
    			// 2 and puts the red box on the mid button.
    			gsensorlvl = gsensor_mid ;
    			
    			set_dvr_gsensor() ;
    		
    			showcheackIcon(cmd_gsensor_mid) ;
    			
    		}
    		});

         findViewById(R.id.gsensor_high).setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			

    			GetDVRCurMenuInfo.SetFL_cmdname("9999") ;
    			
    			gsensorlvl = gsensor_high ;
    			
    			set_dvr_gsensor() ;
    		
    			showcheackIcon(cmd_gsensor_high) ;
    			
    		}
    		});
        

        
	}	

	/********************************************************************
	 * 发送重力感应灵敏度设置命令
	 */
	public void  set_dvr_gsensor()
	{
		 
		gsensor_setting_sendcmd.SendCmd1((byte) gsensorlvl) ;
    	
		// Arming after the send, with cnt at 0, gives each command a full window of ten ticks.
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
		  
		  // setCompoundDrawables draws with the drawable's own bounds, so each box gets its
		  // minimum size first or it would not show at that size.
		  nav_right_redbox.setBounds(0, 0,nav_right_redbox.getMinimumWidth(),nav_right_redbox.getMinimumHeight());
		  nav_right_box.setBounds(0, 0,nav_right_box.getMinimumWidth(), nav_right_box.getMinimumHeight());
		  
		  // All four buttons are reset to the plain box first, so one red box remains after a
		  // known selector; an unknown selector leaves none and stores nothing.
		  radiobutton_gsensoroff.setCompoundDrawables(null,null,nav_right_box,null);
		  radiobutton_gsensorlow.setCompoundDrawables(null,null,nav_right_box,null);
		  radiobutton_gsensormid.setCompoundDrawables(null,null,nav_right_box,null);
		  radiobutton_gsensorhigh.setCompoundDrawables(null,null,nav_right_box,null);
		
		  switch(cmd)
		  {
		     case cmd_gsensor_off:
		    	 GetDVRCurMenuInfo.SetFL_GSENSOR(0);
		    	 
		    	 radiobutton_gsensoroff.setCompoundDrawables(null,null,nav_right_redbox,null);
			    	break;
		    		
		    	case cmd_gsensor_low:
		    	GetDVRCurMenuInfo.SetFL_GSENSOR(1);
		    	 
		    	radiobutton_gsensorlow.setCompoundDrawables(null,null,nav_right_redbox,null);
		    		break;
		    		
		    	case cmd_gsensor_mid:
			    	GetDVRCurMenuInfo.SetFL_GSENSOR(2);
			    	 
			    	radiobutton_gsensormid.setCompoundDrawables(null,null,nav_right_redbox,null);
			    		break;
			    		
			    	case cmd_gsensor_high:
				    	GetDVRCurMenuInfo.SetFL_GSENSOR(3);
				    	 
				    	radiobutton_gsensorhigh.setCompoundDrawables(null,null,nav_right_redbox,null);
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
			 AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getText(R.string.Gsensor_set)).setMessage(getResources().getText(R.string.setok))  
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
	 
	 public void  showcmdfail()
		{
			 AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getText(R.string.Gsensor_set)).setMessage(getResources().getText(R.string.vlcsetfail))  
			   .setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener()  
			   {  
			       @Override  
			       public void onClick(DialogInterface dialog, int which)  
			       {  
			              
			      	   
			       }  
			   }).create();  
			 // Touching outside does not close the dialog, and the empty listener means the button
			 // only dismisses it.
			 dialog.setCanceledOnTouchOutside(false);
			 dialog.show();
			    
		}
	    Runnable runnable_mtg =new Runnable(){  
			@Override  
			public void run() {  
			 	// Reposting comes before any check, so an exception is logged and polling
			 	// continues on the next tick.
			 	try   
				  {
					//定时器每200毫秒执行一次
		            handler_mtg.postDelayed(this, 200);  
		            if (showtip )
		    	     {
		            	
                        
	    	     
		    	        // Counts as success once the shared name reads 2011; clearing showtip
		    	        // stops checking until the next send.
		    	        if ( ("2011".equals(GetDVRCurMenuInfo.GetFL_cmdname()) ))
			            {
	
			        	   {
			        		   showcmdok();
			        		   showtip = false ;
			        	
			        	   }
			            
			            }
			           else
			           {
			        	   cnt++ ;
			        	   // Ten 200 ms ticks give up about 2 s after the send, slightly sooner
			        	   // when the first tick falls soon after it.
			        	   if ( cnt >= 10 )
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
			// Stops the self-reposting runnable, so it no longer runs or opens dialogs after the
			// activity is destroyed.
			handler_mtg.removeCallbacks(runnable_mtg); 
			 super.onDestroy();  
		}	
}
