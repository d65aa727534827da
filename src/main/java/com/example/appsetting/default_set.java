/*
 * Asks the user to confirm a reset to defaults. On yes, it sends a one-byte reset code, sets the
 * language value to 1 in language_setting and GetDVRCurMenuInfo, writes it out and switches the
 * app locale. It then shows a done dialog without waiting for any answer from the device. Pressing
 * that dialog's button reloads the screen's texts from resources, so they appear in the new
 * locale. No and the title's return button both finish the activity.
 */
package com.example.appsetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.rtstvlc.R;

import java.util.Locale;

public class default_set extends Activity{
    public TextView   title_name_default_set ;
	public Button     titlegray_return_default_set;
	
    public static int default_status = 0;
    public static int StopRec = 0 ;
    public static int StartRec = 1 ;
    /**
     * Reset command code. It is sent as a byte through set_dvr_default.
     */
    public static int default_yes = 24;
    
    final sendcmd_to_dvr default_setting_sendcmd =  new sendcmd_to_dvr();
    
 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
       // set title bar
		setTheme(R.style.CustomTheme);
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.default_set);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_gray);	
		
		getIntent();
		
       title_name_default_set = (TextView) findViewById(R.id.title_gray_txt);
       title_name_default_set.setText(getResources().getText(R.string.default_set));
       
       
       
       titlegray_return_default_set= (Button)findViewById(R.id.titlegray_btn_return);
       titlegray_return_default_set.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				KeyEvent  keyevent = new KeyEvent( KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK );
				onKeyDown(KeyEvent.KEYCODE_BACK,keyevent);
			}
		});
 
       findViewById(R.id.default_yes).setOnClickListener(new View.OnClickListener() {
 		public void onClick(View v) {
 			// Example: default_status becomes 24 and set_dvr_default sends byte 24; the language
 			// steps that follow run right away, not after any reply.
 			default_status = default_yes ;
 			set_dvr_default() ;
 			/*
 			 * 初始化值和界面
 			 */
 			language_setting.set_language_value(1);
 			GetDVRCurMenuInfo.SetFL_language(1);
 			GetDVRCurMenuInfo.writelanguagedata();
 			// Must come after SetFL_language, since set_defaultlanguage reads the language back
 			// from GetDVRCurMenuInfo to pick the locale.
 			set_defaultlanguage() ;
 			
 			
 			showcmdok() ;
    		
    	
 		}
 		});
       
       findViewById(R.id.default_no).setOnClickListener(new View.OnClickListener() {
  		public void onClick(View v) {
  			
  			// No behaves like the back key: it finishes the activity without sending anything.
  			KeyEvent  keyevent = new KeyEvent( KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK );
			onKeyDown(KeyEvent.KEYCODE_BACK,keyevent);
			
  		}
  		});
        
	}	

	 public void set_dvr_default()
	 {
		 
		 default_setting_sendcmd.SendCmd1((byte)default_status) ;
	 }
	 
	 /******************************************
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
			 AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getText(R.string.default_set)).setMessage(getResources().getText(R.string.setok))  
			   .setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener()  
			   {  
			       @Override  
			       public void onClick(DialogInterface dialog, int which)  
			       {  
			                       
			    	   // Views already on screen keep the text they loaded under the old locale,
			    	   // so each one is reloaded here from resources under the configuration that
			    	   // set_defaultlanguage applied.
			    	   title_name_default_set.setText(getResources().getText(R.string.default_set)) ;
			    	   TextView default_tip;
			    	   default_tip  = (TextView) findViewById(R.id.default_tip);
	    		       default_tip.setText(getResources().getText(R.string.defaultset_txt));
	    	           Button default_yes = (Button)findViewById(R.id.default_yes);
	    	           default_yes.setText(getResources().getText(R.string.settingyes));
	    	           Button default_no = (Button)findViewById(R.id.default_no);
	    			   default_no.setText(getResources().getText(R.string.settingno));
	    		
			       
			      	   
			       }  
			   }).create();  
			 dialog.setCanceledOnTouchOutside(false);
			 dialog.show();
			   
		}
		
	 public void set_defaultlanguage()
	 {
		 
		 Configuration config = getResources().getConfiguration();
		 
		 // 1 maps to simplified Chinese and 2 to English; any other value leaves config.locale
		 // unchanged, and the configuration is still applied.
		 switch(GetDVRCurMenuInfo.GetFL_language())
		 {
		     case 1:
		    	 config.locale = Locale.SIMPLIFIED_CHINESE;     	 
		    	 break;
		    
		     case 2:
		    			    	 
		    	 config.locale = Locale.ENGLISH;
		    	 break;
	   
		 }
		 
		 // Updates this Resources object in place, so later getText calls, such as those in the
		 // dialog's listener, use the new locale.
		 getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		

	 }
	
	@Override
	protected void onStart()
	{
		  super.onStart();
		   
		
	}
}
