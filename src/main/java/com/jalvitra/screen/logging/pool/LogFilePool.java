package com.jalvitra.screen.logging.pool;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Process-wide cache of parsed log files, keyed by file name, holding at most poolLimit records.
 */
public class LogFilePool {

	private static LogFilePool ourInstance;
	private HashMap<String, PoolRecord> poolRecordHashMap;
	private LinkedList<String> keys;
	private final static int poolLimit = 2; // number of elements to be stored in the pool

	/**
	 * Created on first call and then shared by every caller.
	 */
	public static LogFilePool getInstance() {
		if (ourInstance == null) {
			ourInstance = new LogFilePool();
		}
		return ourInstance;
	}

	private LogFilePool() {
		this.poolRecordHashMap = new HashMap<>(poolLimit);
		this.keys = new LinkedList<>();
	}

	public PoolRecord getPoolRecord(String key) {
		return this.poolRecordHashMap.get(key);
	}

	public void addPoolRecord(String key, PoolRecord poolRecord) {
		// A key added again replaces its record and counts as the newest.
		removeRecord(key);
		// When full, the key added earliest is evicted first. With limit 2, adding A, B and then C
		// drops A.
		if (this.poolRecordHashMap.size() == poolLimit) {
			String first = this.keys.poll();
			this.poolRecordHashMap.remove(first);
		}

		this.keys.add(key);
		this.poolRecordHashMap.put(key, poolRecord);
	}

	public void removeRecord(String key){
		this.poolRecordHashMap.remove(key);
		this.keys.remove(key);
	}
}
