/*
 * Turns WiFi on, waits for it on a background poll, then lets the user step through scanned
 * networks and join one. onCreate starts a HandlerThread whose looper runs runnable_mtg every 200
 * ms. Once wifiadmin reports the enabled state, the poll scans, keeps the results in list, hides
 * the warning view and sets WifiopenOK. The two buttons read that shared state on the UI thread:
 * one cycles the shown SSID through list using the index i, and the other builds a WPA-PSK
 * configuration for the selected network, adds it through mWifiAdmin and checks connectivity.
 */
package com.example.appsetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rtstvlc.R;

import java.util.List;

public class link_wifi_setting extends Activity 
{
	 public  Button titlegray_return_linkwifi;
	 public  TextView title_name_linkwifi;
	 private Handler handler_mtg; 
	 /**
	  * Static, so each new instance's onCreate replaces it.
	  */
	 public static wifiadmin mWifiAdmin;  
	 /**
	  * Written by the poll thread and read by the button handler; it is null until a scan result
	  * is first stored.
	  */
	 private List<ScanResult> list;   
	 private ScanResult mScanResult;
	 private Button gengxin,chonglian;


	 private View link_warning;
	 
	 
	 WifiConfiguration configuration;
	 
	 ConnectivityManager manager;
	 /**
	  * Static flag, set true when a join is attempted and cleared when a WiFi connection is seen.
	  */
	 public static boolean isneedtocheackwifi=false;
	 
	 /**
	  * These values match the WifiManager state codes; only WIFI_STATE_ENABLED is compared here.
	  */
	 public  int WIFI_STATE_DISABLED=1;
	 public  int WIFI_STATE_DISABLING=0;
	 public  int WIFI_STATE_ENABLED=3;
	 public  int WIFI_STATE_ENABLING=2;
	 
	 NetworkInfo.State wifi;
	 /**
	  * Written on the poll thread and read on the UI thread; volatile makes the write visible
	  * across them. Once it is true, the poll does no more work.
	  */
	 private volatile boolean WifiopenOK=false;
	 
	 
	 private  StringBuffer sb=new StringBuffer(); 
	 /**
	  * Index into list of the network shown and joined; starts at 0.
	  */
	 private  int i = 0;
	 private  TextView myTextViewWIFISSID = null;
	
	 @Override   
	 public void onCreate(Bundle savedInstanceState) 
	 {
		 setTheme( R.style.CustomTheme );
		 super.onCreate(savedInstanceState);
	     this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	     setContentView(R.layout.linkwifi_set);
	     getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_gray); //窗口标题.xml
	     
	     getIntent();    	    
	     // The poll sleeps while it waits for the scan, so it runs on its own thread, not the
	     // main one.
	     HandlerThread pollthread = new HandlerThread("link wifi poll");
	     pollthread.start();
	     // The handler is bound to the poll thread's looper, so runnable_mtg runs there and not on
	     // the main thread.
	     handler_mtg=new Handler(pollthread.getLooper());
	     //启动定时器,循环检测wifi状态  
	     handler_mtg.postDelayed(runnable_mtg, 200);
	     
		 System.out.println("------   link wifi  creat   ----------\r\n" );
		 
         link_warning=findViewById(R.id.link_warlayout);

         
         title_name_linkwifi=(TextView)findViewById(R.id.title_gray_txt);//标题
         title_name_linkwifi.setText(getResources().getText(R.string.string_app_set_linkwifi));
         titlegray_return_linkwifi=(Button)findViewById(R.id.titlegray_btn_return);
         
