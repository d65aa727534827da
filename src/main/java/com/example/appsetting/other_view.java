/*
 * Menu screen of the app's other settings. Each of its four buttons opens its own settings screen
 * through one shared Intent. The back key and the title bar's return button both close it, and
 * onStart reloads the visible texts from resources each time the screen becomes visible.
 */
package com.example.appsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.rtstvlc.R;

public class other_view extends Activity{

    public TextView title_name_otherview;
    public Button titlegray_return_otherview;
    /**
     * Reused by every button; each click calls setClass before starting, so the target is always
     * the one just chosen.
     */
    Intent other_view_intent = new Intent();

    protected void onCreate(Bundle savedInstanceState) {
    	setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.othersetting);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_gray);
        getIntent();
        title_name_otherview=(TextView) findViewById(R.id.title_gray_txt);
        title_name_otherview.setText(getResources().getText(R.string.string_app_set_othersetting));
	    titlegray_return_otherview=(Button) findViewById(R.id.titlegray_btn_return);
	    titlegray_return_otherview.setOnClickListener(new View.OnClickListener() {
	 		   public void onClick(View v) {			   
				     KeyEvent keyevent=new KeyEvent(KeyEvent.ACTION_DOWN , KeyEvent.KEYCODE_BACK);
	                 // Calls onKeyDown directly, so this button closes the screen the same way the
	                 // back key does.
	                 onKeyDown(KeyEvent.KEYCODE_BACK,keyevent);
	 		   }    
	    });	    
				findViewById(R.id.HZ).setOnClickListener(new View.OnClickListener()
		        {
		           @Override
		           public void onClick(View v)
		           {
		        	   other_view_intent.setClass(other_view.this,hz_set.class); 
		        	   startActivity(other_view_intent);
		           }    
		        });
				findViewById(R.id.format).setOnClickListener(new View.OnClickListener()
		        {
		           @Override
		           public void onClick(View v)
		           {
		        	   other_view_intent.setClass(other_view.this,format_set.class); 
		        	   startActivity(other_view_intent);
		           }    
		        }); 
				findViewById(R.id.default_set).setOnClickListener(new View.OnClickListener()
		        {
		           @Override
		           public void onClick(View v)
		           {
		        	   other_view_intent.setClass(other_view.this,default_set.class); 
		        	   startActivity(other_view_intent);    
		           }    
		        });   
				findViewById(R.id.version_set).setOnClickListener(new View.OnClickListener()
		        {
		           @Override
		           public void onClick(View v)
		           {
		        	   other_view_intent.setClass(other_view.this,version_set.class); 
		        	   startActivity(other_view_intent);    
		           }    
		        });                    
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
	@Override
	protected void onStart() {
		// onStart runs again whenever the screen returns to view, for example after a sub-screen
		// closes, so the title and the four labels are read from resources again each time.
		title_name_otherview.setText(getResources().getText(R.string.string_app_set_othersetting));
		((Button)findViewById(R.id.HZ)).setText(getResources().getText(R.string.hz_set));
		((Button)findViewById(R.id.format)).setText(getResources().getText(R.string.format_set));
		((Button)findViewById(R.id.default_set)).setText(getResources().getText(R.string.default_set));
		((Button)findViewById(R.id.version_set)).setText(getResources().getText(R.string.version_set));
		super.onStart();
	}   	
}
