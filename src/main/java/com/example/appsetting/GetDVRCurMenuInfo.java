/*
 * Keeps the camera, movie and setup menu values in static fields, so every caller and every
 * instance shares one set. GetDVRMenuInfoFromStrBUFFER parses the "Cmd>"/"Status>" pairs of a
 * reply and stores them through the setters. setFileInfo replaces most fields at once, and
 * savemenuinfo writes them as one comma-separated line to DAZAvideo/config.txt. CheckConfigfile
 * and writelanguagedata keep a separate config.txt at the SD root that holds only the language
 * number. readFileSdcardFile returns a file's text but does not parse it back into the fields, so
 * the fields start from the defaults below.
 */
package com.example.appsetting;

import com.example.rtstvlc.BitmapUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

/**
 * The numbers in the field comments, such as 1002 on FL_PHOTO_SIZE and 2005 on FL_EV, are the
 * command names that GetDVRMenuInfoFromStrBUFFER maps onto those fields.
 */
public class GetDVRCurMenuInfo {	
		
		//camera set menu
		private static int FL_PHOTO_SIZE  = 4;			//1002 
		private static int FL_QUALITY  = 2;
		private static int FL_COLOR_EFFECT = 0;
		private static int FL_SCENE  = 0;
		private static int FL_EV  = 6;			//2005
		private static int FL_ISO  = 0;
		private static int FL_WB  = 0;
		private static int FL_SHARPNESS  = 1;
		private static int FL_SATURATION  = 1;
		private static int FL_ANTISHAKE  = 0;
		private static int FL_DATE_STAMP  =2;
		private static int FL_CONTINUE_SHOT  = 0;
		//movie menu
		private static int FL_MOVIE_SIZE  = 0;	 //movie size	2002
		private static int FL_MOVIE_QUALITY  = 0;   //movie quality
		private static int FL_MOVIE_COLOR  = 0;//movie color
		private static int FL_MOVIE_CYCLIC_REC  = 2;  //movie cycle record  2003
		private static int FL_MOVIE_TIMELAPSE_REC  = 0;	 //movie time lapse
		private static int FL_MOVIE_MOTION_DET  = 0; //movie motiondetect  2006
	
		private static int FL_MOVIE_AUDIO  = 1; //video adio 2007
		private static int FL_MOVIE_DATEIMPRINT  = 1;	; //video imprint       2008
		private static int FL_SENSOR_ROTATE  = 0; //rotate image
		private static int FL_MOVIE_HDR  = 0; //video hdr mode    2004
		private static int FL_ISREC_NOW	= 0;		
		private static int FL_GSENSOR	= 2;
		private static int FL_RECSTATUS	= 1;	
		private static int FL_APPPREVIEWSIZE  = 1;
		private static int FL_ISPLAY_NOW = 0;
		
		// setting menu
		private static int FL_DATE_TIME	= 0;
		private static int FL_BEEP 	= 1;	
		private	static int FL_FREQUENCY = 1;
		/**
		 * Its default of 999 is written as "999" by savemenuinfo, which shows the file's fields
		 * are not limited to one digit.
		 */
		private	static int FL_TV_MODE 	= 999;
		private static int FL_DATE_FORMAT	= 0;
		private static int FL_ISBAT_LOW 	= 0;
		private static int FL_ISNO_CARD 	= 0;
		
		private static int FL_language	= 1;//文件里的数据
		/**
		 * Stays null and FL_cmdstatus stays 0 until their setters run; the reply parser keeps its
		 * command and status in locals and never sets these two.
		 */
		private static String FL_cmdname;
		private static int FL_cmdstatus;

		/**
		 * Search positions shared by every call of GetDVRMenuInfoFromStrBUFFER; each call starts
		 * its search again from the start of its reply.
		 */
		static int FileFrontOffset = 0;
		/**
		 * After each Cmd or Status step it points at the closing tag just found, so the next
		 * search starts past the value already read.
		 */
		static int FileBackOffset = 0;
		/**
		 * Loop flag for GetDVRMenuInfoFromStrBUFFER; it is public and static, and each call sets
		 * it to true again before looping.
		 */
		public static boolean start;
		
		public void SetFileNew(String SDPath)
		{
		}

