/*
 * Confirms a format request and sends it to the device as two bytes. Yes sends StopRec (0) through
 * set_dvr_format and shows a dialog; format_status (23) is sent only when that dialog's button is
 * pressed. No and the return button finish the activity without sending anything.
 */
package com.example.appsetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.rtstvlc.R;

public class format_set extends Activity{
    public TextView   title_name_format_set ;
	public Button     titlegray_return_format;
	
    public static int format_status = 0;
    public static int StopRec = 0 ;
    public static int StartRec = 1 ;
    public static int format_yes = 23;
    
    final sendcmd_to_dvr format_setting_sendcmd =  new sendcmd_to_dvr();
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
       // set title bar
		setTheme(R.style.CustomTheme);
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.format_set);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_gray);	
		
		getIntent();
		
       title_name_format_set = (TextView) findViewById(R.id.title_gray_txt);
       title_name_format_set.setText(getResources().getText(R.string.format_set));
       
       
       
       titlegray_return_format= (Button)findViewById(R.id.titlegray_btn_return);
       titlegray_return_format.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				KeyEvent  keyevent = new KeyEvent( KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK );
				onKeyDown(KeyEvent.KEYCODE_BACK,keyevent);
			}
		});
 
       findViewById(R.id.format_yes).setOnClickListener(new View.OnClickListener() {
 		public void onClick(View v) {
 			// Example: format_status becomes 23, byte 0 goes out now, and byte 23 waits for the
 			// dialog's button; no reply is checked for either byte.
 			format_status = format_yes ;
 			set_dvr_format() ;
    			
    			showcmdok() ;
    		
    	
 		}
 		});
       
       findViewById(R.id.format_no).setOnClickListener(new View.OnClickListener() {
  		public void onClick(View v) {
  			
  			// Same as back: finishes the activity without sending anything.
  			KeyEvent  keyevent = new KeyEvent( KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK );
			onKeyDown(KeyEvent.KEYCODE_BACK,keyevent);
			
  		}
  		});
        
	}	

	 public void set_dvr_format()
	 {
		 
		 // Sends StopRec, not format_status; the format code is sent later by showcmdok's button.
		 format_setting_sendcmd.SendCmd1((byte)StopRec) ;
	 }
	 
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
			 AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getText(R.string.format_set)).setMessage(getResources().getText(R.string.setok))  
			   .setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener()  
			   {  
			       @Override  
			       public void onClick(DialogInterface dialog, int which)  
			       {  
			             
			           // Sent only from this button; if the dialog is closed with the back key
			           // instead, this byte never goes out.
			           format_setting_sendcmd.SendCmd1((byte)format_status) ;
			       }  
			   }).create();  
			 // Touching outside cannot close the dialog, so the button or the back key is the only
			 // way out.
			 dialog.setCanceledOnTouchOutside(false);
			 dialog.show();
			   
		}
}
