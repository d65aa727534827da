/*
 * Drives a Wi-Fi camera recorder over HTTP. A byte command code picks one of the fixed request
 * URLs, and a background thread sends a GET, reads the whole reply and cuts values out of its
 * XML-like tags by plain string search. The command name and status from each reply go to
 * GetDVRCurMenuInfo and into a matching static status field, which the static getters then expose
 * to the rest of the app. Date, time and delete path must be stored through their static setters
 * before the command that uses them is sent, because the thread reads them when it builds the URL.
 * Version text, the file list reply and the card value are also kept in static fields, so every
 * instance and thread shares them.
 */
package com.example.appsetting;

import android.widget.Toast;

import com.example.rtstvlc.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Extends MainActivity, so getApplicationContext inside SendCmd1 resolves to the activity this
 * object inherits from. Most state below is static and therefore shared by every instance; only
 * the reply buffers and parsed strings near the end of the field list belong to one instance.
 */
public class sendcmd_to_dvr extends MainActivity {

	/**
	 * Not read by SendCmd1, whose thread declares a local of the same name that hides this field;
	 * the same holds for GetDVRCMDReturninfo below.
	 */
	public boolean isNeedToGetVertionString = false;
	public boolean GetDVRCMDReturninfo = false;
	/**
	 * Command codes passed to SendCmd1 as its byte argument; the switch there maps each code to a
	 * request URL. The codes run from 0 to 50 across these declarations with 14 and 15 left out,
	 * and any code without a case falls to the default branch, which asks for command 8888.
	 */
	static final byte DVRGsensorOff=34,DvrDateStampDisable=32;
	/**
	 * These four codes are public so callers outside the package can pass them to SendCmd1.
	 */
	public static final byte DvrStatusGet=38,DvrModeChangetoMovie=39;
	static final byte DvrModeChangetoPlay=40,DvrModeChangetoPhoto=41;
	static final byte DvrPhotoCapture=42;
	public static final byte DvrCardSpaceGet=43;
	static final byte DvrCurStatusGet=44;
	static final byte DvrMovieRecordStartstatus=45;
	static final byte CycRecord_10min=46;
	static final byte DvrRemoveUser=47;
	static final byte DvrDelFileNameByPath=48;
	public static final byte DvrHeartBeat_3016=49;
	static final byte DVRPhotoSnap_5M=50;
	
	
	/**
	 * Code 0 stops and 1 starts movie recording; codes 2 to 5 pick a cycle length, and code 46
	 * above picks the 10 minute one.
	 */
	static final byte DVR_StopMovieRecord=0,DVR_StartMovieRecord=1,CycRecord_1min=2,CycRecord_2min=3,CycRecord_3min=4,CycRecord_5min=5;
	static final byte DvrPreviewSize_1080P=6;
	static final byte DvrPreviewSize_720P_60fps=7;
	static final byte DvrPreviewSize_720P_30fps=8;
	static final byte DvrPreviewSize_VGA=9;
	/**
	 * APPPhotoCapture and DvrPhotoCapture both send the same CaptureCmd request; the
	 * APPPhotoCapture case also sets the reply flag, which is already true at that point.
	 */
	static final byte APPPhotoCapture=10;
	static final byte Getfilelist_from_DVR=11;
	static final byte DvrMotiondetOFF=12,DvrMotiondetON=13;
	static final byte DVRHDRDisable=28,DVRHDREnable=29,DVRAudioReocrdDisable=30,DVRAudioReocrdEnable=31;
	static final byte US60HZ=22,US50HZ=21,cardformat=23,setOEM_default=24;
	public static final byte DVRGetVertion=25,setDate=26,setTime=27;
	static final byte EDITFILENAME=20;
	static final byte DVRDatastampEnable=33,DVRGsensorLow=35,DVRGsensorMid=36,DVRGsensorHigh=37;
	/**
	 * These four codes share a case in SendCmd1 that sets no URL, so no request is sent for them;
	 * the same goes for EDITFILENAME.
	 */
	static final byte DVRAutoRec_10s=16,DVRAutoRec_20s=17,DVRAutoRec_30s=18,DVRAutoRec_60s=19;
	/**
	 * "1111" serves as an unset marker. SendCmd1 refuses to send setDate, setTime or the
	 * delete-by-path command while the matching field still holds it, and vertion keeps it until a
	 * version reply has been parsed.
	 */
	public static String vertion="1111";
	public static String stringdate="1111";
	public static String stringtime="1111";
	/**
	 * Not read by SendCmd1, which uses a local flag of this name. GetDVRCMDfilelistok is set to
	 * false there when a file list request starts and is read through getcmdfileliststatus.
	 */
	public static boolean IsNeedToGetFileinfo=false;
	public static boolean GetDVRCMDfilelistok=false;
	public static String DelFilePath="1111";
	/**
	 * Holds the status of the last reply naming command 3020; it starts at 0, unlike the fields
	 * next to it.
	 */
	private static int dvr_3020_status;
	/**
	 * 88 marks a status that no reply has filled yet, the same value changeDVRMenudataToInt
	 * returns for text it does not map. Each field is overwritten when a reply's Cmd tag names its
	 * number; for example, a reply naming 2001 writes dvr_2001_status.
	 */
	private static int i=0,dvr_3001_status=88,dvr_2001_status=88,dvr_1001_status=88,dvr_card_status=88;
	/**
	 * Settings statuses start with fixed values rather than 88 and change only when a reply or a
	 * setter writes them.
	 */
	private static int dvr_1002_photosize_status=0,dvr_2016_rectime_status=0,dvr_2002_moviesize_status=0,dvr_2003_cyctime_status=2,dvr_2004_hdr_status=0,dvr_2005_ev_status=6;
	private static int dvr_2006_motiondet_status=0,dvr_2007_audio_status=1,dvr_2008_datastamp_status=1,dvr_2009_maxrecordtime_status=1,dvr_2010_liveviewsize_status=3;
	private static int dvr_2011_gsensorlvl_status=3,dvr_2012_autorec_status=1,dvr_3007_aotopoweroff_status=0,dvr_3008_language_status=0,dvr_3009_tvmode_status=88;
	/**
	 * SendCmd1 sets this to 99 just before sending a heartbeat, and the parsed reply's status
	 * replaces it; if the request or the parse fails, it stays 99.
	 */
	private static int dvr_3016_heartbeat=88;
	/**
	 * Starts as a buffer holding the four letters "null", not as a null reference, so
	 * getcmdfilelistdate returns that text before the first file list reply. After a file list
	 * reply it refers to the same buffer object the thread filled.
	 */
	public static StringBuffer strBuffer_filelist = new StringBuffer("null");
	private static int filenum=0;
	private static int step=0;
	/**
	 * SendCmd1 declares local offsets with these names, so its parsing never moves these static
	 * fields.
	 */
	static int FileFrontOffset = 0;
	static int FileBackOffset = 0;
	/**
	 * Result codes, each returned by a static method of the same name at the end of the class: 0
	 * to 7 are non-negative, the rest run from -1 to -21, plus -256.
	 */
	private static int WIFIAPP_RET_OK=0,WIFIAPP_RET_RECORD_STARTED=1,WIFIAPP_RET_RECORD_STOPPED=2,WIFIAPP_RET_DISCONNECT=3,WIFIAPP_RET_MIC_ON=4;
	private static int WIFIAPP_RET_MIC_OFF=5,WIFIAPP_RET_POWER_OFF=6,WIFIAPP_RET_REMOVE_BY_USER=7,WIFIAPP_RET_NOFILE=-1,WIFIAPP_RET_EXIF_ERR=-2;
	private static int WIFIAPP_RET_NOBUF=-3,FILE_LOCKED=-4,WIFIAPP_RET_FILE_ERROR=-5,WIFIAPP_RET_DELETE_FAILED=-6,WIFIAPP_RET_MOVIE_FULL=-7;
	private static int WIFIAPP_RET_MOVIE_WR_ERROR=-8,WIFIAPP_RET_MOVIE_SLOW=-9,WIFIAPP_RET_BATTERY_LOW=-10,WIFIAPP_RET_STORAGE_FULL=-11;
	private static int WIFIAPP_RET_FOLDER_FULL=-12,WIFIAPP_RET_FAIL=-13,WIFIAPP_RET_FW_WRITE_CHK_ERR=-14,WIFIAPP_RET_FW_READ2_ERR=-15;
	private static int WIFIAPP_RET_FW_WRITE_ERR=-16,WIFIAPP_RET_FW_READ_CHK_ERR=-17,WIFIAPP_RET_FW_READ_ERR=-18,WIFIAPP_RET_FW_INVALID_STG=-19;
	private static int WIFIAPP_RET_FW_OFFSET=-20,WIFIAPP_RET_PAR_ERR=-21,WIFIAPP_RET_CMD_NOTFOUND=-256;

