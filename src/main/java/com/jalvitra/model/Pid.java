package com.jalvitra.model;

import java.util.List;

/**
 * <p>Describes OBD data sent to vehicle, and related information to that request.
 * Main attributes are <b>description</b> of the obd request, command which means 
 * <b>mode</b> and OBD <b>pid</b>.</p> 
 * 
 * <p>In some case OBD PID is paired to another attributes which may vary for single PID,
 * {@link Pid#values} handles it in the form of {@link PidValue} - for more look at {@link PidValue}</p>
 * 
 * <p>Pid may be supported (or not) by vehicle, then take a look at {@link Pid#supported}.
 * By default it is not supported.</p>
 * 
 * */
public class Pid {
	/**
	 * Mode and pid identify the request. The remaining fields are filled through setters after
	 * construction.
	 */
	private String mode;
	private String pid;
	private short return_bytes;
	private String description;
	private String acronym;
	private List<PidValue> values;
	
	private AdditionalData additionalData;
	
	// whether PID is supported by vehicle
	private boolean supported;
	
	/**
	 * Only mode and pid are set here. The values list and additionalData stay null until their
	 * setters run, so setValues must be called before the value helpers below.
	 */
	public Pid(String mode, String pid) {
		this.mode = mode;
		this.pid = pid;
		this.supported = false;
	}
	
	/**
	 * True only for two or more values. An empty list gives false.
	 */
	public boolean hasMoreThanOneValue(){
		return values.size() > 1;
	}
	
	/**
	 * Throws when values is empty, so callers need at least one value.
	 */
	public PidValue getFirstValue(){
		return values.get(0); // obtain the first value from values list
	}
	
	/**
	 * Returns the first value whose unit equals the argument, or null. Every value must have a
	 * non-null unit.
	 */
	public PidValue getValue(String unit){
		PidValue value = null;
		for(PidValue v : getValues()){
			if(v.getUnit().equals(unit)){
				value = v; break;
			}
		}
		return value;
	}
	
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public short getReturn_bytes() {
		return return_bytes;
	}
	public void setReturn_bytes(short return_bytes) {
		this.return_bytes = return_bytes;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public List<PidValue> getValues() {
		return values;
	}

	public void setValues(List<PidValue> values) {
		this.values = values;
	}
	
	public AdditionalData getAdditionalData() {
		return additionalData;
	}

	public void setAdditionalData(AdditionalData additionalData) {
		this.additionalData = additionalData;
	}

	public String getAcronym() {
		return acronym;
	}

	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}

	public boolean isSupported() {
		return supported;
	}

	public void setSupported(boolean supported) {
		this.supported = supported;
	}
}