		/**
		 * Each setter only stores its value and saves nothing, so a change made through one
		 * reaches DAZAvideo/config.txt only when savemenuinfo runs later.
		 */
		public static void SetFL_PHOTO_SIZE(int size) {
			FL_PHOTO_SIZE = size;
		}
		public static void SetFL_QUALITY(int size) {
			FL_QUALITY = size;
		}
		public static void SetFL_COLOR_EFFECT(int size) {
			FL_COLOR_EFFECT = size;
		}
		public static void SetFL_SCENE(int size) {
			FL_SCENE = size;
		}
		public static void SetFL_EV(int size) {
			FL_EV = size;
		}
		public static void SetFL_ISO(int size) {
			FL_ISO = size;
		}
		public static void SetFL_WB(int size) {
			FL_WB = size;
		}
		public static void SetFL_SHARPNESS(int size) {
			FL_SHARPNESS = size;
		}
		public static void SetFL_SATURATION(int size) {
			FL_SATURATION = size;
		}
		public static void SetFL_ANTISHAKE(int size) {
			FL_ANTISHAKE = size;
		}
		public static void SetFL_DATE_STAMP(int size) {
			FL_DATE_STAMP = size;
		}
		public static void SetFL_CONTINUE_SHOT(int size) {
			FL_CONTINUE_SHOT = size;
		}
		public static void SetFL_MOVIE_SIZE(int size) {
			FL_MOVIE_SIZE = size;
		}
		public static void SetFL_MOVIE_QUALITY(int size) {
			FL_MOVIE_QUALITY = size;
		}
		public static void SetFL_MOVIE_COLOR(int size) {
			FL_MOVIE_COLOR = size;
		}
		public static void SetFL_MOVIE_CYCLIC_REC(int size) {
			FL_MOVIE_CYCLIC_REC = size;
		}
		public static void SetFL_MOVIE_TIMELAPSE_REC(int size) {
			FL_MOVIE_TIMELAPSE_REC = size;
		}
		public static void SetFL_MOVIE_MOTION_DET(int size) {
			FL_MOVIE_MOTION_DET = size;
		}
		public static void SetFL_MOVIE_AUDIO(int size) {
			FL_MOVIE_AUDIO = size;
		}
		public static void SetFL_MOVIE_DATEIMPRINT(int size) {
			FL_MOVIE_DATEIMPRINT = size;
		}
		
		public static void SetFL_SENSOR_ROTATE(int size) {
			FL_SENSOR_ROTATE = size;
		}
		public static void SetFL_MOVIE_HDR(int size) {
			FL_MOVIE_HDR = size;
		}
		public static void SetFL_ISREC_NOW(int size) {
			FL_ISREC_NOW = size;
		}
		public static void SetFL_GSENSOR(int size){
			FL_GSENSOR = size;
		}
		public static void SetFL_RECSTATUS(int size){
			FL_RECSTATUS = size;
		}
		public static void SetFL_APPPREVIEWSIZE(int size){
			FL_APPPREVIEWSIZE = size;
		}
		public static void SetFL_ISPLAY_NOW(int size) {
			FL_ISPLAY_NOW = size;
		}
		
		public static void SetFL_DATE_TIME(int size){
			FL_DATE_TIME = size;
		}
		public static void SetFL_BEEP(int size){
			FL_BEEP = size;
		}
		
		public static void SetFL_FREQUENCY(int size){
			FL_FREQUENCY = size;
		}
		
		public static void SetFL_TV_MODE(int size){
			FL_TV_MODE = size;
		}
		public static void SetFL_DATE_FORMAT(int size){
			FL_DATE_FORMAT = size;
		}
		public static void SetFL_ISBAT_LOW(int size){
			FL_ISBAT_LOW = size;
		}
		public static void SetFL_ISNO_CARD(int size){
			FL_ISNO_CARD = size;
		}
		public static void SetFL_language(int size){
			FL_language = size;
		}
		public static void SetFL_cmdname(String size){
			FL_cmdname = size;
		}
		public static void SetFL_cmdstatus(int size){
			FL_cmdstatus = size;
		}
		
