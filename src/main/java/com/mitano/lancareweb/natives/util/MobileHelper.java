/*
 * Stores phone numbers entered before in a SQLite table, keeps each number once and returns them
 * in the order they were added. addMobile calls SrechKeyIsHave before it inserts, and every method
 * opens and closes the database itself.
 */
package com.mitano.lancareweb.natives.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MobileHelper extends SQLiteOpenHelper {
	private final String MOBILE = "mobile_history";
	private final String HISTORYID = "history_id";
	private final String HISTORYNUMBER = "history_number";
	private static final String DATABASE_NAME = "lancare_db";
	private static final int DATABASE_VERSION = 1;
	Context _context;
	/**
	 * Not synchronized; keeps the Context of the first caller.
	 */
	private static MobileHelper _instance;
	public MobileHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		_context = context;

	}
	
	public static MobileHelper getInstance(Context context){
		if(_instance == null){
			_instance = new MobileHelper(context);
		}
		return _instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + MOBILE + "(" + HISTORYID
				+ " integer primary key autoincrement," + HISTORYNUMBER
				+ " text);");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// This helper uses the same lancare_db file and version 1 as HistoryHelper, so onCreate
		// may have run only for the other helper's table; this call creates the mobile table on
		// every writable open.
		if (!db.isReadOnly()) {
			onCreate(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(" DROP TABLE IF EXISTS " + MOBILE);
		onCreate(db);
	}

	public void addMobile(String phone) {
		if (SrechKeyIsHave(phone) > 0) {
			return;
		}
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(HISTORYNUMBER, phone);
		database.insert(MOBILE, null, values);
		database.close();
	}

	public ArrayList<String> getAllMobile() {
		ArrayList<String> list = new ArrayList<String>();
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = database.query(MOBILE, null, null,
				null, null, null, HISTORYID);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(cursor.getColumnIndex(HISTORYNUMBER)));
		}
		cursor.close();
		database.close();
		return list;
	}

	public void deleteByMobile(String phone) {
		SQLiteDatabase database = this.getWritableDatabase();
		// Removes every row whose number equals phone.
		database.delete(MOBILE, HISTORYNUMBER + "=?",
				new String[] { String.valueOf(phone) });
		database.close();
	}
	
	public void deleteAllSreachKey() {
		SQLiteDatabase database = this.getWritableDatabase();
		// A null where clause deletes every row in the table.
		database.delete(MOBILE, null,
				null);
		database.close();
	}
	
	public synchronized int SrechKeyIsHave(String phone) {
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = database.query(MOBILE, null, HISTORYNUMBER + "=?",
				new String[] { phone}, null, null, null);
		// Counts the rows holding this number; a value above zero means the number is already
		// stored.
		int count = cursor.getCount();
		cursor.close();
		database.close();
		return count;
	}
	
}
