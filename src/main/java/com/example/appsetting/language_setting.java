/*
 * Lets the user pick Simplified Chinese or English for the app. onCreate binds the views, marks
 * the language stored in GetDVRCurMenuInfo with a red box icon, and wires the two language
 * buttons. A press writes the choice into the static language_value. set_language then switches
 * the Resources locale from it, and showcheackIcon moves the red box, stores the choice through
 * GetDVRCurMenuInfo and shows a confirmation dialog. setlanguagestring reloads many labels from
 * resources so they can follow a new locale.
 */
package com.example.appsetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.rtstvlc.R;

import java.util.Locale;

public class language_setting extends Activity 
{
	/**
	 * Return button in the custom gray title bar; a press is routed through onKeyDown as a back
	 * key.
	 */
	public  Button titlegray_return_language_set;
	public  TextView title_name_language_set;
	/**
	 * The two language rows; the compound drawable on the right of each shows which one is
	 * selected.
	 */
	Button language_sc,language_en;
	
	/**
	 * Static, so the value is shared by every instance and outlives this Activity; set_language
	 * reads it to choose the locale. It starts at 1, the Simplified Chinese code. The icon marked
	 * on open comes from GetDVRCurMenuInfo instead, so the two can differ until a button is
	 * pressed.
	 */
	public static int language_value=1;
	static public int get_language()
    {
    	return language_value;
    }
    static public void set_language_value(int value)
    {
    	language_value=value;
    }
	
    /**
     * Language codes: 1 for Simplified Chinese, 2 for English. These same values are compared with
     * GetFL_language, stored through SetFL_language and held in language_value.
     */
    final int cmd_language_sc=1;
    final int cmd_language_en=2;
    /**
     * Labels and controls of the language_set layout; onCreate looks most of them up, and
     * setlanguagestring resets their text.
     */
    TextView btn_txt_language,btn_txt_linkwifi,btn_txt_timeset,btn_txt_moviesize,btn_txt_cycrec,btn_txt_otherset;
    Button btn_HZ,btn_tongbushijian,btn_photosize_set,btn_photozhiliang_set,btn_photoruidu_set,btn_photoawb_set,btn_photocolor_set,btn_photoae_set,btn_version_set;
    TextView default_tip,format_tip,vertion_num;
    TextView btn_wifi_mima,btn_zhuangzhitongbu;
    Button btn_movie_motion,btn_movie_audio,btn_movie_datastamp,btn_movie_Gsensor,btn_movie_Carnum,btn_movie_moviesize,btn_movie_cycrec,btn_movie_AE;
    Button btn_movie_audio_on,btn_movie_audio_off,btn_movie_motion_on,btn_movie_motion_off,btn_movie_datastamp_on,btn_movie_datastamp_off,btn_format;
    Button btn_movie_Gsensor_off,btn_movie_Gsensor_low,btn_movie_Gsensor_mid,btn_movie_Gsensor_high,btn_format_yes,btn_format_no,btn_default_set;
    Button btn_movie_cycrec_1min,btn_movie_cycrec_2min,btn_movie_cycrec_3min,btn_movie_cycrec_5min,btn_default_yes,btn_default_no;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	 // The theme is set before super.onCreate so it applies when the window is built.
    	 setTheme(R.style.CustomTheme);
         super.onCreate(savedInstanceState);
         // A custom title must be requested before setContentView, and setFeatureInt can only
         // install the title layout after it, so these three calls keep this order.
         this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
         