		/**
		 * An instance method that stores into the static fields, so it changes the values every
		 * caller sees. It then rewrites the whole DAZAvideo/config.txt through savemenuinfo.
		 */
		public void setFileInfo(int SetFL_PHOTO_SIZE,
			 int SetFL_QUALITY,
			 int SetFL_COLOR_EFFECT,
			 int SetFL_SCENE,
			 int SetFL_EV,
			 int SetFL_ISO,
			 int SetFL_WB,
			 int SetFL_SHARPNESS,
			 int SetFL_SATURATION,
			 int SetFL_ANTISHAKE,
			 int SetFL_DATE_STAMP,			
			 int SetFL_CONTINUE_SHOT,
			 int SetFL_MOVIE_SIZE,
			 int SetFL_MOVIE_QUALITY,
			 int SetFL_MOVIE_COLOR,
			 int SetFL_MOVIE_CYCLIC_REC,
			 int SetFL_MOVIE_TIMELAPSE_REC,
			 int SetFL_MOVIE_MOTION_DET,
			 int SetFL_MOVIE_AUDIO,
			 int SetFL_MOVIE_DATEIMPRINT,			
			 int SetFL_SENSOR_ROTATE,
			 int SetFL_MOVIE_HDR,
			 int SetFL_ISREC_NOW,
			 int SetFL_GSENSOR,
			 int SetFL_ISPLAY_NOW,
			 int SetFL_DATE_TIME,
			 int SetFL_BEEP,
			 int SetFL_TV_MODE,
			 int SetFL_DATE_FORMAT,
			 int SetFL_ISBAT_LOW,
			 int SetFL_ISNO_CARD,
			 int SetFL_language
			 )
		{
			
			// "this." here still names the static fields, so this call changes the value every
			// other caller reads.
			this.FL_PHOTO_SIZE  = SetFL_PHOTO_SIZE;			//1002
			this.FL_QUALITY  = SetFL_QUALITY;
			this.FL_COLOR_EFFECT  = SetFL_COLOR_EFFECT;
			this.FL_SCENE  = SetFL_SCENE;
			this.FL_EV  = SetFL_EV; 			//2005
			this.FL_ISO  = SetFL_ISO;
			this.FL_WB  = SetFL_WB;
			this.FL_SHARPNESS  = SetFL_SHARPNESS ;
			this.FL_SATURATION  = SetFL_SATURATION;
			this.FL_ANTISHAKE  = SetFL_ANTISHAKE;
			this.FL_DATE_STAMP  = SetFL_DATE_STAMP;
			this.FL_CONTINUE_SHOT  = SetFL_CONTINUE_SHOT;
			
			this.FL_MOVIE_SIZE  = SetFL_MOVIE_SIZE; 		//movie size	2002
			this.FL_MOVIE_QUALITY  = SetFL_MOVIE_QUALITY; 		//movie quality
			this.FL_MOVIE_COLOR  = SetFL_MOVIE_COLOR; 		//movie color
			this.FL_MOVIE_CYCLIC_REC  = SetFL_MOVIE_CYCLIC_REC; 		//movie cycle record  2003
			this.FL_MOVIE_TIMELAPSE_REC  = SetFL_MOVIE_TIMELAPSE_REC; 		//movie time lapse
			this.FL_MOVIE_MOTION_DET  = SetFL_MOVIE_MOTION_DET; 		//movie motiondetect  2006
			this.FL_MOVIE_AUDIO  = SetFL_MOVIE_AUDIO; 		//video adio 2007
			this.FL_MOVIE_DATEIMPRINT  = SetFL_MOVIE_DATEIMPRINT;  		//video imprint       2008
			this.FL_SENSOR_ROTATE  = SetFL_SENSOR_ROTATE;  		//rotate image
			this.FL_MOVIE_HDR = SetFL_MOVIE_HDR;
			this.FL_ISREC_NOW	 = SetFL_ISREC_NOW;
			this.FL_GSENSOR = SetFL_GSENSOR;
			// FL_RECSTATUS, FL_APPPREVIEWSIZE and FL_FREQUENCY take no parameter here and keep
			// whatever value they already had.
			this.FL_ISPLAY_NOW = SetFL_ISPLAY_NOW;
			
			this.FL_DATE_TIME = SetFL_DATE_TIME;
			this.FL_BEEP = SetFL_BEEP;
			this.FL_TV_MODE = SetFL_TV_MODE;
			this.FL_DATE_FORMAT = SetFL_DATE_FORMAT;
			this.FL_ISBAT_LOW = SetFL_ISBAT_LOW;
			this.FL_ISNO_CARD = SetFL_ISNO_CARD;
			this.FL_language = SetFL_language;

			// The save runs after every assignment, so the file holds this complete set and never
			// a mix of old and new values.
			savemenuinfo();
		}
		