	/**
	 * Full request URLs aimed at the recorder's fixed address. The cmd number in each is the name
	 * the parser compares against the reply's Cmd tag when choosing which status field to update.
	 */
	public String conStr_2015 = "http://192.168.1.254:80/?custom=1&cmd=2015&par=0"; 
	public String conStr_300KB = "http://192.168.1.254:80/?custom=1&cmd=2014&str=300"; 
	public String conStr_400KB = "http://192.168.1.254:80/?custom=1&cmd=2013&str=400";
	public String conStr_AutoRec_2012 = "http://192.168.1.254:80/?custom=1&cmd=2012&par=1";//enable 
	public String conStr_Gsensor_2011 = "http://192.168.1.254:80/?custom=1&cmd=2011&par=2";//mid
	public String conStr_DataStamp_2008 = "http://192.168.1.254:80/?custom=1&cmd=2008&par=1"; //enable
	public String conStr_3023 = "http://192.168.1.254:80/?custom=1&cmd=3023";
	public String conStr_Version_3012 = "http://192.168.1.254:80/?custom=1&cmd=3012"; 
	public String conStr_curStatus_3014 = "http://192.168.1.254:80/?custom=1&cmd=3014"; 
	public String conStr_3024_cardstatus = "http://192.168.1.254:80/?custom=1&cmd=3024";
	public String conStr_modechange_3001 = "http://192.168.1.254:80/?custom=1&cmd=3001&par=2"; 
	public String conStr_FileList_3015 = "http://192.168.1.254:80/?custom=1&cmd=3015";
	public String conStr_3016 = "http://192.168.1.254:80/?custom=1&cmd=3016";
	public String conStr_ChangeModeMovie_3001 = "http://192.168.1.254:80/?custom=1&cmd=3001&par=1";
	public String conStr_ChangeModePlayback_3001 = "http://192.168.1.254:80/?custom=1&cmd=3001&par=2"; 
	public String conStr_ChangeModePhoto_3001 = "http://192.168.1.254:80/?custom=1&cmd=3001&par=0";
	/**
	 * Fixed-value date and time URLs; SendCmd1 instead builds these two requests from stringdate
	 * and stringtime.
	 */
	public String conStr_setTime_3006 = "http://192.168.1.254:80/?custom=1&cmd=3006&str=09:05:50";
	public String conStr_setDate_3005 = "http://192.168.1.254:80/?custom=1&cmd=3005&str=2014-09-24";
	public String HTTP_cmd = "custom=1&cmd=3001&par=2";
	public String APPPreviewSize_1080P_2010 = "http://192.168.1.254:80/?custom=1&cmd=2002&par=0";
	public String APPPreviewSize_720P_60fps_2010 = "http://192.168.1.254:80/?custom=1&cmd=2002&par=1";
	public String APPPreviewSize_720P_30fps_2010 = "http://192.168.1.254:80/?custom=1&cmd=2002&par=2";
	public String APPPreviewSize_VGA = "http://192.168.1.254:80/?custom=1&cmd=2002&par=3";
	public String Photo_size_5M= "http://192.168.1.254:80/?custom=1&cmd=1002&par=3";		
	public String CaptureCmd = "http://192.168.1.254:80/?custom=1&cmd=1001";
	private String StartMovieRecordCmd = "http://192.168.1.254:80/?custom=1&cmd=2001&par=1";
	private String StartMovieRecordCmdstatus = "http://192.168.1.254:80/?custom=1&cmd=2001&par=1111";
	private String StopMovieRecordCmd = "http://192.168.1.254:80/?custom=1&cmd=2001&par=0";
	private String DuduCmd = "http://192.168.1.254:80/?custom=1&cmd=6042&par=1";
	private String DidiCmd = "http://192.168.1.254:80/?custom=1&cmd=6042&par=2";
	private String KacaCmd = "http://192.168.1.254:80/?custom=1&cmd=6042&par=3";
	private String AudioREC_on = "http://192.168.1.254:80/?custom=1&cmd=6041&par=1&path=xxx";
	private String AudioREC_off = "http://192.168.1.254:80/?custom=1&cmd=6041&par=00";
	private String DualREC = "http://192.168.1.254:80/?custom=1&cmd=6032&par=1&patha=xxx&pathb=xxx&sizea=0&sizeb=0";
	private String SingalRECB = "http://192.168.1.254:80/?custom=1&cmd=6031&par=b1&path=xxx&size=0";
	private String SingalRECA = "http://192.168.1.254:80/?custom=1&cmd=6031&par=a1&path=xxx&size=0";
	private String DualCap = "http://192.168.1.254:80/?custom=1&cmd=6022&patha=xxx&pathb=xxx&sizea=0&sizeb=0";
	private String SingalCAPA = "http://192.168.1.254:80/?custom=1&cmd=6021&par=a&path=xxx&size=0";
	private String SingalCAPB = "http://192.168.1.254:80/?custom=1&cmd=6021&par=b&path=xxx&size=00";
	private String SetAngal = "http://192.168.1.254:80/?custom=1&cmd=6011&par=3";
	private String cycrec_1min="http://192.168.1.254:80/?custom=1&cmd=2003&par=0";
	private String cycrec_2min="http://192.168.1.254:80/?custom=1&cmd=2003&par=1";
	private String cycrec_3min="http://192.168.1.254:80/?custom=1&cmd=2003&par=2";
	private String cycrec_5min="http://192.168.1.254:80/?custom=1&cmd=2003&par=3";
	private String cycrec_10min="http://192.168.1.254:80/?custom=1&cmd=2003&par=4";
	private String cmd_motiondet_off="http://192.168.1.254:80/?custom=1&cmd=2006&par=0";
	private String cmd_motiondet_on="http://192.168.1.254:80/?custom=1&cmd=2006&par=1";
	private String cmd_format_card_set ="http://192.168.1.254:80/?custom=1&cmd=3010&par=1";
	private String cmd_default_set ="http://192.168.1.254:80/?custom=1&cmd=3011";
	private String HZ_3028_50hz ="http://192.168.1.254:80/?custom=1&cmd=3028&par=0";
	private String HZ_3028_60hz ="http://192.168.1.254:80/?custom=1&cmd=3028&par=1";
	private String cmd_hdr_off = "http://192.168.1.254:80/?custom=1&cmd=2004&par=0";
	private String cmd_hdr_on = "http://192.168.1.254:80/?custom=1&cmd=2004&par=1";
	private String cmd_audio_off = "http://192.168.1.254:80/?custom=1&cmd=2007&par=0";
	private String cmd_audio_on = "http://192.168.1.254:80/?custom=1&cmd=2007&par=1";
	private String cmd_datestamp_off = "http://192.168.1.254:80/?custom=1&cmd=2008&par=0";
	private String cmd_datestamp_on = "http://192.168.1.254:80/?custom=1&cmd=2008&par=1";
	private String cmd_gsensor_off = "http://192.168.1.254:80/?custom=1&cmd=2011&par=0";
	private String cmd_gsensor_low = "http://192.168.1.254:80/?custom=1&cmd=2011&par=1";
	private String cmd_gsensor_mid = "http://192.168.1.254:80/?custom=1&cmd=2011&par=2";
	private String cmd_gsensor_high = "http://192.168.1.254:80/?custom=1&cmd=2011&par=3";
	/**
	 * Sent by the default branch of SendCmd1 for any code that has no case of its own.
	 */
	private String cmd_GetDVRInfo = "http://192.168.1.254:80/?custom=1&cmd=8888";
	private String cmd_GetDVRstatus_3020 = "http://192.168.1.254:80/?custom=1&cmd=3020";
	private String cmd_removeuser_3023 = "http://192.168.1.254:80/?custom=1&cmd=3023";
	/**
	 * SendCmd1 builds its delete request from DelFilePath instead of this fixed file name.
	 */
	private String cmd_4003_delone = "http://192.168.1.254:80/?custom=1&cmd=4003&str=2014_0101_004009_025.MOV";
	private String editUri = "rtsp://192.168.1.254/XXXX.mov";
	


