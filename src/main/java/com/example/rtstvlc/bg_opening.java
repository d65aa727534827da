package com.example.rtstvlc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.example.appsetting.GetDVRCurMenuInfo;
import com.example.appsetting.language_setting;

import java.util.Locale;

/**
 * A splash screen that checks the config file and sets the language on a background thread, then
 * opens MainActivity.
 */
public class bg_opening extends Activity
{
	private Handler openMainHandle;
	private boolean intenttomain = true;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showlogo);
		intenttomain = true;
		// onDestroy quits the looper and interrupts the running callback, which then returns.
		HandlerThread myHandlerThread = new HandlerThread("MyHandlerThread");  
	    myHandlerThread.start();  
	    openMainHandle = new Handler(myHandlerThread.getLooper());  
	    openMainHandle.post(openMainRunnable);  
		
	}
	/** called when the activity is destroyed. */ 
	@Override 
	protected void onDestroy() 
	{ 
		openMainHandle.removeCallbacks(openMainRunnable); 
		openMainHandle.getLooper().quit();
		openMainHandle.getLooper().getThread().interrupt();
		super.onDestroy(); 
	}
	Runnable openMainRunnable  = new Runnable()
	{
		@Override
		public void run() {
			// This loop runs until onDestroy interrupts it. After intenttomain is cleared it
			// sleeps 300 ms per pass.
			while(true)
			{
					try
					{
						Thread.sleep(300);
					} catch (InterruptedException e1)
					{
						e1.printStackTrace();
						return;
					}
					if (intenttomain)
					{
						GetDVRCurMenuInfo.CheckConfigfile();
						Config_language();
						try {
							
							// Holds the logo on screen for 3 seconds before switching to
							// MainActivity.
							Thread.sleep(3000);
							Intent intent = new Intent();
							intent.setClass(bg_opening.this,
									MainActivity.class);
							startActivity(intent);
							// Cleared so the config check and startActivity run only once.
							intenttomain = false;
							bg_opening.this.finish();
						} catch (InterruptedException e) {
							e.printStackTrace();
							// Left during the logo: the main screen is not opened.
							return;
						}
					}
			}
		}
	};
	public void Config_language()
	{
		Configuration config = getResources().getConfiguration();
		// Language codes other than 1 or 2 leave the current locale unchanged.
		switch(language_setting.get_language())
		{
		case 1:
			config.locale = Locale.SIMPLIFIED_CHINESE;
			break;
		case 2:
			config.locale = Locale.ENGLISH;
			break;
		}
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}

}