		/**
		 * Writes the current static values to DAZAvideo/config.txt; setFileInfo writes through it.
		 */
		public static void savemenuinfo()
		{
			String str = "";
			// Values are written as decimal numbers separated by commas, so a value of 10 or more
			// (the default FL_TV_MODE is 999) keeps every later field in place. With the defaults
			// the string starts "4,2,0,0,6" (photo size 4, quality 2, colour 0, scene 0, EV 6).
			// FL_language, FL_FREQUENCY, FL_RECSTATUS and FL_APPPREVIEWSIZE are not written.
			str = Integer.toString( FL_PHOTO_SIZE  )+","+
			Integer.toString( FL_QUALITY )+","+
			Integer.toString(FL_COLOR_EFFECT )+","+
			Integer.toString( FL_SCENE )+","+
			Integer.toString( FL_EV )+","+
			Integer.toString( FL_ISO )+","+
			Integer.toString( FL_WB )+","+
			Integer.toString( FL_SHARPNESS )+","+
			Integer.toString( FL_SATURATION )+","+
			Integer.toString( FL_ANTISHAKE)+","+
			Integer.toString( FL_DATE_STAMP )+","+			
			Integer.toString( FL_CONTINUE_SHOT )+","+
			Integer.toString( FL_MOVIE_SIZE )+","+
			Integer.toString(FL_MOVIE_QUALITY )+","+
			Integer.toString( FL_MOVIE_COLOR )+","+
			Integer.toString( FL_MOVIE_CYCLIC_REC )+","+
			Integer.toString( FL_MOVIE_TIMELAPSE_REC )+","+
			Integer.toString( FL_MOVIE_MOTION_DET )+","+
			Integer.toString( FL_MOVIE_AUDIO )+","+
			Integer.toString( FL_MOVIE_DATEIMPRINT)+","+			
			Integer.toString( FL_SENSOR_ROTATE )+","+
			Integer.toString( FL_MOVIE_HDR )+","+
			Integer.toString( FL_ISREC_NOW )+","+
			Integer.toString( FL_GSENSOR )+","+
			Integer.toString( FL_ISPLAY_NOW )+","+
			Integer.toString( FL_DATE_TIME )+","+
			Integer.toString( FL_BEEP )+","+
			Integer.toString( FL_TV_MODE )+","+
			Integer.toString( FL_DATE_FORMAT )+","+
			Integer.toString( FL_ISBAT_LOW )+","+
			Integer.toString( FL_ISNO_CARD );
		// The DAZAvideo directory must already exist, because this method does not create it; if
		// the write fails, the error is only printed.
		String filePath = BitmapUtils.getSDPath() + "/DAZAvideo/";
		String textcfile = filePath + "config.txt";	
		try {
			writeFileSdcardFile(textcfile, str);
		} catch (IOException e) {
			e.printStackTrace();
		}
		}
		
