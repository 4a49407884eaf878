package com.jalvitra.screen.logging;

import android.content.Context;

import com.jalvitra.utilities.file.SdCardWritableFile;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Logger {
	
	Context context;
	SdCardWritableFile logFile;
	Calendar calendar;
	SimpleDateFormat dateFormat;
	static final String logDirectory = "logs/";
	
	public Logger(Context context){
		this.context = context;
		calendar = Calendar.getInstance();
		dateFormat = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss");
	}
	
	/**
	 * Saving the previous file first means only one log is open at a time.
	 */
	public void createNewFile(){
		//close previous log
		if (logFile != null)
			logFile.saveFile();

		// The time is the moment this log starts. The resulting name has the form
		// "Log dd-MM-yyyy HH-mm-ss.csv".
		calendar = Calendar.getInstance();
		String fileName ="Log " + dateFormat.format(calendar.getTime());
		fileName = fileName.concat(".csv");
		logFile = new SdCardWritableFile(logDirectory + fileName, context);
	}
	
	public SdCardWritableFile getLogFile(){
		return logFile;
	}

}
