/*
 * Main screen of an Android app that drives a DVR over Wi-Fi. It turns Wi-Fi on, wires three mode
 * tabs (DVR file list, live view, phone files) and six setting buttons. Most DVR-facing clicks
 * send a heartbeat and a status byte through one sendcmd_to_dvr instance, pause, push the phone's
 * date and time, and then read Getdvr_3016_heartbeat() before opening the next screen. While
 * VideoPlayerActivity reports recording, those clicks store their target in pressbut_status and go
 * through telluserstoprec, which sends StopRec and then opens that target. A HandlerThread started
 * in onCreate polls once per second and opens the DVR file list whenever the static
 * sendcmdreturnok flag is true.
 */
package com.example.rtstvlc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.appsetting.FileInfo;
import com.example.appsetting.GetDVRCurMenuInfo;
import com.example.appsetting.IconList;
import com.example.appsetting.LazyAdapter;
import com.example.appsetting.cyc_rec_time_setting;
import com.example.appsetting.language_setting;
import com.example.appsetting.link_wifi_setting;
import com.example.appsetting.movie_size_setting;
import com.example.appsetting.other_view;
import com.example.appsetting.sendcmd_to_dvr;
import com.example.appsetting.time_setting;
import com.example.appsetting.wifiadmin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends Activity {
 
    static final String URL = "http://api.androidhive.info/music/music.xml";
    static final String KEY_SONG = "song";
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_DURATION = "duration";
    
	/**
	 * Static flags are shared across the app's classes. In this file, linkport3333 is only set
	 * true in onCreate, getDVRmenu is only cleared by the polling loop, and sendcmdreturnok is
	 * only read and cleared by that loop.
	 */
	public static boolean linkport3333=true;
	public static boolean getDVRmenu=false;
	public static boolean Isneedtolinkport3333=false;
	public static boolean sendcmdreturnok=false;
	public static boolean showtoasterr=false;
	public Button btnlanguage;
	public Button btnlinkset,btnother;
	public Button btnvideosize,btntimeset,btncycrec;
	private Handler getDVRInfoHandle;
	public wifiadmin mWifiAdmin;
	/**
	 * One instance is created when the class loads and is handed out by getDVRinfoclass(). The
	 * polling loop reads sendcmd_to_dvr.getDVRinfo instead, not this field.
	 */
	public static GetDVRCurMenuInfo getDVRinfo = new GetDVRCurMenuInfo();
	public Button title_return_main;
	public Button title_set_main;
	public TextView title_name_main;
	protected static final String TAG = "MainActivity/Vlc";
	ListView list;
	LazyAdapter adapter;
	ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
   
	sendcmd_to_dvr mainapp_sendcmd;
	private Intent intent;
	private ListView listView;
	private List<Map<String, Object>> mData;
	/**
	 * StopRec and StartRec are cast to byte and sent by the stop and start dialogs. cur_status is
	 * sent as a command byte after each heartbeat. getdvrinfoerr is compared with
	 * GetFL_PHOTO_SIZE() in the polling loop.
	 */
	final int StopRec=0;
	final int StartRec=1;
	final int cur_status=44;
	final int dvrmenuinfo=88;
	final int getdvrinfoerr=99;
	final int Filelist=11;
	/**
	 * Holds the pressbut_ code of the screen to open once telluserstoprec's OK is pressed. Codes 1
	 * to 6 also drive showbuttonview; pressbut_filelist (7) is only used by the stop-recording
	 * switch.
	 */
	int pressbut_status=0;
	final int pressbut_language=1,pressbut_wifi=2,pressbut_time=3,pressbut_moviesizw=4,
			  pressbut_cycrec=5,pressbut_other=6,pressbut_filelist=7;
	ConnectivityManager manager;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first back
	 * press always shows the toast.
	 */
	private long mkeyTime;
	StringBuffer fileliststrBuffer;
	
	Button download_filelist,view_rtsp,downloaded_file;	
	
     /**
      * port3333 is parsed into url in onCreate. A MalformedURLException there only prints its
      * trace and leaves url null.
      */
     private String port3333 = "http://192.168.1.254:3333/?";
	 private int Port = 3333;  
	 private String IP = "192.168.1.254"; private Socket socket = null;
	 private OutputStream writer;
	 private InputStream reader;
	 private boolean getDVRstatus=true;
	 
	HttpURLConnection connection=null;
	InputStreamReader in =null;
	StringBuffer strBuffer=null;
	URL url = null;
	byte[] bufferin =null;
	private String editUri="rtsp://192.168.1.254/XXXX.mov";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
    	
		// The theme is set before super.onCreate so the window picks it up. requestWindowFeature
		// must come before setContentView, and setFeatureInt after it, for the custom title layout
		// to be installed.
		this.setTheme(R.style.CustomTheme); 
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,  
                R.layout.title);
		linkport3333 = true;
		try {
			url = new URL(port3333);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		
		//获取对象
		mWifiAdmin = new wifiadmin(MainActivity.this);
		//打开Wifi
		mWifiAdmin.openWifi();	
		
		title_return_main = (Button) findViewById(R.id.title_btn_return);
		title_set_main = (Button) findViewById(R.id.title_btn_set);
		title_name_main = (TextView) findViewById(R.id.title_txt);
		
		// Both title buttons are hidden on this screen. The return button still gets a listener
		// below.
		title_return_main.setVisibility(View.INVISIBLE);
		title_set_main.setVisibility(View.INVISIBLE);
		title_name_main.setText(getResources().getText(R.string.maintitle_string));
		
		btnlanguage = (Button) findViewById(R.id.btnlanguagesetting);
		btnlinkset = (Button) findViewById(R.id.btnlinksetting);
		btncycrec = (Button) findViewById(R.id.btncycrecsetting);
		btnother = (Button) findViewById(R.id.btnothersetting);
		btnvideosize = (Button) findViewById(R.id.btnvideosizesetting);
		btntimeset = (Button) findViewById(R.id.btntimesetting);
		
		title_return_main.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A synthetic back key-down is passed straight to onKeyDown, so tapping this
				// button follows the same press-twice-to-exit rule as the hardware key.
				KeyEvent mkeyevent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_BACK);
				onKeyDown(KeyEvent.KEYCODE_BACK,mkeyevent);
			}
	
		});

		title_set_main.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});
		
		System.out.println("------   MainActivity  creat   ----------\r\n");
		// This single sender is used for every command this activity sends, including those from
		// dialog callbacks.
		mainapp_sendcmd=new sendcmd_to_dvr();
    	
		// Shared intent used by the file-list and phone-file handlers. Both overwrite the
		// "filetype" extra before each start, so a stale value is not carried over.
		intent = new Intent();
		download_filelist = (Button)findViewById(R.id.button_download_filelst_main);
		view_rtsp = (Button)findViewById(R.id.button_viewrtsp_main);
		downloaded_file = (Button)findViewById(R.id.button_downloaded_file_main);
		System.out.println("------   MainActivity  creat  1111  ----------\r\n");
		// 设置获取dvr信息的任务
		HandlerThread mythread=new HandlerThread("MyHandlerThread");
        mythread.start();

        //建立Handler对象
        getDVRInfoHandle=new Handler(mythread.getLooper());
        // The runnable is posted only once. Because run() loops until onDestroy interrupts it, no
        // later post to this handler would ever execute.
        getDVRInfoHandle.post(getDVRInfoHandleRunnable); 
        
		download_filelist.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {


	        	// Order is heartbeat, 200 ms, status byte, 200 ms, time sync. Only after that is
	        	// the heartbeat result read, and 0 is the only value that lets the click continue.
	        	mainapp_sendcmd.SendCmd1(sendcmd_to_dvr.DvrHeartBeat_3016); 	//send cmd to dvr
	    		try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mainapp_sendcmd.SendCmd1((byte) cur_status);
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}		    		
	    		SettimeTodvr();// 同步时间到dvr
				
				// If the DVR answered and recording is flagged, the stop dialog opens the file
				// list later. Otherwise IconList opens at once in "DVRfile" mode. The tab is
				// highlighted in both cases, but not when the link check fails.
				if(sendcmd_to_dvr.Getdvr_3016_heartbeat()==0)
				{
					if(VideoPlayerActivity.getstatusrecorde()){
						pressbut_status=pressbut_filelist;
						telluserstoprec();
					}else{
						intent.setClass(MainActivity.this, IconList.class);
						intent.putExtra("filetype","DVRfile"); 
						startActivity(intent);
					}
					
					showmodebuttonview(1);
					
				}
				else{
					Toast.makeText(MainActivity.this, getResources().getText(R.string.vlc_warningdata), Toast.LENGTH_SHORT).show();
				}

			}
		});
		
		// Unlike the file-list tab, this tab is highlighted before the heartbeat check, so it
		// stays highlighted even when the DVR does not answer.
		view_rtsp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showmodebuttonview(2);
				// This local intent hides the shared intent field inside this handler.
				Intent intent = new Intent();
				System.out.println("------   intent to videoplayer----------\r\n");
                
				mainapp_sendcmd.SendCmd1(sendcmd_to_dvr.DvrHeartBeat_3016); 	//send cmd to dvr
	    		try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			
				if(sendcmd_to_dvr.Getdvr_3016_heartbeat()==0)
				{			
					// On a live link, card space and status are requested with 100 ms pauses, the
					// clock is synced, and movie mode is sent before the player starts. No
					// recording check is done on this path.
					mainapp_sendcmd.SendCmd1(sendcmd_to_dvr.DvrCardSpaceGet);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mainapp_sendcmd.SendCmd1((byte) cur_status); 
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}		    		
		    		SettimeTodvr();// 同步时间到dvr
		    		
					mainapp_sendcmd.SendCmd1(sendcmd_to_dvr.DvrModeChangetoMovie);
					intent.setClass(MainActivity.this, VideoPlayerActivity.class);
					// The player receives the literal text "NULL" as its file path, not a null
					// reference.
					intent.putExtra("filepath","NULL"); 
					startActivity(intent);
				}
				else{
					Toast.makeText(MainActivity.this, getResources().getText(R.string.vlc_warningdata), Toast.LENGTH_SHORT).show();
				}
		
			}
		});

		// Phone files need no DVR link, so there is no heartbeat check. The date and time commands
		// are still sent first.
		downloaded_file.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SettimeTodvr();// 同步时间到dvr
				showmodebuttonview(3);
				intent.setClass(MainActivity.this, IconList.class);
				intent.putExtra("filetype","phonefile"); 
				startActivity(intent);
			}
		});
		
		// The language screen opens without a heartbeat or recording check, after the clock sync.
		findViewById(R.id.btnlanguagesetting).setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						
							SettimeTodvr();// 同步时间到dvr
							showbuttonview(pressbut_language);
				        	Intent intent = new Intent();
				        	intent.setClass(MainActivity.this, language_setting.class);
				        	startActivity(intent);
						
					}

				});
		
		// Only this handler sends no DVR command. It also highlights its button after starting the
		// new screen, not before.
		findViewById(R.id.btnlinksetting).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						
			        	Intent intent = new Intent();
			        	intent.setClass(MainActivity.this, link_wifi_setting.class);
			        	startActivity(intent);
			        	showbuttonview(pressbut_wifi);
						System.out.println("------   intent to link wifi class ----------\r\n");
					}
				});

		// Time, movie size, cyclic record and other settings share one pattern: highlight,
		// heartbeat, 100 ms, status, 200 ms, clock sync, then check the link and recording before
		// opening.
		findViewById(R.id.btntimesetting).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						
						showbuttonview(pressbut_time);
			        	mainapp_sendcmd.SendCmd1(sendcmd_to_dvr.DvrHeartBeat_3016); 	//send cmd to dvr
			    		try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mainapp_sendcmd.SendCmd1((byte) cur_status); 
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}		    		
			    		SettimeTodvr();// 同步时间到dvr
			    		
						if(sendcmd_to_dvr.Getdvr_3016_heartbeat()==0)
						{
							if(VideoPlayerActivity.getstatusrecorde()){
								pressbut_status=pressbut_time;
								telluserstoprec();
							}else{
								Intent intent = new Intent();
					        	intent.setClass(MainActivity.this, time_setting.class);
					        	startActivity(intent);
							}
						}
						else{
							Toast.makeText(MainActivity.this, getResources().getText(R.string.vlc_warningdata), Toast.LENGTH_SHORT).show();
						}
					}
				});

		// Same sequence as the time button. While recording, the movie size screen is reached only
		// through the stop dialog.
		findViewById(R.id.btnvideosizesetting).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						
						showbuttonview(pressbut_moviesizw);
			        	mainapp_sendcmd.SendCmd1(sendcmd_to_dvr.DvrHeartBeat_3016); 	//send cmd to dvr
			    		try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mainapp_sendcmd.SendCmd1((byte) cur_status); 
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}		    		
			    		SettimeTodvr();// 同步时间到dvr
			    		
						if(sendcmd_to_dvr.Getdvr_3016_heartbeat()==0)
						{
							if(VideoPlayerActivity.getstatusrecorde()){
								pressbut_status=pressbut_moviesizw;
								telluserstoprec();
							}else{
								Intent intent = new Intent();
					        	intent.setClass(MainActivity.this, movie_size_setting.class);
					        	startActivity(intent);
							}
						}
						else{
							Toast.makeText(MainActivity.this, getResources().getText(R.string.vlc_warningdata), Toast.LENGTH_SHORT).show();
						}
						
					}

				});
		
		// Same sequence. Only this setting also sends a movie-mode command when opened directly,
		// which does not happen after the stop dialog.
		findViewById(R.id.btncycrecsetting).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						
						showbuttonview(pressbut_cycrec);
			        	mainapp_sendcmd.SendCmd1(sendcmd_to_dvr.DvrHeartBeat_3016); 	//send cmd to dvr
			    		try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mainapp_sendcmd.SendCmd1((byte) cur_status); 
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}		    		
			    		SettimeTodvr();// 同步时间到dvr
			    		
						if(sendcmd_to_dvr.Getdvr_3016_heartbeat()==0)
						{
							if(VideoPlayerActivity.getstatusrecorde()){
								pressbut_status=pressbut_cycrec;
								telluserstoprec();
							}else{
								Intent intent = new Intent();
					        	intent.setClass(MainActivity.this, cyc_rec_time_setting.class);
					        	startActivity(intent);
					        	// The movie-mode code is sent after the cyclic-record screen is started.
					        	// The live-view button sends it just before launching the player.
					        	mainapp_sendcmd.SendCmd1(sendcmd_to_dvr.DvrModeChangetoMovie);
							}
						}
						else{
							Toast.makeText(MainActivity.this, getResources().getText(R.string.vlc_warningdata), Toast.LENGTH_SHORT).show();
						}
						
					}

				});
		
		// This handler skips SettimeTodvr, unlike the other DVR-checked setting buttons.
		findViewById(R.id.btnothersetting).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						
						showbuttonview(pressbut_other);
			        	mainapp_sendcmd.SendCmd1(sendcmd_to_dvr.DvrHeartBeat_3016); 	//send cmd to dvr
			    		try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mainapp_sendcmd.SendCmd1((byte) cur_status); 
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}		    		
						
						if(sendcmd_to_dvr.Getdvr_3016_heartbeat()==0)
						{
							if(VideoPlayerActivity.getstatusrecorde()){
								pressbut_status=pressbut_other;
								telluserstoprec();
							}else{
								Intent intent = new Intent();
								intent.setClass(MainActivity.this, other_view.class);
								startActivity(intent);
							}
						}
						else{
							Toast.makeText(MainActivity.this, getResources().getText(R.string.vlc_warningdata), Toast.LENGTH_SHORT).show();
						}
					}
				});
		
	}

	private TextView setText() {
		return null;
	}

	/**
	 * Returning true makes the inflated menu visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		System.out.println("------   MainActivity  creat   4444 ----------\r\n");
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);	
		return true;
	}
	
	
    /**
     * Shows a fixed message that is not taken from resources, so it does not follow the language
     * setting.
     */
    protected void showwrntoast() {
		Toast.makeText(MainActivity.this, "获取文件列表信息失败，请重试！！", Toast.LENGTH_LONG).show();
	}
    
	/**
	 * getDVRInfoHandle is always set in onCreate, so it is non-null here.
	 */
	@Override
	protected void onDestroy() {
		// removeCallbacks only drops posts that have not started yet. A run() that is already
		// executing ends when its thread is interrupted; the quit looper then ends the thread.
		getDVRInfoHandle.removeCallbacks(getDVRInfoHandleRunnable);
		getDVRInfoHandle.getLooper().quit();
		getDVRInfoHandle.getLooper().getThread().interrupt();
        
		super.onDestroy();
		
	}
	
	@Override
	protected void onStart(){	
		// Language code 1 selects simplified Chinese and 2 selects English. Any other value keeps
		// the current locale.
		Configuration config=getResources().getConfiguration();//获取设置对象
		switch(language_setting.get_language())
		{
			case 1:
				config.locale=Locale.SIMPLIFIED_CHINESE;//简体中文
				break;
			case 2:
				config.locale=Locale.ENGLISH;//英语 
				break;
		}
		
		// The updated configuration applies to this activity's Resources, so each getText call
		// below returns text in the chosen language. onStart runs again on return from the
		// language screen, so a change made there shows up here.
		getResources().updateConfiguration(config,getResources().getDisplayMetrics());
		
		//自动开启录制功能
		if(!VideoPlayerActivity.getstatusrecorde()){
			telluserstartrec();
		}
		
		((TextView)findViewById(R.id.txt_language)).setText(
				getResources().getText(R.string.string_app_set_language));
		
		((TextView)findViewById(R.id.txt_linkwifi)).setText(
				getResources().getText(R.string.string_app_set_linkwifi));
		
		((TextView)findViewById(R.id.txt_timeset)).setText(
				getResources().getText(R.string.string_app_set_time));
		
		((TextView)findViewById(R.id.txt_moviesize)).setText(
				getResources().getText(R.string.string_app_set_moviesize));
		
		((TextView)findViewById(R.id.txt_cycrec)).setText(
				getResources().getText(R.string.string_app_set_cycrec));
		
		((TextView)findViewById(R.id.txt_otherset)).setText(
				getResources().getText(R.string.string_app_set_othersetting));
		
		// Labels and title are set in code because the layout's text was inflated under the
		// earlier locale.
		title_name_main.setText(getResources().getText(R.string.maintitle_string));
		
		super.onStart();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back twice within 2000 ms exits. Example: with mkeyTime 0, a press at 10000 ms shows the
		// toast and stores 10000. A press at 11500 ms gives 1500, which is not above 2000, so
		// finish() runs. A press at 12500 ms instead gives 2500 and shows the toast again.
		boolean ret = true;
		if((keyCode == KeyEvent.KEYCODE_BACK)){
			if((System.currentTimeMillis()-mkeyTime)>2000){
				mkeyTime = System.currentTimeMillis();
				Toast.makeText(this,getResources().getText(R.string.vlc_quitwarning), Toast.LENGTH_LONG).show();
			}else{
				finish();
			}
		}else{
			// Back always returns true, so the default back handling never runs. Other keys go to
			// the superclass.
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * Asks the user to stop recording before a DVR setting or the file list can open. The screen
	 * to open comes from pressbut_status, set by the click that raised the dialog.
	 */
	public void telluserstoprec(){
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage(getResources().getText(R.string.string_plsstoprec));
		builder.setTitle(getResources().getText(R.string.vlc_warning));
		
		builder.setPositiveButton(getResources().getText(R.string.ok), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, 
							int which)
					{  
						
						// The local recording flag is cleared before StopRec is sent, so
						// getstatusrecorde() reports false even if the send does not reach the
						// DVR.
						VideoPlayerActivity.setstatusrecorde(false);
						
						Intent intent = new Intent();
						dialog.dismiss();
							
		        		// The byte 0 stop command is sent before the target screen starts.
		        		mainapp_sendcmd.SendCmd1(( byte ) StopRec);		//stop rec
		        		// The file list, time, movie size, cyclic record and other targets have a
		        		// case. Any other value stops recording on OK but opens no screen.
		        		switch(pressbut_status)
		        		{
		        		
							case pressbut_filelist:
								intent.setClass(MainActivity.this, IconList.class);
								intent.putExtra("filetype","DVRfile"); 
								startActivity(intent);
								break;
							case pressbut_time:
								intent.setClass(MainActivity.this, time_setting.class);
								startActivity(intent);
								break;
							case pressbut_moviesizw:
								intent.setClass(MainActivity.this, movie_size_setting.class);
								startActivity(intent);
								break;
							case pressbut_cycrec:
								intent.setClass(MainActivity.this, cyc_rec_time_setting.class);
								startActivity(intent);
								break;
							case pressbut_other:
								intent.setClass(MainActivity.this, other_view.class);
								startActivity(intent);
								break;
		        		
		        		}
					}
				}
		);
		
		// The neutral button only closes the dialog. Recording stays flagged and no screen opens,
		// while pressbut_status keeps its value until the next such click.
		builder.setNeutralButton(getResources().getText(R.string.settingno), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
		
	/**
	 * This dialog asks the user to start recording. OK sets the recording flag and sends StartRec.
	 * The neutral button leaves recording off.
	 */
	public void telluserstartrec(){
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage(getResources().getText(R.string.string_plsstartrec)); 
		builder.setTitle(getResources().getText(R.string.vlc_warning));
		
		builder.setPositiveButton(getResources().getText(R.string.ok), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, 
							int which)
					{  
						dialog.dismiss();
						// The flag is set to true before StartRec is sent. Later clicks then take
						// the stop-recording path based on this local flag, not on the DVR's
						// reply.
						VideoPlayerActivity.setstatusrecorde(true);
		        		mainapp_sendcmd.SendCmd1(( byte ) StartRec);		//start rec						
					}
				}
		);
		
		builder.setNeutralButton(getResources().getText(R.string.settingno), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
 
	/**
	 * Posted once to the HandlerThread in onCreate, so run() executes on that worker thread.
	 */
	Runnable getDVRInfoHandleRunnable=new Runnable()
    {
        public void run(){         
        	
        	// The loop polls once per second until onDestroy interrupts the thread; the
        	// runnable then returns and the quit looper ends the HandlerThread.
        	while(true){
        		try {
					// The one-second sleep is where interrupt() from onDestroy arrives as
					// InterruptedException.
					Thread.sleep(1000);
	        		// Any value from the DVR info other than getdvrinfoerr clears the static
	        		// getDVRmenu flag. Nothing in this loop sets the flag back to true.
	        		if(sendcmd_to_dvr.getDVRinfo.GetFL_PHOTO_SIZE()!=getdvrinfoerr){
	        			getDVRmenu = false;
	        		}
	        	
	        		if(sendcmdreturnok){	            		
	            		// An extra second passes before the file list text is fetched once the
	            		// flag is seen.
	            		Thread.sleep(1000);
	            		// This field is written from the worker thread.
	            		fileliststrBuffer = sendcmd_to_dvr.getcmdfilelistdate(); 
	            		Intent intent = new Intent();
	    				System.out.println("++++++ intent  to iconlist\n");
	    				// Both branches clear sendcmdreturnok and open IconList in "DVRfile" mode,
	    				// so the file count is computed but does not change what happens.
	    				if(FileInfo.getfilelistnum(fileliststrBuffer)!=0)
	    				{
	    					sendcmdreturnok=false;
	    					// A local intent, declared above, so the buttons' shared intent field is
	    					// not written from this thread.
	    					intent.setClass(MainActivity.this, IconList.class);
	    					intent.putExtra("filetype","DVRfile"); 
	    					startActivity(intent);
	    				}
	    				else
	    				{
	    					sendcmdreturnok=false;
	    					intent.setClass(MainActivity.this, IconList.class);
	    					intent.putExtra("filetype","DVRfile"); 
	    					startActivity(intent);
	    				}
		            	
	            	}
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
        		
        	}
	
			
        }  
    };  
    
    /**
     * The method and the static field share a name, which Java allows because methods and fields
     * are looked up separately.
     */
    public static boolean getDVRmenu(){
    	return getDVRmenu;
    }
    
    /**
     * Returns the shared static instance held by this class.
     */
    public static GetDVRCurMenuInfo  getDVRinfoclass(){
    	return getDVRinfo;
    }
    
    /**
     * Binds songsList through LazyAdapter to the R.id.list view. The item click listener is empty,
     * so taps do nothing.
     */
    public void listAdapter(){
		list=(ListView)findViewById(R.id.list);
        adapter=new LazyAdapter(this, songsList);        
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 
            
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
	}
    
    /**
     * All six setting buttons are reset to their normal icon, then only the one whose pressbut_
     * code is cmd is highlighted. Any other cmd leaves every button normal.
     */
    public void showbuttonview(int cmd){
		Drawable language_normal = getResources().getDrawable(R.drawable.icon_btn_language_normal);
		Drawable language_forcus = getResources().getDrawable(R.drawable.icon_btn_language_focus);
		Drawable linkwifi_normal = getResources().getDrawable(R.drawable.icon_btn_wifiset_normal);
		Drawable linkwifi_forcus = getResources().getDrawable(R.drawable.icon_btn_wifiset_focus);
		Drawable cycrec_normal = getResources().getDrawable(R.drawable.icon_btn_cycrectime_normal);
		Drawable cycrec_forcus = getResources().getDrawable(R.drawable.icon_btn_cycrectime_focus);		
		Drawable otherset_normal = getResources().getDrawable(R.drawable.icon_btn_otherseting_normal);
		Drawable otherset_forcus = getResources().getDrawable(R.drawable.icon_btn_otherseting_focus);
		Drawable videosize_normal = getResources().getDrawable(R.drawable.icon_btn_moviesize_normal);
		Drawable videosize_forcus = getResources().getDrawable(R.drawable.icon_btn_moviesize_focus);		
		Drawable timeset_normal = getResources().getDrawable(R.drawable.icon_btn_timeset_normal);
		Drawable timeset_forcus = getResources().getDrawable(R.drawable.icon_btn_timeset_focus);
		
		// setCompoundDrawables draws each drawable at its bounds. Without these setBounds calls
		// the icons would have zero size and not show.
		language_normal.setBounds(0, 0, language_normal.getMinimumWidth(), language_normal.getMinimumHeight());
		language_forcus.setBounds(0, 0, language_forcus.getMinimumWidth(), language_forcus.getMinimumHeight());
		linkwifi_normal.setBounds(0, 0, linkwifi_normal.getMinimumWidth(), linkwifi_normal.getMinimumHeight());
		linkwifi_forcus.setBounds(0, 0, linkwifi_forcus.getMinimumWidth(), linkwifi_forcus.getMinimumHeight());
		cycrec_normal.setBounds(0, 0, cycrec_normal.getMinimumWidth(), cycrec_normal.getMinimumHeight());
		cycrec_forcus.setBounds(0, 0, cycrec_forcus.getMinimumWidth(), cycrec_forcus.getMinimumHeight());
		otherset_normal.setBounds(0, 0, otherset_normal.getMinimumWidth(), otherset_normal.getMinimumHeight());
		otherset_forcus.setBounds(0, 0, otherset_forcus.getMinimumWidth(), otherset_forcus.getMinimumHeight());
		videosize_normal.setBounds(0, 0, videosize_normal.getMinimumWidth(), videosize_normal.getMinimumHeight());
		videosize_forcus.setBounds(0, 0, videosize_forcus.getMinimumWidth(), videosize_forcus.getMinimumHeight());
		timeset_normal.setBounds(0, 0, timeset_normal.getMinimumWidth(), timeset_normal.getMinimumHeight());
		timeset_forcus.setBounds(0, 0, timeset_forcus.getMinimumWidth(), timeset_forcus.getMinimumHeight());
		
	
		// Every button is reset to its normal icon first, so the previous highlight is cleared
		// before the new one is set.
		btnlanguage.setCompoundDrawables(null, language_normal, null, null);
		btnlinkset.setCompoundDrawables(null, linkwifi_normal, null, null);
		btncycrec.setCompoundDrawables(null, cycrec_normal, null, null);
		btnother.setCompoundDrawables(null, otherset_normal, null, null);
		btnvideosize.setCompoundDrawables(null, videosize_normal, null, null);
		btntimeset.setCompoundDrawables(null, timeset_normal, null, null);
		switch(cmd)
		{
		case pressbut_language:
			btnlanguage.setCompoundDrawables(null, language_forcus, null, null);
			break;
		case pressbut_wifi:
			btnlinkset.setCompoundDrawables(null, linkwifi_forcus, null, null);
			break;	
		case pressbut_time:
			btntimeset.setCompoundDrawables(null, timeset_forcus, null, null);
			break;
		case pressbut_moviesizw:
			btnvideosize.setCompoundDrawables(null, videosize_forcus, null, null);
			break;
		case pressbut_cycrec:
			btncycrec.setCompoundDrawables(null, cycrec_forcus, null, null);
			break;
		case pressbut_other:
			btnother.setCompoundDrawables(null, otherset_forcus, null, null);
			break;
		}	
	}
    
    /**
     * Tab codes are 1 for the DVR file list, 2 for live view and 3 for phone files. All three
     * backgrounds are reset first, so any other code leaves every tab normal.
     */
    public void showmodebuttonview(int cmd){
    	findViewById(R.id.button_download_filelst_main).setBackgroundResource(R.drawable.tab_icon_sdfolder_normal);
    	findViewById(R.id.button_viewrtsp_main).setBackgroundResource(R.drawable.tab_icon_video_normal);
    	findViewById(R.id.button_downloaded_file_main).setBackgroundResource(R.drawable.tab_icon_phonefolder_normal);
    	
    	switch(cmd)
    	{
    	case 1:
    		findViewById(R.id.button_download_filelst_main).setBackgroundResource(R.drawable.tab_icon_sdfolder_focus);
    		break;
    	case 2:
    		findViewById(R.id.button_viewrtsp_main).setBackgroundResource(R.drawable.tab_icon_video_focus);
    		break;
    	case 3:
    		findViewById(R.id.button_downloaded_file_main).setBackgroundResource(R.drawable.tab_icon_phonefolder_focus);
    		break;

    	
    	}
    	
    }
    
    /**
     * Shows buf as a long toast on this activity.
     */
    public void showtoast(String buf){
    	Toast.makeText(MainActivity.this,buf,Toast.LENGTH_LONG).show();
    }
    
    /**
     * Returns true only when there is an active network that reports itself available. It also
     * stores the ConnectivityManager in the manager field, which isNetworkAvailable needs.
     */
    public boolean checkNetworkState()  {  
        boolean flag = false;  
          
        //得到网络连接信息  
        manager = (ConnectivityManager)this.getSystemService (Context.CONNECTIVITY_SERVICE);  
        //去进行判断网络是否连接  
        if (manager.getActiveNetworkInfo() != null) {
        	flag = manager.getActiveNetworkInfo().isAvailable();
        }  
          
        if (flag) {  
            // Called only after manager has been set just above. isNetworkAvailable reads that
            // field and must not run before checkNetworkState.
            isNetworkAvailable();    
        }  
          
        return flag;  
    }  
      
    /** 
     * 判断WIFI网络是否可用 
     */  
    public void isNetworkAvailable() {  
        // Only the Wi-Fi network's state is checked, not whether it is the active network.
        // CONNECTED or CONNECTING shows a toast; any other state does nothing.
        NetworkInfo.State wifi= manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI  ).getState();  
        if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING){  
        //information wifi is open  
            Toast.makeText(MainActivity.this,"wifi is open! wifi" ,Toast.LENGTH_SHORT).show();
        }  
    }
    
    /**
     * Each string must be stored in sendcmd_to_dvr before its command byte is sent, so the date
     * goes before setDate and the time before setTime. The time uses the 24-hour HH:mm:ss
     * pattern, for example "08:05:09".
     */
    public void SettimeTodvr(){
		SimpleDateFormat formatterdate = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formattertime = new SimpleDateFormat("HH:mm:ss");
		// One Date feeds both formatters, so the date and time strings describe the same instant.
		// Using two clock reads near midnight could pair one day's date with the next day's time.
		Date curDate = new Date(System.currentTimeMillis());
		sendcmd_to_dvr.SetDvrdate(formatterdate.format(curDate));// 设置日期到sendcmd_to_dvr
		mainapp_sendcmd.SendCmd1(sendcmd_to_dvr.setDate);		//设置日期
		sendcmd_to_dvr.SetDvrtime(formattertime.format(curDate));// 设置时间到sendcmd_to_dvr
		mainapp_sendcmd.SendCmd1(sendcmd_to_dvr.setTime);		//设置时间		
    
    }
    
	
    /**
     * Binds UDP port 3333, waits for a single datagram, prints it as text and ends. A datagram
     * longer than the 1024-byte buffer is cut to 1024 bytes. Any error, such as a failed bind, is
     * only printed.
     */
    class ServerThread extends Thread{
	    public void run(){
			try {
				
				DatagramSocket socket = new DatagramSocket(3333);
				byte[] data = new byte[1024];
				DatagramPacket packet = new DatagramPacket(data, data.length);
				socket.receive(packet);
				// Offset and length limit decoding to the bytes actually received. The text is
				// decoded with the platform default charset.
				String result = new String(packet.getData(),packet.getOffset(),packet.getLength());
				System.out.println("result--->"+result);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
   
}