		/**
		 * Replaces the whole file with write_str. Any failure is printed and not rethrown, so the
		 * caller returns as if the write had worked.
		 */
		public static void writeFileSdcardFile(String fileName,String write_str) throws IOException
		{ 
			FileOutputStream fout = null; 

			try{ 

			// FileOutputStream without the append flag empties any existing file first, so the old
			// line is replaced and not added to.
			fout = new FileOutputStream(fileName); 
			// getBytes uses the platform default charset; the saved line holds only digits, commas
			// and perhaps a minus sign, so the bytes are plain ASCII.
			byte [] bytes = write_str.getBytes(); 

			fout.write(bytes); 

			fout.close(); 

			} 

			catch(Exception e){ 

			e.printStackTrace(); 

			// Closes the stream when the failure came after it opened; a failed close is ignored.
			try { if (fout != null) fout.close(); } catch (IOException e1) { } 

			} 

			} 
			/*
			* 读取文件内容 
			*/
			public String readFileSdcardFile(String fileName) throws IOException{ 

			// Stays "" when the file cannot be opened or read, so callers get an empty string
			// instead of an exception.
			String res=""; 

			FileInputStream fin = null; 

			try{ 

			fin = new FileInputStream(fileName); 

			// For a file stream, available() gives the bytes left to read, so the buffer is sized
			// to hold the whole file in one read.
			int length = fin.available(); 

			byte [] buffer = new byte[length]; 

			fin.read(buffer); 

			// Decodes as UTF-8 with the Apache EncodingUtils helper, whatever charset wrote the
			// file.
			res = EncodingUtils.getString(buffer, "UTF-8"); 

			fin.close(); 

			} 

			catch(Exception e){ 

			e.printStackTrace(); 

			try { if (fin != null) fin.close(); } catch (IOException e1) { } 

			}

			return res; 
			}
			
		 /**
		  * Each getter returns the current static value, which comes from the defaults, a setter,
		  * setFileInfo or a parsed reply; none of them reads a file.
		  */
		 public static int GetFL_PHOTO_SIZE(){  //1002
		 	return FL_PHOTO_SIZE;
		 }
		 
		 public static int GetFL_QUALITY(){
		 	return FL_QUALITY;
		 }
		 
		 public static int GetFL_COLOR_EFFECT(){
		 	return FL_COLOR_EFFECT;
		 }
		 
		 public static int GetFL_SCENE(){
		 	return FL_SCENE;
		 }
		 
		 public static int GetFL_EV(){ //2005 
		 	return FL_EV;
		 }
		 
		 public static int GetFL_ISO(){
		 	return FL_ISO;
		 }
		 
		 public static int GetFL_WB(){
		 	return FL_WB;
		 }
		 
		 public static int GetFL_SHARPNESS(){
		 	return FL_SHARPNESS;
		 }
		 
		 public static int GetFL_SATURATION(){
		 	return FL_SATURATION;
		 }
		 
		 public static int GetFL_ANTISHAKE(){
		 	return FL_ANTISHAKE;
		 }
		 
		 public static int GetFL_DATE_STAMP(){
		 	return FL_DATE_STAMP;
		 }
		 
		 public static int GetFL_CONTINUE_SHOT(){
	 		return FL_CONTINUE_SHOT;
		 }
		 
		 public static int GetFL_MOVIE_SIZE(){  //2002
		 	return FL_MOVIE_SIZE;
		 }
		 
		 public static int GetFL_MOVIE_QUALITY(){
		 	return FL_MOVIE_QUALITY;
		 }
		 
		 public static int GetFL_MOVIE_COLOR(){
		 	return FL_MOVIE_COLOR;
		 }
		 
		 public static int GetFL_MOVIE_CYCLIC_REC(){  //2003 
		 	return FL_MOVIE_CYCLIC_REC;
		 }
		 
		 public static int GetFL_MOVIE_TIMELAPSE_REC(){
		 	return FL_MOVIE_TIMELAPSE_REC;
		 }
		 
		 public static int GetFL_MOVIE_MOTION_DET(){  //2006 
		 	return FL_MOVIE_MOTION_DET;
		 }
		 
		 public static int GetFL_MOVIE_AUDIO(){  //2007
		 	return FL_MOVIE_AUDIO;
		 }
		 
		 public static int GetFL_MOVIE_DATEIMPRINT(){ //2008 
		 	return FL_MOVIE_DATEIMPRINT;
		 }
		 
		 public static int GetFL_SENSOR_ROTATE(){
		 	return FL_SENSOR_ROTATE;
		 }
		 
		 public static int GetFL_MOVIE_HDR(){  //2004
		 	return FL_MOVIE_HDR;
		 }
		 
		 public static int GetFL_ISREC_NOW(){
		 	return FL_ISREC_NOW;
		 } 
		 
		 public static int GetFL_GSENSOR(){
		 	return FL_GSENSOR;
		 }