	/**
	 * strBuffer holds the most recent raw reply: every SendCmd1 thread assigns a new buffer to it,
	 * and GetDvrData returns it. The string fields below hold values cut out of a reply.
	 */
	StringBuffer strBuffer = null;
	StringBuffer strMenuinfo = null;
	String GetDVRMenuData = null;
	String GetCMDname = null;
	String GetStringFilename = null;
	String GetStringfilepath = null;
	String GetStringfilesize = null;
	String GetStringfiletimecode = null;
	String GetStringfiletime = null;
	String GetStringfileattr = null;
	
	
	/**
	 * Builds the request on a new thread, so this method returns before any reply arrives. Results
	 * show up later in the static fields and in GetDvrData. Reply parsing is on for every call:
	 * each thread starts with its own GetDVRCMDReturninfo set to true.
	 */
	public void SendCmd1(final byte cmd) {
		
		new GetDVRCurMenuInfo();
		// The file count starts from zero for each call. Each thread below keeps its own flags and
		// parse offsets, so a later call does not change how an earlier reply is read.
		filenum=0;
		
	        // Android refuses network I/O on the main thread, so the request runs on a separate
	        // thread.
	        new Thread(){

	        	@Override
	        	public void run() {
	        		
	        		URL url = null;
	        		// These locals hide the fields of the same names, so setting or clearing them
	        		// here affects only this reply.
	        		boolean IsNeedToGetFileinfo=false, GetDVRCMDReturninfo=true, isNeedToGetVertionString=false;
	        		int FileFrontOffset=0, FileBackOffset=0;
	        		InputStreamReader input = null;
	        		HttpURLConnection urlConn = null;
	        		// Any failure below, from a null URL through a missing tag to a non-numeric
	        		// status, lands in the catch block, is printed and ends the thread; fields not
	        		// yet written keep their previous values.
	        		try{
	        		// Each case only chooses the URL and sets flags. Cases that break without
	        		// assigning leave url null, so openConnection below throws
	        		// NullPointerException and no request goes out.
	        		switch(cmd){
	        		case DVR_StopMovieRecord:	        			
	        			url = new URL(StopMovieRecordCmd);
	        			break;
	        		case DVR_StartMovieRecord:
	        			url = new URL(StartMovieRecordCmd);
	        			break;	
	        		case DvrPreviewSize_1080P:
	        			url = new URL(APPPreviewSize_1080P_2010);
	        			break;
	        		case DvrPreviewSize_720P_60fps:
	        			url = new URL(APPPreviewSize_720P_60fps_2010);
	        			break;
	        		case DvrPreviewSize_720P_30fps:
	        			url = new URL(APPPreviewSize_720P_30fps_2010);
	        			break;
	        		case DvrPreviewSize_VGA:
	        			url = new URL(APPPreviewSize_VGA);
	        			break;	
	        		case APPPhotoCapture:
	        			GetDVRCMDReturninfo=true;
	        			url = new URL(CaptureCmd);
	        			break;
	        		case DvrMotiondetOFF:
	        			url = new URL(cmd_motiondet_off);
	        			break;
	        		case DvrMotiondetON:
	        			url = new URL(cmd_motiondet_on);
	        			break;
	        		case CycRecord_10min:
	        			url = new URL(cycrec_10min);
	        			break;
	        		case CycRecord_1min:
	        			url = new URL(cycrec_1min);
	        			break;
	        		case CycRecord_2min:
	        			url = new URL(cycrec_2min);
	        			break;
	        		case CycRecord_3min:
	        			url = new URL(cycrec_3min);
	        			break;
	        		case CycRecord_5min:
	        			url = new URL(cycrec_5min);
	        			break;		
	        		// Marks the reply to be kept as the file list and clears the shared ready flag
	        		// before the request; GetDVRCMDfilelistok here is the static field, not a
	        		// local.
	        		case Getfilelist_from_DVR:
	        			IsNeedToGetFileinfo=true;
	        			GetDVRCMDReturninfo=true;
	        			GetDVRCMDfilelistok=false;
	        			url = new URL(conStr_FileList_3015);
	        			break;
	        		case DvrHeartBeat_3016:
	        			// 99 is held while the heartbeat is pending; a parsed reply naming 3016
	        			// overwrites it with the returned status.
	        			dvr_3016_heartbeat=99;
	        			url = new URL(conStr_3016);
	        			System.out.println(conStr_3016);
	        			break;	
	        		case DvrRemoveUser:
	        			url = new URL(cmd_removeuser_3023);
	        			break;	
	        		case DvrDelFileNameByPath:
	        			// While DelFilePath still holds the unset marker, no URL is built and
	        			// nothing is deleted. The path is appended to the query without encoding.
	        			if("1111".equals(DelFilePath)){break;}
	        			url = new URL("http://192.168.1.254:80/?custom=1&cmd=4003&str="+DelFilePath);
	        			break;
	        		case DvrCurStatusGet:
	        			url = new URL(conStr_curStatus_3014);
	        			break;
	        		case setOEM_default:
	        			url = new URL(cmd_default_set);
	        			break;
	        		case cardformat:
	        			url = new URL(cmd_format_card_set);
	        			break;	
	        		case DvrModeChangetoMovie:
	        			url = new URL(conStr_ChangeModeMovie_3001);
	        			break;
	        		case DvrModeChangetoPlay:
	        			url = new URL(conStr_ChangeModePlayback_3001);
	        			break;
	        		case DvrModeChangetoPhoto:
	        			url = new URL(conStr_ChangeModePhoto_3001);
	        			break;	
	        		case DVRGetVertion:
	        			url = new URL(conStr_Version_3012);
	        			isNeedToGetVertionString=true;        			
	        			break;	
	        		case DvrStatusGet:
	        			url = new URL(cmd_GetDVRstatus_3020);
	        			break;	
	        		case DvrCardSpaceGet:
	        			url = new URL(conStr_3024_cardstatus);
	        			break;	
	        		case DvrMovieRecordStartstatus:
	        			url = new URL(StartMovieRecordCmdstatus);
	        			break;	
	        		case setDate:
	        			// Without a stored date, the case shows a toast and leaves url null, so
	        			// the thread stops at openConnection without sending anything.
	        			if("1111".equals(stringdate)){
	        				Toast.makeText(getApplicationContext(), "获得日期失败", 1000).show();
	        			break;}
	        			url = new URL("http://192.168.1.254:80/?custom=1&cmd=3005&str="+stringdate);
	        			break;	
	        		case setTime:	
	        			if("1111".equals(stringtime)){
	        				Toast.makeText(getApplicationContext(), "获得时间失败", 1000).show();
	        			break;}
	        			url = new URL("http://192.168.1.254:80/?custom=1&cmd=3006&str="+stringtime);
	        			break;	
	        		case US60HZ:
	        			url = new URL( HZ_3028_60hz);
	        			break;
	        		case US50HZ:
	        			url = new URL(HZ_3028_50hz);  
	        			break;
	        		case DVRGsensorOff:
	        			url = new URL(cmd_gsensor_off);	        		
	        			break;	
	        		case DVRGsensorLow:
	        			url = new URL(cmd_gsensor_low);
	        			break;
	        		case DVRGsensorMid:
	        			url = new URL(cmd_gsensor_mid);
	        			break;
	        		case DVRGsensorHigh:
	        			url = new URL(cmd_gsensor_high);
	        			break;
	        		// These four codes share one empty case: url stays null and no request is
	        		// sent.
	        		case DVRAutoRec_10s:
	        		case DVRAutoRec_20s:
	        		case DVRAutoRec_30s:
	        		case DVRAutoRec_60s:
	        			break;	
	        		case DvrDateStampDisable:
	        			url = new URL(cmd_datestamp_off);	        			
	        			break;	
	        		case DVRHDRDisable:
	        			url = new URL(cmd_hdr_off);	        			
	        			break;	
	        		case DVRHDREnable:
	        			url = new URL(cmd_hdr_on);	        			
	        			break;	
	        		case DVRAudioReocrdDisable:
	        			url = new URL(cmd_audio_off);	        			
	        			break;		
	        		case DVRAudioReocrdEnable:
	        			url = new URL(cmd_audio_on);
	        			break;
	        		case DvrPhotoCapture:
	        			url = new URL(CaptureCmd);	        			
	        			break;		
	        		case EDITFILENAME:
	        			break;
	        		case DVRDatastampEnable:
	        			url = new URL(cmd_datestamp_on);
	        			break;	
	        		case DVRPhotoSnap_5M:
	        			System.out.println(Photo_size_5M);
	        			url = new URL(Photo_size_5M);
	        			
	        			break;	
	        		// Codes without their own case, including values outside the defined
	        		// constants, ask for command 8888.
	        		default: 
	        			url = new URL(cmd_GetDVRInfo);	    	        			
	        		}

	        		
	        		// The GET is sent when getInputStream is called; an HTTP error status makes
	        		// that call throw, which ends up in the catch block.
	        		urlConn = (HttpURLConnection) url.openConnection();  
	    			input = new InputStreamReader(  
	    					urlConn.getInputStream()); // 接收返回数据  

	        		

				
	        		// readLine drops line endings, so strBuffer holds the reply with its lines
	        		// joined into one; the tag searches below do not depend on newlines.
	        		BufferedReader bufferedReader = new BufferedReader(input);
	        		strBuffer = new StringBuffer();
	        		String lineString = null;
	        		
	        		while ((lineString = bufferedReader.readLine()) != null){
	        			strBuffer.append(lineString);
	        		}

	        		System.out.println("++++++Wifi read ++++  :"+strBuffer);

	        		strBuffer.toString();
	        		// The file list reply is shared by reference, not copied, so
	        		// strBuffer_filelist and strBuffer point at the same object until a later call
	        		// replaces strBuffer.
	        		if(IsNeedToGetFileinfo){
	        			IsNeedToGetFileinfo=false;	
	        			strBuffer_filelist=strBuffer;
	        		}

	        		// Only the current-status reply is handed to GetDVRCurMenuInfo for menu
	        		// parsing; strMenuinfo then refers to the same buffer.
	        		if(cmd==DvrCurStatusGet){
	        			strMenuinfo = strBuffer;
	        			GetDVRCurMenuInfo.GetDVRMenuInfoFromStrBUFFER(strMenuinfo);	 
	        		}  
	        			// The version text sits between the first "String>" (end of the opening
	        			// tag) and the next one (inside the closing tag). For
	        			// "<String>V1.0</String>", the first match is at 1, so the text starts at
	        			// 1+7=8; the second match is at 14, and 14-2=12 drops "</", giving
	        			// substring(8,12) = "V1.0".
	        			if(isNeedToGetVertionString){
	        				isNeedToGetVertionString=false;
	        				// The search starts at FileBackOffset, which is 0 here, so the first
	        				// "String>" anywhere in the reply is used.
	        				FileFrontOffset = strBuffer.indexOf("String>", FileBackOffset);
	        				FileBackOffset = strBuffer.indexOf("String>", FileFrontOffset + 4);
	        				vertion = strBuffer.substring(FileFrontOffset + 7, FileBackOffset - 2);
	        				System.out.println("++++++vertion +++++"+vertion+"\n");
	        				// The next search starts at FileBackOffset, so the offsets are put
	        				// back to 0 before the next parse.
	        				FileFrontOffset=0;
	        			    FileBackOffset=0;
	        			}
	        		if(GetDVRCMDReturninfo){
	        			GetDVRCMDReturninfo=false;
	        			// pull the command name and its status out of the XML reply
        				FileFrontOffset = strBuffer.indexOf("Cmd>", FileBackOffset);
        				// Same slicing as the version. In "<Cmd>3016</Cmd>" the matches are at 1
        				// and 11, so substring(1+4, 11-2) = substring(5, 9) = "3016". If the reply
        				// has no Cmd tag, both searches return -1 and substring(3, -3) throws,
        				// ending the parse in the catch block.
        				FileBackOffset = strBuffer.indexOf("Cmd>", FileFrontOffset + 4);
        				GetCMDname = strBuffer.substring(FileFrontOffset + 4, FileBackOffset - 2);
        				
        				// The status search starts after the Cmd closing tag, so a Status tag is
        				// found only if it comes after Cmd. "Status>" is 7 characters, hence +7
        				// for the text start, and -2 again removes "</". Integer.valueOf throws
        				// NumberFormatException on non-numeric text before any field is written.
        				FileFrontOffset = strBuffer.indexOf("Status>", FileBackOffset);
        				FileBackOffset = strBuffer.indexOf("Status>", FileFrontOffset + 4);
        				int GetCMDStatus = Integer.valueOf(strBuffer.substring(FileFrontOffset + 7, FileBackOffset - 2));
        				
        				System.out.println("++++++Get cmd +++++"+GetCMDname+" status "+GetCMDStatus+"\n");
        				// The name and status go to GetDVRCurMenuInfo for every parsed reply,
        				// before the name-specific fields below are updated.
        				GetDVRCurMenuInfo.SetFL_cmdname(GetCMDname);
        				GetDVRCurMenuInfo.SetFL_cmdstatus(GetCMDStatus);
        				
        				// Each block compares the echoed command name and copies the status into
        				// the static field for that command; at most one block matches, since the
        				// names differ. A name with no block is passed on above but stored nowhere
        				// else here.
        				if("3016".equals(GetCMDname)){
        					dvr_3016_heartbeat=GetCMDStatus;
        					System.out.println("++dvr_3016 :"+dvr_3016_heartbeat+"\n");
        				}
        				if("1002".equals(GetCMDname)){
        					dvr_1002_photosize_status=GetCMDStatus;
        					System.out.println("++dvr_1002_photosize_status :"+dvr_1002_photosize_status+"\n");
        				}
        				if("2016".equals(GetCMDname)){
        					dvr_2016_rectime_status=GetCMDStatus;
        					System.out.println("++dvr_2016_rectime_status :"+dvr_2016_rectime_status+"\n");
        				}
        				if("2002".equals(GetCMDname)){
        					dvr_2002_moviesize_status=GetCMDStatus;
        					System.out.println("++dvr_2002_moviesize_status :"+dvr_2002_moviesize_status+"\n");
        				}
        				if("2003".equals(GetCMDname)){
        					dvr_2003_cyctime_status=GetCMDStatus;
        					System.out.println("++dvr_2003_cyctime_status :"+dvr_2003_cyctime_status+"\n");
        				}
        				if("2004".equals(GetCMDname)){
        					dvr_2004_hdr_status=GetCMDStatus;
        					System.out.println("++dvr_2004_hdr_status :"+dvr_2004_hdr_status+"\n");
        					}
        				if("2005".equals(GetCMDname)){
        					dvr_2005_ev_status=GetCMDStatus;
        					System.out.println("++dvr_2005_ev_status :"+dvr_2005_ev_status+"\n");
        					}
        				if("2006".equals(GetCMDname)){
        					dvr_2006_motiondet_status=GetCMDStatus;
        					System.out.println("++dvr_2006_motiondet_status :"+dvr_2006_motiondet_status+"\n");
        					}
        				if("2007".equals(GetCMDname)){
        					dvr_2007_audio_status=GetCMDStatus;
        					System.out.println("++dvr_2007_audio_status :"+dvr_2007_audio_status+"\n");
        					}
        				if("2008".equals(GetCMDname)){
        					dvr_2008_datastamp_status=GetCMDStatus;
        					System.out.println("++dvr_2008_datastamp_status :"+dvr_2008_datastamp_status+"\n");
        					}
        				if("2009".equals(GetCMDname)){
        					dvr_2009_maxrecordtime_status=GetCMDStatus;
        					System.out.println("++dvr_2009_maxrecordtime_status :"+dvr_2009_maxrecordtime_status+"\n");
        					}
        				if("2010".equals(GetCMDname)){
        					dvr_2010_liveviewsize_status=GetCMDStatus;
        					System.out.println("++dvr_2010_liveviewsize_status :"+dvr_2010_liveviewsize_status+"\n");
        					}
        				if("2011".equals(GetCMDname)){
        					dvr_2011_gsensorlvl_status=GetCMDStatus;
        					System.out.println("++dvr_2011_gsensorlvl_status :"+dvr_2011_gsensorlvl_status+"\n");
        					}
        				if("2012".equals(GetCMDname)){
        					dvr_2012_autorec_status=GetCMDStatus;
        					System.out.println("++dvr_2012_autorec_status :"+dvr_2012_autorec_status+"\n");
        					}
        				if("3007".equals(GetCMDname)){
        					dvr_3007_aotopoweroff_status=GetCMDStatus;
        					System.out.println("++dvr_3007_aotopoweroff_status :"+dvr_3007_aotopoweroff_status+"\n");
        					}
        				if("3008".equals(GetCMDname)){
        					dvr_3008_language_status=GetCMDStatus;
        					System.out.println("++dvr_3008_language_status :"+dvr_3008_language_status+"\n");
        					}
        				if("3009".equals(GetCMDname)){
        					dvr_3009_tvmode_status=GetCMDStatus;
        					System.out.println("++dvr_3009_tvmode_status :"+dvr_3009_tvmode_status+"\n");
        					}
        				
        				if("1001".equals(GetCMDname)){
        					dvr_1001_status=GetCMDStatus;
        					System.out.println("++dvr_1001_status :"+dvr_1001_status+"\n");
        				}
        				if("2001".equals(GetCMDname)){
        					dvr_2001_status=GetCMDStatus;
        					System.out.println("++dvr_2001_status :"+dvr_2001_status+"\n");
        				}
        				if("3001".equals(GetCMDname)){
        					dvr_3001_status=GetCMDStatus;
        					System.out.println("++dvr_3001_status :"+dvr_3001_status+"\n");
        				}
        				if("3020".equals(GetCMDname)){
        					dvr_3020_status=GetCMDStatus;
        					System.out.println("++dvr_3020_status :"+dvr_3020_status+"\n");
        				}
        				// For the card query, the figure is in a Value tag after Status. "Value>"
        				// is 6 characters, so the text runs from front+6 to back-2, and it must
        				// parse as an int.
        				if("3024".equals(GetCMDname)){
        					FileFrontOffset = strBuffer.indexOf("Value>", FileBackOffset);
            				FileBackOffset = strBuffer.indexOf("Value>", FileFrontOffset + 4);
            				dvr_card_status=Integer.valueOf(strBuffer.substring(FileFrontOffset + 6, FileBackOffset - 2));
        					System.out.println("++dvr_3024_status :"+dvr_card_status+"\n");
        				}
	        		} 
	        		

				
	        	}catch(Exception e){
	        		e.printStackTrace();
	        	}finally{
	        		// Disconnect and close run whether the request succeeded or failed; a close
	        		// failure is printed and not passed on.
	        		if (urlConn != null)  
	        			urlConn.disconnect();  
	        		if (input != null) {  
	        			try {  
	        				input.close();  
	        			} catch (IOException e) {  
	        				e.printStackTrace();  
	        			}  
	        		}  
	        	}
	        }
	    }.start();
	}
	
