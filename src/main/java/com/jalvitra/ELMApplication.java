/*
 * Sets up process-wide state when the Android app starts. It opens a read-write database through
 * DBAdapter, builds an ElmModel from it, and keeps the application, model and database in static
 * fields for other components to reach. A string-keyed map held by the instance lets components
 * hand objects to one another. A private helper copies the database file to the SD card.
 */
package com.jalvitra;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalvitra.database.DBAdapter;
import com.jalvitra.model.ElmModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ELMApplication extends Application {
	
	private static ELMApplication application;
	private static ElmModel model;
	private static SQLiteDatabase database;
	/**
	 * Filled only through setData and read through getData; it is created in onCreate, so these
	 * calls need onCreate to have run first.
	 */
	private Map<String, Object> dataTable;
	private DBAdapter dbAdapter;
	
	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		dbAdapter = new DBAdapter(this);
		dataTable = new HashMap<String,Object>();
		// Runs after dbAdapter is assigned, because loadDBModel opens the database through it.
		loadDBModel();
		Log.i("APPLICATION", "Application started");
	}

	
	@Override
	public void onTerminate() {
		Log.i("APPLICATION", "TERMINATING");
	}
	
	public static ELMApplication getApplication() {
		return application;
	}
	
	private void loadDBModel() {
		// The handle stays open and is shared through getDatabase.
		database = dbAdapter.openForReadWrite();
		model = ElmModel.loadFromDB(database);
	}
	
	public static ElmModel getModel() {
		return	model;
	}
	
	public Object getData(String key) {
		return dataTable.get(key);
	}
	
	public void setData(String key, Object data) {
		dataTable.put(key, data);
	}


	public static SQLiteDatabase getDatabase() {
		return database;
	}
	
	private void copyDataBaseToSD() {
	    try {
            	// A failed copy is only printed, so callers get no error.
            	copy();
        } catch (IOException e) {
            e.printStackTrace();    
        }
	   }
	
	private void copy() throws IOException {
		String DB_PATH = "/data/data/com.jalvitra/databases/";
		String DB_NAME = "obd2Pids";
		String inFileName =  DB_PATH + DB_NAME;
	    InputStream myInput = new FileInputStream(new File(inFileName));

	    // path of the copy on the SD card
	    String outFileName = "/sdcard/pidsData";

	    // open the copy as the output stream, creating it if needed
	    File out = new File(outFileName);
	    if(!out.exists())
	        out.createNewFile();
	    OutputStream myOutput = new FileOutputStream(out);

	    // transfer bytes from the inputfile to the outputfile
	    byte[] buffer = new byte[1024];
	    int length;
	    // read returns -1 at end of file, so the loop stops there.
	    while ((length = myInput.read(buffer))>0){
	        myOutput.write(buffer, 0, length);
	    }

	    //Close the streams
	    myOutput.flush();
	    myOutput.close();
	    myInput.close();
	   }

}
