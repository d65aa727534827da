/*
 * Downloads one file from an HTTP server into a folder on external storage while showing its
 * progress. onCreate builds the URL from the intent extras and calls download, which starts
 * downloadTask. That thread hands byte ranges to FileDownloadThread workers and polls them every
 * 10 ms. Each poll writes the shared fields downloadedSize and fileSize and posts message 0 to
 * handler, which updates the text and progress bar on the UI thread; message 1 reports failure.
 * onDestroy sets destroyed so that both the poll loop and handler stop.
 */
package com.example.rtstvlc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.videolan.libvlc.EventHandler;

public class SmartDownloadActivity  extends Activity{
	/**
	 * Static, so each onCreate overwrites it and the value outlives the activity; the task reads
	 * the full URL from here.
	 */
	public static String TESTURL = "NULL";
	private TextView downloadurl;
	private EditText downloadnum;
	
	private  ProgressBar downloadProgressBar;
	private Button downloadbutton;
	
	private TextView downloadinfo;
	private long downloadtime;
	
	/**
	 * Both sizes are in bytes, written by the download thread and read by handler on the main
	 * thread.
	 */
	private  int downloadedSize = 0; 
	private  int fileSize = 0; 
	String getfilename;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dewnload_dvrfile);
        Intent intent=getIntent();
        String getfilepath=intent.getStringExtra("filepath");
        this.getfilename=intent.getStringExtra("filename");
        
        // Drops the first three characters and turns backslashes into slashes so the rest can form
        // a URL path; a missing "filepath" extra makes substring throw here.
        String s1= getfilepath.substring(3);
        System.out.println(s1);
        getfilepath=s1.replace('\\', '/');
        System.out.println("------   download file path  ok :"+ getfilepath+"\n");
        TESTURL = "http://192.168.1.254/"+getfilepath;
        downloadurl = (TextView) findViewById(R.id.downloadurl);
        downloadurl.setText(TESTURL);
        
        /*
         * downloadinfo:		  show ui download
		   downloadbutton:		  download button control
		   downloadProgressBar:   progressbar control
		   
         */
        downloadinfo = (TextView) findViewById(R.id.downloadinfo);
        downloadbutton = (Button) findViewById(R.id.downloadbutton);
        downloadProgressBar = (ProgressBar)findViewById(R.id.downloadProgressBar);
        downloadProgressBar.setVisibility(View.VISIBLE);
		downloadProgressBar.setMax(100);
		downloadProgressBar.setProgress(0);
        download();  
        downloadtime=SystemClock.currentThreadTimeMillis();
		downloadbutton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
			} 
        });
		
	}
	
	private void download()
	{
		// Creates the folder and any missing parents before the task opens a file inside it.
		String dowloadDir =BitmapUtils.getSDPath()+ "/DAZAvideo/";
		File filepath = new File(dowloadDir);
		if(!filepath.exists())
		{
			filepath.mkdirs();
		}
		// The button becomes clickable again only in handler, either on success or on message 1.
		downloadbutton.setClickable(false);
		downloadProgressBar.setProgress(0);
		// Requests one part, so the whole file goes to a single worker.
		new downloadTask(TESTURL, 1, dowloadDir+getfilename).start();
	}
	/**
	 * 请求网络上文件 支持多线程
	 */
	public class downloadTask extends Thread
	{ 
		String urlStr;
		String fileName; 
		private int threadNum = 5;
		String  threadNo;
		public downloadTask(String urlStr, int threadNum, String fileName) 
		{
			this.urlStr = urlStr;
			this.threadNum = threadNum;
			this.fileName = fileName;
		}
		public void run()
		{
			try
			{
			    URL url = new URL(urlStr);
			    URLConnection conn = url.openConnection();
			    InputStream in = conn.getInputStream();
				// Takes the length from the response header. With threadNum 1 and 1000 bytes,
				// blockSize is 1000 and the remainder is 0, so one worker gets bytes 0 to 999.
				fileSize = conn.getContentLength();
				Log.i("bb", "======================fileSize:"+fileSize);
				int blockSize = fileSize/threadNum;
				int downloadSizeMore = (fileSize%threadNum);//计算剩余数
				File file = new File(fileName);
				
				if(downloadSizeMore>0){
					threadNum++;
				}
				FileDownloadThread[] fds = new  FileDownloadThread[threadNum]; 
				int i=0;
				for(;i<threadNum;i++){ 
					Log.i("bb", "======================i:"+i);
					FileDownloadThread fdt = new FileDownloadThread(url, file,  i*blockSize, (i+1)*blockSize-1); 
					fdt.setName("Thread"+i); 
					fdt.start(); 
					fds[i]=fdt; 
				} 
				finished=false;
				while(!finished && !destroyed){
					// The sum restarts from the remainder on each pass and then adds what every
					// worker reports, so counts never pile up across passes.
					downloadedSize = downloadSizeMore;   
					finished = true; 
					for(i=0;i<fds.length;i++){ 
						downloadedSize += fds[i].getDownloadSize(); 
						if(!fds[i].isFinished()){
							finished = false; 
						}
					} 
					// Message 0 asks handler for a progress update, which runs on the main thread,
					// so the views are touched only there.
					handler.sendEmptyMessage(0);
					this.sleep(10);
					}
					in.close();
					// A part that ended short, e.g. on a server error, leaves the download incomplete.
					if(downloadedSize<fileSize) handler.sendEmptyMessage(1);
				} catch (Exception e) 
				{
					e.printStackTrace();
					// The download could not start: the handler tells the user.
					handler.sendEmptyMessage(1);
				}
		}
	}
	
	boolean finished;
	/** Set in onDestroy: the polling loop ends and the handler no longer touches the screen. */
	volatile boolean destroyed;
	/** The success dialog, shown once. */
	Dialog mdialog;
	
	Handler handler = new Handler(){ 
		public void handleMessage(Message msg) { 
			if(destroyed) return;
			if(msg.what==1)
			{
				downloadinfo.setText(getResources().getText(R.string.error));
				downloadbutton.setClickable(true);
				return;
			}
			// For example, 512000 of 1024000 bytes gives 50.0, so the bar shows 50 and the text
			// shows 500 KB.
			int percent = Double.valueOf(downloadedSize*1.0/fileSize*100).intValue();
			if(percent==100)
			{
				// Later messages at 100 find the dialog already shown.
				if(mdialog!=null) return;
				
				downloadbutton.setClickable(true);//设置可点击
				downloadinfo.setText(getResources().getText(R.string.success));
				mdialog = new
				 AlertDialog.Builder(SmartDownloadActivity.this)   
				 .setTitle(getResources().getText(R.string.app_name))   
				 .setMessage(BitmapUtils.getSDPath()+ "/DAZAvideo/")   
				 .setNegativeButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener()      
				 {   
					 @Override   
					 public void onClick(DialogInterface dialog, int which)   
					 {   
						 dialog.dismiss(); 
						 finish();
					 }   
				 })   
				 .create();
				mdialog.show();
			} 
			else
			{
				downloadinfo.setText(downloadedSize/1024+" KB");
			}
			downloadProgressBar.setProgress(percent); 
		} 
	}; 
	@Override
    protected void onDestroy() 
    { 
    	// Removes this handler from the libvlc EventHandler instance before the activity goes
    	// away.
    	EventHandler.getInstance().removeHandler(handler); 
    	// The polling loop sets finished again on each pass; destroyed ends it on its next pass.
    	finished=true;
    	destroyed=true;
    	super.onDestroy();
    }

}