		 /**
		  * Changed only by command 2016 in a parsed reply or by its setter.
		  */
		 public static int GetFL_RECSTATUS(){
		 	return FL_RECSTATUS;
		 } 
		 /**
		  * Changed only by command 2010 in a parsed reply or by its setter.
		  */
		 public static int GetFL_APPPREVIEWSIZE(){
		 	return FL_APPPREVIEWSIZE;
		 }

		 public static int GetFL_ISPLAY_NOW(){
		 	return FL_ISPLAY_NOW;
		 }
		 
		 public static int GetFL_DATE_TIME() {
			 return FL_DATE_TIME;
		 }
		 
		 public static int GetFL_BEEP() {
			 return FL_BEEP;
		 }
		 
		 public static int GetFL_FREQUENCY() {
			 return FL_FREQUENCY;
		 }
		 
		 public static int GetFL_TV_MODE() {
			 return FL_TV_MODE;
		 }
		 
		 public static int GetFL_DATE_FORMAT() {
			 return FL_DATE_FORMAT;
		 }
		 
		 public static int GetFL_ISBAT_LOW() {
			 return FL_ISBAT_LOW;
		 }
		 
		 public static int GetFL_ISNO_CARD() {
			 return FL_ISNO_CARD;
		 }
		 
		 public static String GetFL_cmdname(){
			 return FL_cmdname;
		 }
		 
		 public static int GetFL_cmdstatus(){
			 return FL_cmdstatus;
		 }
		 
		 public static int GetFL_language() {
			 return FL_language;
		 }
		 
		/**
		 * Reads the "Cmd>"/"Status>" pairs from a device reply and stores each known status in its
		 * field. The offsets are static, so the search is put back to the start of each reply.
		 * The loop ends on a missing tag, a status that is not a number, or command 3009.
		 */
		public static void GetDVRMenuInfoFromStrBUFFER(StringBuffer strMenuinfo) {

		String cmdName;
		int cmdStatus;

		// walk the Cmd>/Status> pairs until command 3009 ends the list
		FileBackOffset=0;
		// Reset on every call, so a 3009 or a failed parse in the last reply does not stop this
		// one.
		start = true;
		while(start){
	        // For a reply containing "<Cmd>1002</Cmd>", the first "Cmd>" is at index 1 (after "<")
	        // and the value starts at index 5.
	        FileFrontOffset=strMenuinfo.indexOf("Cmd>",FileBackOffset);
	        if(FileFrontOffset < 0){
	        	start = false;
	        	break;
	        }
			// The search starts 4 characters later, just past the opening "Cmd>", so it finds the
			// closing one; in the example that is index 11, after "</".
			FileBackOffset=strMenuinfo.indexOf("Cmd>",FileFrontOffset+4);
			// A result below front+6 covers both a missing closing tag (-1) and one that overlaps
			// the opening tag; exactly front+6 yields an empty name.
			if(FileBackOffset < FileFrontOffset+6){
				start = false;
				break;
			}
			// From front+4 up to back-2, which cuts off the "</" before the closing tag:
			// substring(5, 9) gives "1002".
			cmdName=strMenuinfo.substring(FileFrontOffset+4,FileBackOffset-2);
	        
			// Searched from the closing Cmd tag, so the status used is the first one after its
			// command.
			FileFrontOffset=strMenuinfo.indexOf("Status>",FileBackOffset);
			if(FileFrontOffset < 0){
				start = false;
				break;
			}
			// Starting 4 characters into "Status>" skips the opening tag and finds the closing
			// one.
			FileBackOffset=strMenuinfo.indexOf("Status>",FileFrontOffset+4);
			// "Status>" is 7 characters long, so front+9 is the least closing position that leaves
			// room for "</" with an empty value.
			if(FileBackOffset < FileFrontOffset+9){
				start = false;
				break;
			}
			try {
				// For "<Status>3</Status>" the opening tag is at 1 and the closing one at 11, so
				// substring(8, 9) gives "3". Spaces or other text around the digits make valueOf
				// throw.
				cmdStatus =Integer.valueOf(strMenuinfo.substring(FileFrontOffset+7,FileBackOffset-2));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				start = false;
				break;
			}
	        // Fields changed by earlier pairs in this reply keep their new values even if a later
	        // pair fails to parse.
	        System.out.println("++++++Get cmd +++++" + cmdName+" status " + cmdStatus+"\n");

			// Unknown names fall through with no change, and the loop goes on to the next pair.
			switch(cmdName){
			case "1002":				
				SetFL_PHOTO_SIZE(cmdStatus);
				break;
			case "2002":				
				SetFL_MOVIE_SIZE(cmdStatus);
			break;
			case "2003":               
				SetFL_MOVIE_CYCLIC_REC(cmdStatus);
            break;
			case "2004":                
				SetFL_MOVIE_HDR(cmdStatus);
            break;
			case "2005":                
				SetFL_EV(cmdStatus);
            break;
			case "2006":                
				SetFL_MOVIE_MOTION_DET(cmdStatus);
            break;
			case "2007":                
				SetFL_MOVIE_AUDIO(cmdStatus);
            break;
			case "2008":                
				SetFL_MOVIE_DATEIMPRINT(cmdStatus);
            break;
			case "2010":	
				 
				 SetFL_APPPREVIEWSIZE(cmdStatus);
			break;
			case "2011":                
				SetFL_GSENSOR(cmdStatus);
            break;
			// Commands 2012, 3007 and 3008 are recognised but change nothing.
			case "2012":                              
            break;
			case "2016":
				SetFL_RECSTATUS(cmdStatus);
			break;
			case "3007":  
			break;
			case "3008":
			break;
			// The status of 3009 must still parse as a number; otherwise the loop has already
			// stopped at the catch.
			case "3009":
				 start = false;
				 // This break only leaves the switch; the while loop ends because start is now
				 // false.
				 break;
			}
			
			}
		}
		