         titlegray_return_linkwifi.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) 
  			{
  				KeyEvent event=new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
  				onKeyDown(KeyEvent.KEYCODE_BACK,event);
  			}
  		});
         
         myTextViewWIFISSID=(TextView)findViewById(R.id.wifi_ssid_value);
         WifiopenOK=false;

         mWifiAdmin = new wifiadmin(link_wifi_setting.this);
 	    
         //初始化界面各个控件属性    	
         init(); 
         
	 }
	 
	 
	 /**
	  * Finds both buttons, gives each a new MyListener and asks wifiadmin to open WiFi. onCreate
	  * calls it, and so does the poll once WiFi is on, so the second call replaces the listeners
	  * and repeats the open request.
	  */
	 public void init()
	 {
		 System.out.println("------   init ----------\r\n");
      	 
		 //获取界面的按钮控件
	     gengxin=(Button)findViewById(R.id.btngengxin);	
	     chonglian=(Button)findViewById(R.id.btnchonglian);
		 
	     gengxin.setOnClickListener( new MyListener());	
	     chonglian.setOnClickListener( new MyListener());	
	     
	     System.out.println("------     open wifi ----------\r\n");
	     //打开wifi
	     wifiadmin.openWifi();
		 
	 }
	 
	 Runnable runnable_mtg= new Runnable() 
	 {  
         public void run() 
         {  
        	try
        	{
                // The next tick is queued before any work. Polling therefore goes on even if this
                // pass throws, and once WifiopenOK is true each tick only reschedules itself until
                // the looper is quit.
                handler_mtg.postDelayed(this, 200);
                if(WifiopenOK==false)
                {  
                	try
		        	{
		        		// These sleeps run on the poll thread. One successful pass takes about
		        		// 1.3 s: 200 + 200 + 500 + 200 ms.
		        		Thread.sleep(200);
		        	}catch(InterruptedException e)
		        	{
		        		e.printStackTrace();
		        	}
        	 
                	
                	System.out.println("++++++ checkState ++++ " +wifiadmin.checkState()+ "\n");
                	// A pass that reads any state other than 3 does nothing more; the next tick
                	// checks again.
                	if(wifiadmin.checkState()==WIFI_STATE_ENABLED)
                	{ 
                		// Scans twice, with pauses between, and keeps the list from the second
                		// scan.
                		mWifiAdmin.startScan(); 
                	 	try
		        		{
		        			Thread.sleep(200);
		        		}catch(InterruptedException e)
		        		{
		        			e.printStackTrace();
		        		}
		        	 	list = mWifiAdmin.getWifiList();
		        	 	
		        	 	try
		        		{
		        			Thread.sleep(500);
		        		}catch(InterruptedException e)
		        		{
		        			e.printStackTrace();
		        		}
		        	 	init();
		        	 	
		        	 	mWifiAdmin.startScan();
		        	 	
		        	 	 try
			        		{
			        			Thread.sleep(200);
			        		}catch(InterruptedException e)
			        		{
			        			e.printStackTrace();
			        		}
			        	 	list = mWifiAdmin.getWifiList();
			        	 	// View changes have to run on the UI thread, so the hide is posted
			        	 	// there.
			        	 	runOnUiThread(new Runnable() {
			        	 		public void run() {
			        	 			link_warning.setVisibility(View.INVISIBLE);
			        	 		}
			        	 	});
			        	 	// Set last, so the buttons see WifiopenOK as true only after list
			        	 	// holds the second scan's results.
			        	 	WifiopenOK=true;
                	}
                 }
        	 } catch (Exception e) 
             {
        		// Any exception ends only this pass; the next tick is already queued.
        		e.printStackTrace();
             	System.out.println("exception...");
             }
         }  
	 }; 
	 	    
	  
	//得到网络列表 
	 public void getAllNetWorkList() 
	 {   
		// sb starts non-null, so each call begins a fresh buffer. It then gets one entry per scan
		// result: BSSID, SSID, capabilities, frequency and signal level, ending in a blank line.
		if (sb!= null)
		{   
			sb = new StringBuffer();
		}
		mWifiAdmin.startScan();
		list = mWifiAdmin.getWifiList();
		if (list != null)
	 	{
	 		// This loop's i is a local that shadows the field, so it does not move the selected
	 		// network.
	 		for (int i = 0; i < list.size(); i++)
	 		{
	 			//得到扫描结果
	 			mScanResult = list.get(i);
	 			sb = sb.append(mScanResult.BSSID + "  ")
	 			// 得到接入点的BSSID
	 			.append((mScanResult.SSID + "   ")) 
	 			//得到接入点的SSID
	 			.append(mScanResult.capabilities + "   ")
	 			// 得到接入点的加密方式
	 			.append(mScanResult.frequency+"   ")
	 			//得到接入点的频率
	 			.append(mScanResult.level + "\n\n"); 
	 			//得到接入点的信号强度
	 		}
	 	}
	 } 
	
	 
	 public static void setwifineedtocheack(boolean value)
	 {
		 isneedtocheackwifi=value;
	 }
	 public static boolean getwifineedtocheack()
	 {
		 return isneedtocheackwifi;
	 }
	 //重写OnDestroy方法， 当界面destory时调用该函数
	 protected void onDestroy() 
	 {
		 // Quitting the poll thread's looper drops the next tick and ends the thread.
		 handler_mtg.getLooper().quit();
		 super.onDestroy();
	 }
	 
	 /**
	  * Returns true only when an active network exists and reports itself available; only then
	  * does isNetworkAvailable check the WiFi link. The result reflects the moment of the call,
	  * right after the network is added.
	  */
	 public boolean checkNetworkState() 
	 {
		 //定义是否链接状态为false
		 boolean flag = false;
		 //获取网络管理对象
		 manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	 
		 //如果网络对象不为空
		 if (manager.getActiveNetworkInfo() != null) {
			 //获取网络是否可用的信息
			 flag = manager.getActiveNetworkInfo().isAvailable();
		 }
	 
		 //如果网络可用
		 if (flag) {
			 //检测是哪种网络
			 isNetworkAvailable();
		 }
	 
		 //返回网络链接的结果
		 return flag;
	 }
	 /**
	  * Uses the manager set by checkNetworkState, so it must run after that method. Only a
	  * CONNECTED or CONNECTING WiFi state shows the toast and dialog and clears
	  * isneedtocheackwifi.
	  */
	 public void isNetworkAvailable() 
	 {
		 //获取wifi接口的状态
		 NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
	 
		 //如果wifi处于链接状态，显示提示对话框
		 if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) 
		 {
			
			 Toast.makeText(this, "wifi is open! wifi",
			 Toast.LENGTH_SHORT).show();
			
			 isneedtocheackwifi=false;
			 
			 AlertDialog dialog = new AlertDialog.Builder(link_wifi_setting.this)
			 
			 .setTitle(getResources().getText(R.string.string_app_set_linkwifi))
			  .setMessage(getResources().getText(R.string.setok))
			  .setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int which) {
			   }
			  }).create();
			  dialog.setCanceledOnTouchOutside(false);
			  dialog.show();
		 }  
	 }



	 // 延时函数
		private static void delay_ms(int x) {
			try {
				Thread.sleep(x);
			} catch (InterruptedException e) {
			}
		}
		
		/**
		 * Static pass-through to wifiadmin.checkState, returning the same codes the poll compares
		 * against WIFI_STATE_ENABLED.
		 */
		public static int Getwifi_status()
		{
			 return wifiadmin.checkState();
		}
		 
		 
		 
		 
		 
		 /**
		  * One listener class serves both buttons and picks the action by view id.
		  */
		 private class MyListener implements View.OnClickListener{

			 public void onClick(View v) {
		
			  switch(v.getId()){
			  
			  case R.id.btngengxin:
		
				  // Until the poll finishes, list may be unfilled, so the step is refused with a
				  // toast.
				  if(WifiopenOK==true)
				  {
					  
					  // The index cycles through the scan results. It goes back to 0 after the
					  // last one. With 3 results, each press moves it 0→1→2→0. If the list is
					  // empty, size()-1 is -1, so i becomes 0 and no SSID is shown.
					  if(i>=list.size()-1)
					  {
						  i=0;
					  }else
					  {
						  i++;
					  }
				  
					  if(!list.isEmpty())
						  myTextViewWIFISSID.setText(list.get(i).SSID);
				  }
				  else
				  {
					  Toast.makeText(link_wifi_setting.this, 
								getResources().getText(R.string.wifi_start), Toast.LENGTH_SHORT).show();
				  }
		   
				  break;
		  
			  case R.id.btnchonglian:
		
				  // With no scan result there is no network to join.
				  if(WifiopenOK==true && !list.isEmpty())
				  {
					  setwifineedtocheack(true);
					  configuration = new WifiConfiguration();
					  // The SSID is wrapped in double quotes, as WifiConfiguration expects for a
					  // plain-text SSID; i picks the network last shown by the step button.
					  configuration.SSID = "\""+list.get(i).SSID+"\""; 
					  //配置信息   
					  configuration.preSharedKey = "\"12345678\"";
					  //访问接入点的Key
					  configuration.status = WifiConfiguration.Status.ENABLED;   
					  // TKIP and CCMP ciphers, WPA-PSK key management and the RSN protocol make
					  // the configuration match a WPA2 personal network.
					  configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);   
					  configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);   
					  configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);   
					  configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);   
					  configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);   
					  configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);   
				 

					  //调用wifi控制模块中的addNetWork函数
					  mWifiAdmin.addNetWork(configuration); 
					  checkNetworkState();
				  }
			  
				  break;  
			  default:  
				  break; 
			  } 
		 }
	 }

	/**
	 * Back finishes the Activity, which quits the poll in onDestroy; other keys get the default
	 * handling.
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
}
