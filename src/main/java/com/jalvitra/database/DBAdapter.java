/*
 * Gives access to the PID database through SQLiteOpenHelper. The first openForReadWrite call on a
 * device finds no database, so the helper's onCreate runs the asset script statement by statement;
 * later calls open the existing file. Version 1 is the only version, so onUpgrade never needs to
 * migrate.
 */
package com.jalvitra.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the PID database obd2Pids. On first use the database is created and filled by the SQL
 * script shipped in the assets (tables pids, pid_values and additional_data).
 */
public class DBAdapter {

	private static final String TAG = "DBAdapter";
	private static final String DATABASE_NAME = "obd2Pids";
	private static final int DATABASE_VERSION = 1;
	private static final String CREATE_SCRIPT = "database/obd2Pids.sql";

	private final Context context;
	private final DatabaseHelper databaseHelper;

	public DBAdapter(Context context) {
		this.context = context;
		this.databaseHelper = new DatabaseHelper();
	}

	/**
	 * Creates the database on the first call of the installation.
	 */
	public SQLiteDatabase openForReadWrite() {
		// May block while the script runs on the first call, and throws IllegalStateException if
		// the script cannot be read.
		return databaseHelper.getWritableDatabase();
	}

	private class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper() {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i(TAG, "creating " + DATABASE_NAME);
			// Statements end with ';' at the end of a line; lines starting with "--" are comments.
			StringBuilder statement = new StringBuilder();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						context.getAssets().open(CREATE_SCRIPT), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					// Only whole lines starting with "--" are skipped; text after the last ';' is
					// never executed.
					if (line.trim().startsWith("--")) {
						continue;
					}
					// The kept newline separates lines, so a statement split over lines keeps its
					// words apart.
					statement.append(line).append('\n');
					if (line.trim().endsWith(";")) {
						// Example: the lines "CREATE TABLE t (" and "a TEXT);" are joined and run
						// as one statement.
						db.execSQL(statement.toString());
						statement.setLength(0);
					}
				}
				reader.close();
			} catch (IOException e) {
				// Without its data the app cannot work; SQLiteOpenHelper rolls the creation back.
				throw new IllegalStateException("cannot read " + CREATE_SCRIPT, e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only version 1 exists.
		}
	}
}