	/**
	 * Returns the raw reply buffer of the latest call on this instance. It is null until a request
	 * thread first allocates the buffer, and because the buffer is assigned before the reply is
	 * read, it can be empty or partial while that thread is still reading.
	 */
	public StringBuffer GetDvrData() {
		return strBuffer;		
	}
	
	/**
	 * Maps the texts "0" to "5" to the matching int and anything else, such as "6", "10" or " 1",
	 * to 88, the same unset value several status fields start from. A null argument throws
	 * NullPointerException, as a switch on a String does.
	 */
	public int changeDVRMenudataToInt(String data){
		int data_return=88;
        switch(data) 
        { 
        case "0": 
        	data_return=0; 
            break; 
        case "1": 
        	data_return=1; 
            break; 
        case "2": 
        	data_return=2; 
            break; 
        case "3": 
        	data_return=3; 
            break; 
        case "4": 
        	data_return=4; 
            break; 
        case "5": 
        	data_return=5; 
            break; 
        }
        return data_return;	
	}
	
	
	/**
	 * The getters and setters below read and write the shared static status fields directly. A
	 * setter only changes the app's copy and sends nothing to the recorder; the next reply naming
	 * that command overwrites it.
	 */
	public static int Getdvr_1002_photosize_status() {
		return dvr_1002_photosize_status;
	}
	public static void Setdvr_1002_photosize_status(int status ) {
		dvr_1002_photosize_status=status;
	}
	public static int Getdvr_2016_rectime_status() {
		return dvr_2016_rectime_status;
	}
	public static void Setdvr_2016_rectime_status(int status ) {
		dvr_2016_rectime_status=status;
	}
	public static int Getdvr_2002_moviesize_status() {
		return dvr_2002_moviesize_status;
	}
	public static void Setdvr_2002_moviesize_status(int status ) {
		dvr_2002_moviesize_status=status;
	}
	public static int Getdvr_2003_cyctime_status() {
		return dvr_2003_cyctime_status;
	}
	public static void Setdvr_2003_cyctime_status(int status ) {
		dvr_2003_cyctime_status=status;
	}
	public static int Getdvr_2004_hdr_status() {
		return dvr_2004_hdr_status;
	}
	public static void Setdvr_2004_hdr_status(int status ) {
		dvr_2004_hdr_status=status;
	}
	public static int Getdvr_2005_ev_status() {
		return dvr_2005_ev_status;
	}
	public static void Setdvr_2005_ev_status(int status ) {
		dvr_2005_ev_status=status;
	}
	public static int Getdvr_2006_motiondet_status() {
		return dvr_2006_motiondet_status;
	}
	public static void Setdvr_2006_motiondet_status(int status ) {
		dvr_2006_motiondet_status=status;
	}
	public static int Getdvr_2007_audio_status() {
		return dvr_2007_audio_status;
	}
	public static void Setdvr_2007_audio_status(int status ) {
		dvr_2007_audio_status=status;
	}
	public static int Getdvr_2008_datastamp_status() {
		return dvr_2008_datastamp_status;
	}
	public static void Setdvr_2008_datastamp_status(int status ) {
		dvr_2008_datastamp_status=status;
	}
	public static int Getdvr_2009_maxrecordtime_status() {
		return dvr_2009_maxrecordtime_status;
	}
	public static void Setdvr_2009_maxrecordtime_status(int status ) {
		dvr_2009_maxrecordtime_status=status;
	}
	public static int Getdvr_2010_liveviewsize_status() {
		return dvr_2010_liveviewsize_status;
	}
	public static void Setdvr_2010_liveviewsize_status(int status ) {
		dvr_2010_liveviewsize_status=status;
	}
	public static int Getdvr_2011_gsensorlvl_status() {
		return dvr_2011_gsensorlvl_status;
	}
	public static void Setdvr_2011_gsensorlvl_status(int status ) {
		dvr_2011_gsensorlvl_status=status;
	}
	public static int Getdvr_2012_autorec_status() {
		return dvr_2012_autorec_status;
	}
	public static void Setdvr_2012_autorec_status(int status ) {
		dvr_2012_autorec_status=status;
	}
	public static int Getdvr_3007_aotopoweroff_status() {
		return dvr_3007_aotopoweroff_status;
	}
	public static void Setdvr_3007_aotopoweroff_status(int status ) {
		dvr_3007_aotopoweroff_status=status;
	}
	public static int Getdvr_3008_language_status() {
		return dvr_3008_language_status;
	}
	public static void Setdvr_3008_language_status(int status ) {
		dvr_3008_language_status=status;
	}
	public static int Getdvr_3009_tvmode_status() {
		return dvr_3009_tvmode_status;
	}
	public static void Setdvr_3009_tvmode_status(int status ) {
		dvr_3009_tvmode_status=status;
	}	
	
