/*
 * Writes messages to the console and, for most calls, to one append-only text file per day with a
 * millisecond timestamp on each line; setLogFolder changes the shared folder for all later writes.
 */
package common;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.DefaultListModel;

public class CLog {

	public static String log_folder = "/log/";
	public static DefaultListModel recentLog = new DefaultListModel();
	
	public static void setLogFolder(String folderPath){
		log_folder = folderPath;
	}
	
	public static void log(String msg){
		writeToLog(msg);
		System.out.println(msg);
	}
	
	public static void passiveLog(String msg){
		System.out.println(msg);
	}
	
	public static void verbose(String msg){
		CLog.log(msg);
	}
	
	/**
	 * Only the exception text reaches the file; the stack trace goes to the console, one frame per
	 * line.
	 */
	public static void logStackTrace(Exception e){
		CLog.log(e.toString());
		String toLog = Arrays.toString(e.getStackTrace());
		CLog.passiveLog("Stack Trace: " + toLog.replace(",","\n"));
	}

	public static void writeToLog(String msg){
		
		 try {
			 String fileDateString = logFileDateString();
			String dateString = logTime();
		 // The folder is joined by plain concatenation, so it needs its trailing separator.
		 String filePath = log_folder + fileDateString + " log.txt";
				    File destFile = new File(filePath);
		 destFile.getParentFile().mkdirs();
		 
    		FileWriter fstream = new FileWriter(filePath, true); //true tells to append data.
            BufferedWriter out = new BufferedWriter(fstream);
            out.write(dateString + ": " + msg + "\r\n");
      
            out.close();
            fstream.close();
    	 }catch (IOException ex){
    		 System.out.println(Arrays.toString(ex.getStackTrace()));
    	 }
	}
	
	/**
	 * A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
	 */
	public static String logTime(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    	Date date = new Date();
    	String dateString = sdf.format(date);
    	return dateString;
	}
	
	public static String logFileDateString(){
		SimpleDateFormat fileSDF = new SimpleDateFormat("yyyy-MM-dd");
    	Date date = new Date();
    	String fileDateString = fileSDF.format(date);
    	return fileDateString;
	}
}
