package com.jalvitra.model;

import android.database.sqlite.SQLiteDatabase;

import com.jalvitra.database.selects.SAdditionalData;
import com.jalvitra.database.selects.SPidValues;
import com.jalvitra.database.selects.SPids;

import java.util.ArrayList;
import java.util.List;

/** 
 * 
 * <p>ElmModel holds all OBD commands, their additional data 
 * and PIDs Values (for displaying).</p>
 * 
 * <p>All OBD data are loaded from the database
 * by using {@link ElmModel#loadFromDB(SQLiteDatabase)}.</p>
 * 
 * <p>Each of them can be accessed separately by using Getters.</p>
 * 
 * 
 * */
public class ElmModel {
	private List<Pid> 				pidList 	   = new ArrayList<Pid>();
	private List<AdditionalData> 	additionalData = new ArrayList<AdditionalData>();
	private List<PidValue> 			pidValues 	   = new ArrayList<PidValue>();
	
	private ElmModel(){}
	
	/**
	 * Builds a fully loaded model. The order of the three selects matters, because SPids receives
	 * this model and reads the two lists loaded before it.
	 */
	public static ElmModel loadFromDB(SQLiteDatabase database){
		ElmModel model = new ElmModel();
		model.pidValues 	= new SPidValues().execute(database);
		model.additionalData= new SAdditionalData().execute(database);
		// model.pidList	  needs Collections mentioned above to be loaded !
		model.pidList   	= new SPids(model).execute(database);  
		return model;
	}
	
	/**
	 * Returns the held list itself, so changes made through it are seen by every holder of this
	 * model.
	 */
	public List<Pid> getPids(){ 
		return pidList; 
	}
	
	public List<PidValue> getPidValues(){
		return pidValues;
	}
	
	public List<AdditionalData> getAdditionalData(){
		return additionalData;
	}
	
	/**
	 * Returns the first Pid whose description equals the argument, or null if none does.
	 */
	public Pid getPid(String description){
		Pid foundedPid = null;
		for(Pid pid : pidList)
			if(pid.getDescription().equals(description)){
				foundedPid = pid; break;
			}
		return foundedPid;
	}

	/**
	 * Both mode and pid must match. The first match wins, and null is returned when nothing
	 * matches.
	 */
	public Pid getPid(String mode, String pid){
		Pid foundedPid = null;
		for(Pid p : pidList)
			if(p.getMode().equals(mode) 
			&& p.getPid().equals(pid)){
				foundedPid = p; break;
			}
		return foundedPid;
	}
}