	/**
	 * Reads 99 while a heartbeat sent by SendCmd1 is unanswered or has failed; otherwise it reads
	 * the last parsed status for 3016 or whatever Setdvr_3016_heartbeat stored.
	 */
	public static int Getdvr_3016_heartbeat() {
		return dvr_3016_heartbeat;
	}
	public static void Setdvr_3016_heartbeat(int status ) {
		dvr_3016_heartbeat=status;
	}		
	
	
	public static int GetDvr3020status() {
		return dvr_3020_status;
	}

	public static void SetDvr3020status(int status) {
		dvr_3020_status = status;
	}
	
	public static int GetDvr3001status() {
		return dvr_3001_status;
	}
	
	public static void SetDvr3001status(int status) {
		dvr_3001_status=status;
	}
	
	public static int GetDvr2001status() {
		return dvr_2001_status;
	}
	
	public static void SetDvr2001status(int status) {
		dvr_2001_status=status;
	}
	
	public static int GetDvr1001status() {
		return dvr_1001_status;
	}
	
	public static void SetDvr1001status(int status) {
		dvr_1001_status=status;
	}
	
	/**
	 * The card figure has no setter: it changes only when a reply naming 3024 carries a parsable
	 * Value tag, and it reads 88 before that.
	 */
	public static int GetDvrcardstatus() {
		return dvr_card_status;
	}

