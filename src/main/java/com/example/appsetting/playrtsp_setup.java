/*
 * Menu screen for recording settings. Each of its seven buttons opens the matching settings screen
 * through one shared Intent, for example motiondet_set or movie_size_setting. The back key and the
 * title bar's return button both close it.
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

public class playrtsp_setup extends Activity{

	public TextView title_name_moviemode;
	public Button  titlegray_return_moviemode;
    /**
     * Shared by every button; setClass changes its target on each click before startActivity, so
     * the last chosen screen is the one started.
     */
    Intent moviemode_intent = new Intent();

    protected void onCreate(Bundle savedInstanceState) {
    	setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.playrtsp_setup);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_gray);
        getIntent();

	    title_name_moviemode=(TextView) findViewById(R.id.title_gray_txt);
	    title_name_moviemode.setText(getResources().getText(R.string.vlcmovieset));
	    titlegray_return_moviemode=(Button) findViewById(R.id.titlegray_btn_return);
	    titlegray_return_moviemode.setOnClickListener(new View.OnClickListener() {
	 		   public void onClick(View v) {			   
				     KeyEvent keyevent=new KeyEvent(KeyEvent.ACTION_DOWN , KeyEvent.KEYCODE_BACK);
	                 // Calls onKeyDown directly, so the title bar's return button closes the
	                 // screen like the back key.
	                 onKeyDown(KeyEvent.KEYCODE_BACK,keyevent);
	 		   }    
	    });	
				// Every entry follows the same pattern: set the target class on the shared Intent,
				// then start it; the menu stays underneath, so leaving a sub-screen comes back
				// here.
				findViewById(R.id.movie_HDR_set).setOnClickListener(new View.OnClickListener()
		        {
		           @Override
		           public void onClick(View v)
		           {
		           	   moviemode_intent.setClass(playrtsp_setup.this,hdr_set.class); 
		           	   startActivity(moviemode_intent);             
		           }    
		        });
				findViewById(R.id.movie_motion_set).setOnClickListener(new View.OnClickListener()
		        {
		           @Override
		           public void onClick(View v)
		           {
		        	   moviemode_intent.setClass(playrtsp_setup.this,motiondet_set.class); 
		        	   startActivity(moviemode_intent);            
		           }    
		        }); 
				findViewById(R.id.movie_audio_set).setOnClickListener(new View.OnClickListener()
		        {
		           @Override
		           public void onClick(View v)
		           {
		        	   moviemode_intent.setClass(playrtsp_setup.this,audio_set.class); 
		        	   startActivity(moviemode_intent);            
		           }    
		        }); 
				findViewById(R.id.movie_datastamp_set).setOnClickListener(new View.OnClickListener()
		        {
		           @Override
		           public void onClick(View v)
		           {
		        	   moviemode_intent.setClass(playrtsp_setup.this,datestamp_set.class); 
		        	   startActivity(moviemode_intent);            
		           }    
		        });  
				findViewById(R.id.movie_Gsensor_set).setOnClickListener(new View.OnClickListener()
		        {
		           @Override
		           public void onClick(View v)
		           {
		        	   moviemode_intent.setClass(playrtsp_setup.this,gsensor_setting.class); 
		        	   startActivity(moviemode_intent);      
		           }    
		        });
				findViewById(R.id.movie_moviesize_set).setOnClickListener(new View.OnClickListener()
		        {
		           @Override
		           public void onClick(View v)
		           {
		        	   moviemode_intent.setClass(playrtsp_setup.this,movie_size_setting.class); 
		        	   startActivity(moviemode_intent);      
		           }    
		        });
				findViewById(R.id.movie_cycrec_set).setOnClickListener(new View.OnClickListener()
		        {
		           @Override
		           public void onClick(View v)
		           {
		        	   moviemode_intent.setClass(playrtsp_setup.this,cyc_rec_time_setting.class); 
		        	   startActivity(moviemode_intent);      
		           }    
		        });        
    }

	@Override
	protected void onDestroy() {
	    // Only passes the call to the framework; this screen starts no handler or loop that needs
	    // stopping.
	    super.onDestroy();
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

}