         setContentView(R.layout.language_set);
         getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_gray); //窗口标题.xml
         
         
         getIntent();
                      
         
         btn_movie_motion=(Button)findViewById(R.id.movie_motion_set);
         btn_movie_audio=(Button)findViewById(R.id.movie_audio_set);
         btn_movie_datastamp=(Button)findViewById(R.id.movie_datastamp_set);
         btn_movie_Gsensor=(Button)findViewById(R.id.movie_Gsensor_set);
         btn_movie_moviesize=(Button)findViewById(R.id.movie_moviesize_set);
         btn_movie_cycrec=(Button)findViewById(R.id.movie_cycrec_set);
         
         btn_movie_audio_on=(Button)findViewById(R.id.audio_on);
         btn_movie_audio_off=(Button)findViewById(R.id.audio_off);
         
         btn_movie_motion_on=(Button)findViewById(R.id.motiondet_on);
         btn_movie_motion_off=(Button)findViewById(R.id.motiondet_off);
         
         btn_movie_datastamp_on=(Button)findViewById(R.id.datestamp_on);
         btn_movie_datastamp_off=(Button)findViewById(R.id.datestamp_off);
         
         btn_movie_Gsensor_off=(Button)findViewById(R.id.gsensor_off);
         btn_movie_Gsensor_low=(Button)findViewById(R.id.gsensor_low);
         btn_movie_Gsensor_mid=(Button)findViewById(R.id.gsensor_mid);
         btn_movie_Gsensor_high=(Button)findViewById(R.id.gsensor_high);
         
         btn_movie_cycrec_1min=(Button)findViewById(R.id.btncyc_1min);
         btn_movie_cycrec_2min=(Button)findViewById(R.id.btncyc_2min);
         btn_movie_cycrec_3min=(Button)findViewById(R.id.btncyc_3min);
         btn_movie_cycrec_5min=(Button)findViewById(R.id.btncyc_5min);
         
         btn_photosize_set=(Button)findViewById(R.id.photosize_set);
         btn_photozhiliang_set=(Button)findViewById(R.id.photozhiliang_set);
         btn_photoruidu_set=(Button)findViewById(R.id.photoruidu_set);
         btn_photoawb_set=(Button)findViewById(R.id.photoawb_set);
         btn_photocolor_set=(Button)findViewById(R.id.photocolor_set);
         btn_photoae_set=(Button)findViewById(R.id.photoae_set);
         
         btn_txt_language=(TextView)findViewById(R.id.txt_language);
         btn_txt_linkwifi=(TextView)findViewById(R.id.txt_linkwifi);
         btn_txt_timeset=(TextView)findViewById(R.id.txt_timeset);
         btn_txt_moviesize=(TextView)findViewById(R.id.txt_moviesize);
         btn_txt_cycrec=(TextView)findViewById(R.id.txt_cycrec);
         btn_txt_otherset=(TextView)findViewById(R.id.txt_otherset);
         btn_wifi_mima=(TextView)findViewById(R.id.wifi_mima);
         btn_zhuangzhitongbu=(TextView)findViewById(R.id.zhuangzhitongbu);
         
         btn_tongbushijian=(Button)findViewById(R.id.tongbushijian);
         
         btn_HZ=(Button)findViewById(R.id.HZ);
         btn_format=(Button)findViewById(R.id.format);
         btn_default_set=(Button)findViewById(R.id.default_set);
         btn_version_set=(Button)findViewById(R.id.version_set);
         
         format_tip=(TextView)findViewById(R.id.format_tip);
         btn_format_yes=(Button)findViewById(R.id.format_yes);
         btn_format_no=(Button)findViewById(R.id.format_no);
         
         default_tip=(TextView)findViewById(R.id.default_tip);
         btn_default_yes=(Button)findViewById(R.id.default_yes);
         btn_default_no=(Button)findViewById(R.id.default_no);
         
         vertion_num=(TextView)findViewById(R.id.vertion_num);
         
         
              
        // The title text view and return button belong to the title_gray layout installed above,
        // so they are looked up only after setFeatureInt.
        title_name_language_set=(TextView)findViewById(R.id.title_gray_txt);//标题
        title_name_language_set.setText(getResources().getText(R.string.string_app_set_language));
        titlegray_return_language_set=(Button)findViewById(R.id.titlegray_btn_return);
        
        titlegray_return_language_set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Builds a synthetic back key press so the title button ends the screen by the
				// same path as the hardware key.
				KeyEvent event=new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
				onKeyDown(KeyEvent.KEYCODE_BACK,event);
			}
		});
        
        language_sc=(Button)findViewById(R.id.btnSC);
        language_en=(Button)findViewById(R.id.btnEN);
        
        // Two drawables: redbox marks the selected language and box the unselected one.
        Drawable nav_right_redbox=getResources().getDrawable(R.drawable.redbox);
		Drawable nav_right_box=getResources().getDrawable(R.drawable.box);
		
		// setCompoundDrawables draws a drawable within its own bounds, so the icons need bounds
		// before they can show; here they take their natural minimum size.
		nav_right_redbox.setBounds(0, 0, nav_right_redbox.getMinimumWidth(), nav_right_redbox.getMinimumHeight());  
		nav_right_box.setBounds(0, 0, nav_right_box.getMinimumWidth(), nav_right_box.getMinimumHeight());
		
		//先全部显示为未选中
		language_sc.setCompoundDrawables(null,null,nav_right_box, null);
		language_en.setCompoundDrawables(null,null,nav_right_box, null);
		
		//实现初始化选中效果
		switch(GetDVRCurMenuInfo.GetFL_language())
		{
		    // Any stored code other than 1 or 2 leaves both rows unmarked.
		    case cmd_language_sc:
			    language_sc.setCompoundDrawables(null,null,nav_right_redbox, null);
			    break;
		    case cmd_language_en:
			    language_en.setCompoundDrawables(null,null,nav_right_redbox, null);
			    break;
		}
        
		// The listeners are attached to views found again by id; these are the same buttons held
		// in language_sc and language_en.
		findViewById(R.id.btnSC).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// language_value must be set before set_language, which reads it to pick the
				// locale.
				language_value=cmd_language_sc;
				set_language();
				showcheackIcon(cmd_language_sc);
				
			}
		});
		
		findViewById(R.id.btnEN).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Same steps as the Chinese button, with code 2.
				language_value=cmd_language_en;
				set_language();
				showcheackIcon(cmd_language_en);
				
			}
		});
    }
    
    
    /**
     * This changes the locale on this Activity's Resources only. Views that are already showing
     * keep their old text until they are set again. A language_value outside 1 and 2 leaves the
     * locale as it was but still calls updateConfiguration.
     */
    public void set_language()
    {
    	// Edits the current configuration object in place and hands it back with the current
    	// display metrics, so only the locale changes.
    	Configuration config = getResources().getConfiguration();
    	switch(language_value)
    	{
    	    case cmd_language_sc:
    		    config.locale=Locale.SIMPLIFIED_CHINESE;
    		    break;
    	    case cmd_language_en:
    		    config.locale=Locale.ENGLISH;
    		    break;
    	}
    	getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
    
    /**
     * Moves the red box to the row for num and persists num. Tracing num=2: both rows get box,
     * SetFL_language(2) and writelanguagedata store the choice, the English row gets redbox, and
     * the dialog shows the English message. For any other num nothing is stored, no row is marked,
     * and warstatus stays null, so the dialog has no message.
     */
    public void showcheackIcon(int num)
    {
    	String warstatus = null;
    	// Fresh drawables are loaded and sized the same way as in onCreate, because the ones there
    	// were local to it.
    	Drawable nav_right_redbox=getResources().getDrawable(R.drawable.redbox);
		Drawable nav_right_box=getResources().getDrawable(R.drawable.box);
    	nav_right_redbox.setBounds(0, 0, nav_right_redbox.getMinimumWidth(), nav_right_redbox.getMinimumHeight());  
		nav_right_box.setBounds(0, 0, nav_right_box.getMinimumWidth(), nav_right_box.getMinimumHeight());
		
		language_sc.setCompoundDrawables(null,null,nav_right_box, null);
		language_en.setCompoundDrawables(null,null,nav_right_box, null);
		
    	switch(num)
    	{
    	    case cmd_language_sc:
    	    	GetDVRCurMenuInfo.SetFL_language(cmd_language_sc);
    	    	GetDVRCurMenuInfo.writelanguagedata();
    	    	// This message is a fixed string in code, not a resource, so it reads the same in
    	    	// any locale.
    	    	warstatus="成功将语言设置为简体中文";
    	    	language_sc.setCompoundDrawables(null,null,nav_right_redbox, null);
    		    break;
    	    case cmd_language_en:
    	    	GetDVRCurMenuInfo.SetFL_language(cmd_language_en);
    	    	GetDVRCurMenuInfo.writelanguagedata();
    	    	warstatus="Set language to English";
    	    	language_en.setCompoundDrawables(null,null,nav_right_redbox, null);
    		    break;
    	}
    	// The title and OK text are read from resources after set_language has run, so they come
    	// in the newly chosen language.
    	AlertDialog dialog = new AlertDialog.Builder(language_setting.this)
        	
		.setTitle(getResources().getText(R.string.string_app_set_language))
		.setMessage(warstatus)
		.setPositiveButton(getResources().getText(R.string.ok),
				new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
	    							
	    						// On OK, the screen title is reloaded from resources so it shows
	    						// in the new locale; other views on this screen keep their old
	    						// text.
	    						title_name_language_set.setText(
	    								getResources().getText(R.string.string_app_set_language));
	    			}
				}).create();
				// Touching outside the dialog does not dismiss it.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				
    }
    /**
     * Back finishes this Activity and returns true, so no other handler sees the key; every other
     * key gets the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {    
        switch(keyCode) 
        {    
        case KeyEvent.KEYCODE_BACK:    
             finish();
        	 return true;    
        }
        return super.onKeyDown(keyCode, event); 
    }
    
    /**
     * Reloads each label's text through getResources, so after set_language changes the locale the
     * labels follow it. The views have to be bound first, since setText is called on each field.
     */
    public void setlanguagestring()
    {
   	 btn_movie_AE.setText(getResources().getText(R.string.ae_set));
   	 btn_movie_motion.setText(getResources().getText(R.string.motiondet_set));
         btn_movie_audio.setText(getResources().getText(R.string.audio_set));
         btn_movie_datastamp.setText(getResources().getText(R.string.datastamp_set));
         btn_movie_Gsensor.setText(getResources().getText(R.string.Gsensor_set));
         btn_movie_Carnum.setText(getResources().getText(R.string.carnum_set));
         btn_movie_moviesize.setText(getResources().getText(R.string.moviesize_set));
         btn_movie_cycrec.setText(getResources().getText(R.string.cycrec_set));
         
         // The on/off and yes/no buttons share generic strings, so one settingon/settingoff pair
         // serves several groups.
         btn_movie_audio_on.setText(getResources().getText(R.string.settingon));
         btn_movie_audio_off.setText(getResources().getText(R.string.settingoff));
         btn_movie_motion_on.setText(getResources().getText(R.string.settingon));
         btn_movie_motion_off.setText(getResources().getText(R.string.settingoff));
         btn_movie_datastamp_on.setText(getResources().getText(R.string.settingon));
         btn_movie_datastamp_off.setText(getResources().getText(R.string.settingoff));
         btn_movie_Gsensor_off.setText(getResources().getText(R.string.settingoff));
         btn_movie_Gsensor_low.setText(getResources().getText(R.string.gsensor_low));
         btn_movie_Gsensor_mid.setText(getResources().getText(R.string.gsensor_mid));
         btn_movie_Gsensor_high.setText(getResources().getText(R.string.gsensor_high));
         
         btn_movie_cycrec_1min.setText(getResources().getText(R.string.string_1min));
         btn_movie_cycrec_2min.setText(getResources().getText(R.string.string_2min));
         btn_movie_cycrec_3min.setText(getResources().getText(R.string.string_3min));
         btn_movie_cycrec_5min.setText(getResources().getText(R.string.string_5min));
         btn_photosize_set.setText(getResources().getText(R.string.photosize_set));
         btn_photozhiliang_set.setText(getResources().getText(R.string.zhiliang_set));
         btn_photoruidu_set.setText(getResources().getText(R.string.ruilidu_set));
         btn_photoawb_set.setText(getResources().getText(R.string.awb_set));
         btn_photocolor_set.setText(getResources().getText(R.string.color_set));
         btn_photoae_set.setText(getResources().getText(R.string.ae_set));
         
         btn_txt_language.setText(getResources().getText(R.string.string_app_set_language));
         btn_txt_linkwifi.setText(getResources().getText(R.string.string_app_set_linkwifi));
         btn_txt_timeset.setText(getResources().getText(R.string.string_app_set_time));
         btn_txt_moviesize.setText(getResources().getText(R.string.string_app_set_moviesize));
         btn_txt_cycrec.setText(getResources().getText(R.string.string_app_set_cycrec));
         btn_txt_otherset.setText(getResources().getText(R.string.string_app_set_othersetting));
         btn_wifi_mima.setText(getResources().getText(R.string.wifipassward));
         btn_zhuangzhitongbu.setText(getResources().getText(R.string.zhuangzhitongbu));
         
         btn_tongbushijian.setText(getResources().getText(R.string.dianjianniuyuzhangzhitongbu));
         
         btn_format.setText(getResources().getText(R.string.format_set));
         btn_default_set.setText(getResources().getText(R.string.default_set));
         btn_version_set.setText(getResources().getText(R.string.version_set));
         
         format_tip.setText(getResources().getText(R.string.formatset_txt));
         btn_format_yes.setText(getResources().getText(R.string.settingyes));
         btn_format_no.setText(getResources().getText(R.string.settingno));
         
         default_tip.setText(getResources().getText(R.string.defaultset_txt));
         btn_default_yes.setText(getResources().getText(R.string.settingyes));
         btn_default_no.setText(getResources().getText(R.string.settingno));
         
         vertion_num.setText(getResources().getText(R.string.app_vertion));
   }
}