	/**
	 * Blocks the calling thread for secs seconds. An interrupt is caught and ignored, so the sleep
	 * ends early and the thread's interrupt flag stays cleared.
	 */
	private static void delaysec(int secs){
		try {
			Thread.sleep(secs*1000);				
		} catch (InterruptedException e) {
		}	
	}
	
	
	/**
	 * Returns "1111" until a version reply has been parsed.
	 */
	public static String GetDvrvertiondata() {		
		return vertion;
	}
	
	/**
	 * Must be called before sending setDate, since SendCmd1 reads stringdate on its request thread
	 * and puts the text into the URL as given. The value is not cleared after use, so the next
	 * setDate sends it again.
	 */
	public static void SetDvrdate(String date) {
		stringdate = date;
	}
	
	/**
	 * Same rule as SetDvrdate, for setTime.
	 */
	public static void SetDvrtime(String time) {
		stringtime = time;
	}
	
	/**
	 * Stores the path appended to the delete request; "1111" keeps that command from sending.
	 */
	public static void SetDelFilePath(String Path) {
		DelFilePath = Path;
	}
	
	/**
	 * SendCmd1 clears this flag when a file list request starts.
	 */
	public static boolean getcmdfileliststatus() {		
		return GetDVRCMDfilelistok;
	}
	
