/*
 * Lists either the files the DVR reports or the files in the DAZAvideo folder on the SD path,
 * chosen by the "filetype" intent extra, and offers actions for each file in dialogs. onCreate
 * builds the mData rows once. DVR rows come from the DVR's file-list buffer, whose entries are
 * 1-based; phone rows come from the parallel mListTitle/mListStr arrays that getFileDir fills.
 * onCreate also sets up one click listener, which branches on the static Isdownloadfile flag set
 * while the list was built. DVR rows lead to download or remote delete, and phone rows lead to
 * play, share or local delete. Every delete ends in reload, which restarts the activity with the
 * same intent so the list is rebuilt.
 */
package com.example.appsetting;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.rtstvlc.BitmapUtils;
import com.example.rtstvlc.MediaPlayerActivity;
import com.example.rtstvlc.R;
import com.example.rtstvlc.SmartDownloadActivity;
import com.example.rtstvlc.jpgviewActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IconList extends ListActivity  {
	/**
	 * Set true each time a list is built and cleared once a DVR list arrives; within this class it
	 * is only written, never read.
	 */
	public static boolean IsneedToWaitGetfilelist = false;
	/**
	 * This and downloadedfilenum are only reset to zero in onCreate; nothing else in this class
	 * touches them.
	 */
	public static int WaitGetfilelistcnt = 0;
	public static int downloadedfilenum = 0;
	/**
	 * Parallel arrays: index i holds a phone file's name and its full path. The one-entry default
	 * produces a single empty-state row, and getFileDir replaces both arrays together.
	 */
	public String[] mListTitle = { "no file" };
	public String[] mListStr = { "no file" } ;
	String downloadfilepath;
	public String filePath ;
	ListView mListView = null;
	/**
	 * Sends commands to the DVR; the file-list buffer and the delete path go through static
	 * methods of the same class.
	 */
	final sendcmd_to_dvr  iconlist_sendcmd = new sendcmd_to_dvr();
	/**
	 * Row maps keyed by image, title and text, matching the adapter's from-keys.
	 */
	ArrayList<Map<String,Object>> mData = new ArrayList<Map<String,Object>>();
	/**
	 * Static switch read by the click listener: true sends clicks to DVR actions, false to
	 * phone-file actions. A filetype that matches neither branch leaves the previous value in
	 * place.
	 */
	public static boolean Isdownloadfile = true;
	/**
	 * Row count; for DVR lists it is also the highest 1-based entry index read from the buffer.
	 */
	int lengh  = 0;
	private Handler getfilelistHandle;
	private String buffer_filetype;
	/**
	 * DVR file-list text kept for the click listener, which re-reads entry position+1 from it.
	 */
	StringBuffer fileliststrBuffer = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		buffer_filetype = getIntent().getStringExtra("filetype");
		IsneedToWaitGetfilelist = true;
		WaitGetfilelistcnt = 0;
		downloadedfilenum = 0;
		System.out.println("------ "+ "  IconList " + " \n");
		mListView = getListView();
		SimpleAdapter adapter = 
				new SimpleAdapter(IconList.this,mData,R.layout.iconlist,
				new String[]{ "image","title", "text" },
				new int[]{ R.id.image,R.id.title,R.id.text} );
		// The adapter holds a reference to mData itself, so rows added further down still show up.
		mListView.setAdapter(adapter);
		// 让ImageView直接显示Drawable数据
		adapter.setViewBinder(new SimpleAdapter.ViewBinder()
					{
					@Override
					public boolean setViewValue(View view, Object data,
							String textRepresentation) {
						// Only Drawable data is bound here. The rows store a resource id (an
						// Integer), so this returns false and SimpleAdapter's default binding
						// displays it.
						boolean result = false;	
						if((view instanceof ImageView) && (data instanceof Drawable) )
						{		
							ImageView iv = (ImageView) view;
							iv.setImageDrawable((Drawable) data);
							result = true;
						}		
			
						return result;
					}
				}
		);
		
/** 判断图标列表的类型，下载图库列表，还是电话图库列表 **/

	if("DVRfile".equals(buffer_filetype)){
			// Asks the DVR for its file list, then blocks the UI thread for 500 ms before the
			// buffer is read below.
			iconlist_sendcmd.SendCmd1(sendcmd_to_dvr.Getfilelist_from_DVR);
			try {
				Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					}
			}
	if("DVRfile".equals(buffer_filetype)){
		    Isdownloadfile = true;
		    fileliststrBuffer = sendcmd_to_dvr.getcmdfilelistdate();
		    System.out.println("------ "+ "  IconList " + "11 \n");
		 // No list arrived yet: stop recording and fall through to the placeholder row.
		 if(fileliststrBuffer  == null){
			lengh = 0;
			System.out.println("------ "+ "  FileInfo_list " + " null\n");
		   iconlist_sendcmd.SendCmd1(sendcmd_to_dvr.DVR_StopMovieRecord);
		 }
		 else{
			 IsneedToWaitGetfilelist = false;
			 lengh = FileInfo.getfilelistnum(fileliststrBuffer);
			 System.out.println("------ "+ "  IconList " + " file num =" +lengh +"\n");
		 }
		// Empty or missing list: shows the placeholder rows from mListTitle and mListStr instead.
		if(lengh == 0){
			lengh = mListTitle.length;
			for(int i = 0; i < lengh; i++){
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("image",R.drawable.jay);
			map.put("title",mListTitle[i]);
			map.put("text",mListStr[i]);
			mData.add(map);
		               }
			}
	  else {
		// Buffer entries are 1-based, so i runs from 1 to lengh. A "NULL" name ends the loop
		// early, leaving fewer rows than lengh.
		for(int i = 1; i <lengh+1; i++){
			Map<String,Object> map = new HashMap<String,Object>();
			String FileName = FileInfo.getfilelistname(fileliststrBuffer,i);
			if("NULL".equals(FileName)){
				break;
			}
			String filelasttime = FileInfo.getfilelistfilelasttime(fileliststrBuffer,i);
			String filesize = FileInfo.getfilelistfilesize(fileliststrBuffer,i);
			// Size text is whole MB, a dot, then the tenths of a MB, truncated. For example,
			// 1572864 bytes gives "1.5 M". Integer.valueOf throws if filesize is not a decimal
			// integer.
			String FilePath = filelasttime + " "+String.valueOf(Integer.valueOf(filesize)/1024/1024)+"."+String.valueOf((Integer.valueOf(filesize)%(1024*1024)*10/(1024*1024)))+" M";
			map.put("image",R.drawable.jay);
			map.put("title",FileName);
			map.put("text",FilePath);
			mData.add(map);
		   }
		}
	} 
	else if ("phonefile".equals(buffer_filetype)){
		Isdownloadfile = false;
		// Phone branch. A missing folder is created and only a toast is shown, so no rows are
		// added.
		File destDir = new File(BitmapUtils.getSDPath()+ "/DAZAvideo/");	
		if(!destDir.exists()){
			destDir.mkdirs();
			Toast.makeText(this, "无文件", Toast.LENGTH_LONG).show();
            }
		else{		   
			filePath = BitmapUtils.getSDPath()+ "/DAZAvideo/";
			this.getFileDir(filePath);
					
		// Rows come from the arrays getFileDir just filled; if listFiles returned null, they still
		// hold the single placeholder.
		lengh = mListTitle.length;
		for(int i = 0; i < lengh; i++){
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("image",R.drawable.jay);
			map.put("title",mListTitle[i]);
			map.put("text",mListStr[i]);
			mData.add(map);
		               }
			
               }
	    }			
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	    public void onItemClick(AdapterView<?> adapterView, View view,int position, long id){
	    // A DVR row maps to buffer entry position+1, matching the 1-based build loop; a phone row
	    // indexes the arrays directly.
	    if(Isdownloadfile){
	        downloadfilepath = FileInfo.getfilelistpath(fileliststrBuffer,position+1);
	        String downloadfilename = FileInfo.getfilelistname(fileliststrBuffer,position+1);
	        ShowClickAlarm(downloadfilepath ,downloadfilename,position+1);   
	       }
	    else{
	    	ShowClickPhoneFileAlarm(mListStr[position],mListTitle[position],position+1);
	    	}
		    }	
         });
	super.onCreate(savedInstanceState);
		 }
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back finishes the activity and consumes the key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			IconList.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Resolves a bare file name inside the DAZAvideo folder. Returns null when the canonical path
	 * falls outside it, e.g. "../x.mp4", or when canonicalisation throws. Every delete and
	 * existence check in this class goes through here.
	 */
	private File getVideoFile(String fileName){
		File baseDir = new File(BitmapUtils.getSDPath()+ "/DAZAvideo/");
		File file = new File(baseDir, fileName);
		try {
			// The trailing separator stops a sibling folder such as DAZAvideo2 from passing the
			// prefix test.
			String basePath = baseDir.getCanonicalPath() + File.separator;
			if(file.getCanonicalPath().startsWith(basePath)){
				return file;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
  /**
   * Replaces both arrays with one entry per directory member, files and subfolders alike.
   * listFiles returns null when the path is not a readable directory, and the arrays are then left
   * as they were. An empty folder yields zero-length arrays and therefore no rows.
   */
  public void getFileDir(String filePath){
	  try{
	  	  File f = new File(filePath);
	  	  File[] files = f.listFiles();
	  	  if(files != null){
	  	  int count = files.length;
	  	  mListTitle = new String[count];
	  	  mListStr = new String[count];
	  	  for(int i = 0; i < count; i++){
	  		File file = files[i];				
		  	mListTitle[i] = file.getName();
		  	mListStr[i] = file.getPath();
		  	 System.out.println("------ "+ "  file name:"+mListTitle[i]+"  file path:"+mListStr[i] + "\n");
		  	}	  	 
	  	 }
	  }
	  catch (Exception ex) {
		  ex.printStackTrace();
	    }
  }
 /**
 *  提示文件已下载，可选择删除后重新下载
 **/
 public  void ShowAlarmFileIsDownloaded(final String downloadfilename){
   // Shown when the chosen DVR file already exists locally. Redownload deletes the local copy and
   // starts SmartDownloadActivity for the same file; the other button only closes the dialog.
   AlertDialog IsDownloadedDialog = new AlertDialog.Builder(IconList.this) 
		
	 		.setTitle(getResources().getText(R.string.app_name)) 
	 		.setMessage(downloadfilename+"  "+getResources().getText(R.string.downloaded))
	 		.setPositiveButton(getResources().getText(R.string.redownload),new DialogInterface.OnClickListener() 
	 			{ 
	 				// 重新下载，删除之前的文件
	 				public void onClick(DialogInterface dialog, int which)   
	 			     {   
	 					File imgfile= getVideoFile(downloadfilename);
	 					if(imgfile == null){
	 						return;
	 					}
	 					imgfile.delete();
	 					Intent intent =  new Intent();
	 					// downloadfilepath here is the field set by the last list click, which is
	 					// the DVR path of the same entry.
	 					intent.putExtra("filepath",downloadfilepath);			
					    intent.putExtra("filename",downloadfilename);		
					    intent.setClass(IconList.this,SmartDownloadActivity.class);
					    startActivity(intent);
	 	             }   
	 			} 
	 		) 
	 		.setNegativeButton(getResources().getText(R.string.settingno), 
	 				new DialogInterface.OnClickListener() { 
	 					public void onClick(DialogInterface dialog, int which) 
	 					{	
	 					} 
	 				} 
	 		)
	 		 .create();
 IsDownloadedDialog.setCanceledOnTouchOutside(false);
 IsDownloadedDialog.show();
 }
 /**
  * Dialog for a local file offering play, share or delete; downloadedfilepath is the full path and
  * downloadfilename the bare name.
  */
 public  void ShowClickPhoneFileAlarm(final String downloadedfilepath,final String downloadfilename,final int position){
				  
  final AlertDialog alertDialog = new AlertDialog.Builder(IconList.this) 	  
			 		.setTitle(getResources().getText(R.string.app_name)) 
			 		.setMessage(downloadedfilepath)					
			 		.setPositiveButton(getResources().getText(R.string.play_video),new DialogInterface.OnClickListener() 
					 					{ 
			 							public void onClick(DialogInterface dialog, int which) { 
			 			                  Intent intent =  new Intent();
			 			                  // Picks the viewer from the last three characters of the
			 			                  // name, matching only JPG or jpg. For example, "a.JPG"
			 			                  // opens jpgviewActivity, while "a.Jpg" goes to
			 			                  // MediaPlayerActivity.
			 			                  String imgfile = downloadfilename.substring(downloadfilename.length()-3);
			 			                  if("JPG".equals(imgfile)|| "jpg".equals(imgfile))
			 			                  {
			 			                	intent.putExtra("filepath",downloadedfilepath);
			 		 			        intent.setClass(IconList.this,jpgviewActivity.class);
			 		 			        startActivity(intent);
			 			                  }
			 			                  else{			 			   
										    intent.putExtra("filepath",downloadedfilepath);		
										    intent.setClass(IconList.this,MediaPlayerActivity.class);
										    startActivity(intent);				    
			 			                     }

			 						   } 
								 	  } 
							   	) 
			 		
			 		.setNegativeButton(getResources().getText(R.string.share), 
									 		new DialogInterface.OnClickListener() { 
									 		public void onClick(DialogInterface dialog, int which) 
									 		{
									 		    Intent myintent = new Intent(Intent.ACTION_SEND);
									 		    myintent.setType(downloadfilename.toLowerCase().endsWith(".jpg") ? "image/*" : "video/*");
									 		    myintent.putExtra(Intent.EXTRA_TEXT,getResources().getText(R.string.share_msg).toString()+downloadfilename);
									 		    myintent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(downloadedfilepath)));
									 		    myintent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									 		    startActivity(Intent.createChooser(myintent,getResources().getText(R.string.share).toString()));
									 		}
							 		}
			 		   		)
	 	    .setNeutralButton(getResources().getText(R.string.delete),new DialogInterface.OnClickListener()
						 	{
							public void onClick(DialogInterface dialog, int which)   
							     {   
								 // Deletes only when the name resolves inside the folder, then
								 // rebuilds the list either way.
								 File imgfile= getVideoFile(downloadfilename);
								 if(imgfile != null){
								 imgfile.delete();
								 }
								 reload();
								}       
						 	}
						) 
			.create();
	 		
   alertDialog.setCanceledOnTouchOutside(false);  
   alertDialog.show();
		
 }
 
 /**
  * Dialog for a DVR entry offering download (or the redownload prompt), cancel, or delete on the
  * DVR.
  */
 public  void ShowClickAlarm(final String downloadfilepath,final String downloadfilename,final int position){
		 
		 AlertDialog alertDialog = new AlertDialog.Builder(IconList.this) 
		 			
			 		.setTitle(getResources().getText(R.string.app_name)) 
			 		.setMessage(downloadfilename)
			 		
			 		.setPositiveButton(getResources().getText(R.string.button),
									 	new DialogInterface.OnClickListener() { 
						 				// 已下载过则提示，否则开始下载
						 				public void onClick(DialogInterface dialog, int which)   
						 			     {   
						 					// A local copy with this name means the file was
						 					// already fetched; a name that resolves outside the
						 					// folder does nothing.
						 					File imgfile= getVideoFile(downloadfilename);
						 					if(imgfile == null){
						 						return;
						 					}
						 					if(imgfile.exists()){
						 					ShowAlarmFileIsDownloaded(downloadfilename);
						 					}
						 					else{
											    Intent intent =  new Intent();
												intent.putExtra("filepath",downloadfilepath);
												intent.putExtra("filename",downloadfilename);		
											    intent.setClass(IconList.this,SmartDownloadActivity.class);
											    startActivity(intent);
						 					}
						 	             }   
						 			} 
			 				)  
				 	.setNegativeButton(getResources().getText(R.string.settingno), 
				 		                new DialogInterface.OnClickListener() { 
				 		                public void onClick(DialogInterface dialog, int which) 
				 		                {	
				 		                 } 		 		 
				                     } 
				 		           )
			 		.setNeutralButton(getResources().getText(R.string.delete),
			 				            new DialogInterface.OnClickListener()
								 	{
									public void onClick(DialogInterface dialog, int which)   
									     {  												
									     // The path has to be stored before the delete is sent,
									     // since the command carries no path itself.
									     sendcmd_to_dvr.SetDelFilePath(downloadfilepath);
									     iconlist_sendcmd.SendCmd1(sendcmd_to_dvr.DvrDelFileNameByPath);	
									     reload();
										}       
								 	}
								) 
					.create();
			 		
			   alertDialog.setCanceledOnTouchOutside(false);
			   alertDialog.show();
				
		 }
    /**
     * Restarts this activity with its own intent, so the filetype extra is kept and onCreate
     * rebuilds the list. Calling overridePendingTransition(0, 0) around finish, together with
     * FLAG_ACTIVITY_NO_ANIMATION, suppresses the close and open animations.
     */
    public void reload() { 
    	Intent intent = getIntent(); 
    	overridePendingTransition(0, 0); 
    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
    	finish(); 
    	overridePendingTransition(0, 0); 
    	startActivity(intent); 
    } 
}