	/**
	 * Loads the language number from config.txt at the SD root, or creates that file from
	 * language_setting when it is missing.
	 */
	public static void CheckConfigfile()
	{
		// A different file from DAZAvideo/config.txt, written by writelanguagedata and holding a
		// single number.
		String Configfile = BitmapUtils.getSDPath() + "/config.txt";
		File file = new File(BitmapUtils.getSDPath()+ "/config.txt");
		if(!file.exists())
		{
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Writes the value language_setting already has, so a new file starts from the current
			// language, and FL_language is left as it is.
			writelanguagedata();
		}
		else
		{
			FileReader fw=null;
			BufferedReader bw=null;   
			try{
				String buffer;
				 fw = new FileReader(Configfile);
				 bw = new BufferedReader(fw);
				 // Only the first line is used, and readLine drops the newline that
				 // writelanguagedata adds after the number.
				 buffer = bw.readLine();					
				 System.out.println("read file :" + buffer + "\n");				 
				 // An empty file gives null, and that or any non-numeric text throws in valueOf;
				 // the catch below then leaves both language values unchanged.
				 language_setting.set_language_value(Integer.valueOf(buffer));
				 // Comes after set_language_value, so FL_language changes only once
				 // language_setting has taken the same value.
				 SetFL_language(Integer.valueOf(buffer));
				 
			  bw.close();
        	  fw.close();
				
			}catch(Exception e){
				e.printStackTrace();
				try {
					if (bw != null) {
						bw.close();
					}
				} catch (IOException e1) {
				}
			}
		}
	}
	
	/**
	 * Rewrites the root config.txt so it holds only language_setting's current value followed by a
	 * newline.
	 */
	public static void writelanguagedata()
	{

		FileWriter fw=null;
		BufferedWriter bw=null;
		String Configfile = BitmapUtils.getSDPath() + "/config.txt";
		File file = new File(BitmapUtils.getSDPath()+ "/config.txt");
		// Deleting first means the append mode used below starts from an empty file, so the file
		// never holds more than one number.
		file.delete();
		try{
			 try {
				file.createNewFile();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			
			fw = new FileWriter(Configfile,true);
			bw = new BufferedWriter(fw);
			// The value comes from language_setting and not from FL_language, so the two can
			// differ when only one of them was changed.
			String str = String.valueOf(language_setting.get_language());

			bw.write(str+"\n");
			bw.flush();
			bw.close();
			fw.close();
		}catch(Exception e){
			e.printStackTrace();
			try {
				if (bw != null) {
					bw.close();
				}
				if (fw != null) {
					fw.close();
				}
			} catch (IOException e1) {
			}
		}
		
	}


}
