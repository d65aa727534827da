/*
 * Holds one file's metadata as strings, and offers static helpers that scan a text buffer for
 * entries wrapped in paired markers. getfilelistnum counts the entries by their NAME> markers. The
 * other helpers each return the num-th value for their own marker: name, path, size or time. Each
 * helper counts its own marker on its own, so the num-th name and the num-th path belong to the
 * same entry only when every entry carries every marker.
 */
package com.example.appsetting;

public class FileInfo {
	private String  filename;
	private String  filepath;
	private String  filesize;
	private String  filetimecode;
	private String  filetime;
	private String  fileattr;
	/**
	 * Static, so one count is shared by all instances, and Setfilenum on any instance changes it
	 * for all of them.
	 */
	private static int  filenum=0;
	public void SetFileNew(String name)
	{
		return;
	}

	public void SetFileName(String name)
	{
		filename=name;
	}

	public void  Setfilepath(String path)
	{
		filepath=path;
	}

	public void Setfilesize(String size)
	{
		filesize=size;
	}

	public void  Setfiletimecode(String timecode)
	{
		filetimecode=timecode;
	}

	public void Setfiletime(String time)
	{
		filetime=time;
	}
	public void Setfileattr(String attr)
	{
		fileattr=attr;
	}
	public void Setfilenum(int num)
	{
		filenum=num;
	}
	
	/**
	 * Sets all six per-file strings at once; the shared filenum is left unchanged.
	 */
	public void setFileInfo(String name, String path, String size,
			String timecode, String time, String attr) {
		filename = name;
		filepath = path;
		filesize = size;
		filetimecode = timecode;
		filetime = time;
		fileattr = attr;
	}

	public String getFileName(){
		return filename;
	}

	public String getfilepath(){
		return filepath;
	}

	public String getfilesize(){
		return filesize;
	}

	public String getfiletimecode(){
		return filetimecode;
	}

	public String getfiletime(){
		return filetime;
	}

	public String getfileattr(){
		return fileattr;
	}
	public int getfilenum(){
		return filenum;
	}
	/**
	 * Counts marked entries by pairing "NAME>" hits: a front match opens an entry and the next
	 * match closes it. The search resumes past the closing match, as in getfilelistname, so N
	 * entries with open and close markers give N.
	 */
	public  static  int getfilelistnum(StringBuffer  strBuffer)
	{
		// This local shadows the static filenum field, so counting here never updates the shared
		// count.
		int filenum=0;
		int FrontOffset = 0;
		int BackOffset = 0;
		int i=0;
		while (true)
		{
			FrontOffset = strBuffer.indexOf("NAME>", BackOffset+4); 
			BackOffset = strBuffer.indexOf("NAME>", FrontOffset+4);

			// The loop ends when either match is missing, so an opening match with no closing
			// match after it is not counted.
			if( (FrontOffset == -1)||(BackOffset == -1))
             break;
			  	else
			   {
		       	i++;
			   	filenum=i;
			   }
		 }
		System.out.println("++++++return file num ++++  :"+filenum+"\n"); 
		return filenum;
	}

	public  static   String  getfilelistname(StringBuffer  strBuffer ,int  num)
	{
		int FrontOffset = 0;
		int BackOffset = 0;
		// If num is below 1 or above the entry count, the literal "NULL" is returned, while the
		// path, size and time helpers return null instead.
		String str_filename="NULL";
		int i=0;
		while (true)
		{		
			// The search starts at BackOffset+4, so a closing match is skipped and pairs do not
			// overlap; numbering here follows getfilelistnum's count.
			FrontOffset = strBuffer.indexOf("NAME>", BackOffset+4); 
			BackOffset = strBuffer.indexOf("NAME>", FrontOffset+4);
			if( (FrontOffset == -1)||(BackOffset == -1))
            	 break;
			 else
			     {
				       	i++;
				        // Only the pair whose 1-based position equals num is kept. With NAME> at
				        // 10, abc at 15 to 17 and the closing NAME> at 20, substring(15,18) gives
				        // abc; the +5 skips the marker, and the -2 drops the two characters before
				        // the closing match.
				        if(num==i)				        	
				        	 str_filename= strBuffer.substring(FrontOffset+5,BackOffset-2); 
			         }
		}
		System.out.println("++++++return file name ++++  :"+str_filename+"  filenum  "+num+"\n"); 
		return str_filename;
	}
	public  static   String  getfilelistpath(StringBuffer  strBuffer ,int  num)
	{
		int FrontOffset = 0;
		int BackOffset = 0;
		String str_filepath=null;
		int i=0;
		while (true)
		{		
			// FPATH> is six characters long, so the content starts at FrontOffset+6 rather than
			// +5. Resuming at BackOffset+4 still lands inside the closing match, which keeps pairs
			// from overlapping.
			FrontOffset = strBuffer.indexOf("FPATH>", BackOffset+4); 
			BackOffset = strBuffer.indexOf("FPATH>", FrontOffset+4);
			if( (FrontOffset == -1)||(BackOffset == -1))
            	 break;
			 else
			     {
				       	i++;
				        if(num==i)				        	
				        	str_filepath= strBuffer.substring(FrontOffset+6, BackOffset-2); 
			     }
		}
		System.out.println("++++++return file path ++++  :"+str_filepath+"  filenum  "+num+"\n"); 
		return str_filepath;
	}
	
	public  static   String  getfilelistfilesize(StringBuffer  strBuffer ,int  num)
	{
		int FrontOffset = 0;
		int BackOffset = 0;
		String str_filesize=null;
		int i=0;
		while (true)
		{		
			// SIZE> pairs are counted apart from NAME>, so num picks the num-th size pair in the
			// buffer.
			FrontOffset = strBuffer.indexOf("SIZE>", BackOffset+4); 
			BackOffset = strBuffer.indexOf("SIZE>", FrontOffset+4);
			if( (FrontOffset == -1)||(BackOffset == -1))
            	 break;
			 else
			     {
				       	i++;
				        if(num==i)				        	
				        	str_filesize= strBuffer.substring(FrontOffset+5,BackOffset-2); 
			     }
		}
		System.out.println("++++++return file path ++++  :"+str_filesize+"  filenum  "+num+"\n"); 
		return str_filesize;
	}
	
		public  static   String  getfilelistfilelasttime(StringBuffer  strBuffer ,int  num)
		{
			int FrontOffset = 0;
			int BackOffset = 0;
			String str_filetime=null;
			int i=0;
			while (true)
			{		
				// Works like the size scan, but with TIME> markers; null is returned when no pair
				// matches num.
				FrontOffset = strBuffer.indexOf("TIME>", BackOffset+4); 
				BackOffset = strBuffer.indexOf("TIME>", FrontOffset+4);
				if( (FrontOffset == -1)||(BackOffset == -1))
	            	 break;
				 else
				     {
					       	i++;
					        if(num==i)				        	
					        	str_filetime= strBuffer.substring(FrontOffset+5,BackOffset-2); 
				     }
			}
			System.out.println("++++++return file path ++++  :"+str_filetime+"  filenum  "+num+"\n"); 
			return str_filetime;
	}
	
}