	/**
	 * Returns the shared buffer itself, so changes made through it are seen by every caller.
	 */
	public static StringBuffer getcmdfilelistdate() {		
		return strBuffer_filelist;
	}
	
	/**
	 * Read-only accessors for the private result codes; each returns its constant unchanged.
	 */
	public static int WIFIAPP_RET_OK() {		
		return WIFIAPP_RET_OK;
	}
	public static int WIFIAPP_RET_RECORD_STARTED() {		
		return WIFIAPP_RET_RECORD_STARTED;
	}
	public static int WIFIAPP_RET_RECORD_STOPPED() {		
		return WIFIAPP_RET_RECORD_STOPPED;
	}
	public static int WIFIAPP_RET_DISCONNECT() {		
		return WIFIAPP_RET_DISCONNECT;
	}
	public static int WIFIAPP_RET_MIC_ON() {		
		return WIFIAPP_RET_MIC_ON;
	}
	public static int WIFIAPP_RET_MIC_OFF() {		
		return WIFIAPP_RET_MIC_OFF;
	}
	public static int WIFIAPP_RET_POWER_OFF() {		
		return WIFIAPP_RET_POWER_OFF;
	}
	public static int WIFIAPP_RET_REMOVE_BY_USER() {		
		return WIFIAPP_RET_REMOVE_BY_USER;
	}
	public static int WIFIAPP_RET_NOFILE() {		
		return WIFIAPP_RET_NOFILE;
	}
	public static int WIFIAPP_RET_EXIF_ERR() {		
		return WIFIAPP_RET_EXIF_ERR;
	}
	public static int WIFIAPP_RET_NOBUF() {		
		return WIFIAPP_RET_NOBUF;
	}
	public static int FILE_LOCKED() {		
		return FILE_LOCKED;
	}
	public static int WIFIAPP_RET_FILE_ERROR() {		
		return WIFIAPP_RET_FILE_ERROR;
	}
	public static int WIFIAPP_RET_DELETE_FAILED() {		
		return WIFIAPP_RET_DELETE_FAILED;
	}
	public static int WIFIAPP_RET_MOVIE_FULL() {		
		return WIFIAPP_RET_MOVIE_FULL;
	}
	public static int WIFIAPP_RET_MOVIE_WR_ERROR() {		
		return WIFIAPP_RET_MOVIE_WR_ERROR;
	}
	public static int WIFIAPP_RET_MOVIE_SLOW() {		
		return WIFIAPP_RET_MOVIE_SLOW;
	}
	public static int WIFIAPP_RET_BATTERY_LOW() {		
		return WIFIAPP_RET_BATTERY_LOW;
	}
	public static int WIFIAPP_RET_STORAGE_FULL() {		
		return WIFIAPP_RET_STORAGE_FULL;
	}
	public static int WIFIAPP_RET_FOLDER_FULL() {		
		return WIFIAPP_RET_FOLDER_FULL;
	}
	public static int WIFIAPP_RET_FAIL() {		
		return WIFIAPP_RET_FAIL;
	}
	public static int WIFIAPP_RET_FW_WRITE_CHK_ERR() {		
		return WIFIAPP_RET_FW_WRITE_CHK_ERR;
	}
	public static int WIFIAPP_RET_FW_READ2_ERR() {		
		return WIFIAPP_RET_FW_READ2_ERR;
	}
	public static int WIFIAPP_RET_FW_WRITE_ERR() {		
		return WIFIAPP_RET_FW_WRITE_ERR;
	}
	public static int WIFIAPP_RET_FW_READ_CHK_ERR() {		
		return WIFIAPP_RET_FW_READ_CHK_ERR;
	}
	public static int WIFIAPP_RET_FW_READ_ERR() {		
		return WIFIAPP_RET_FW_READ_ERR;
	}
	public static int WIFIAPP_RET_FW_INVALID_STG() {		
		return WIFIAPP_RET_FW_INVALID_STG;
	}
	public static int WIFIAPP_RET_FW_OFFSET() {		
		return WIFIAPP_RET_FW_OFFSET;
	}
	public static int WIFIAPP_RET_PAR_ERR() {		
		return WIFIAPP_RET_PAR_ERR;
	}
	/**
	 * The one code outside the 0 to 7 and -1 to -21 ranges.
	 */
	public static int WIFIAPP_RET_CMD_NOTFOUND() {		
		return WIFIAPP_RET_CMD_NOTFOUND;
	}
	
}
