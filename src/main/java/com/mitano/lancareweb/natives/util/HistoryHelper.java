/*
 * Keeps search history in a SQLite table of name and type rows. Callers can add a term once per
 * type, list the newest terms for a type, and delete entries by id or by type. Each method opens
 * the database, runs one statement and closes it again. addSreachKey first asks SrechKeyIsHave, so
 * each name and type pair is stored only once.
 */
package com.mitano.lancareweb.natives.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mitano.lancareweb.natives.entity.SearchEntity;

import java.util.ArrayList;

public class HistoryHelper extends SQLiteOpenHelper {
	private final String SREACHKEY = "sreach_history";
	private final String history_id = "history_id";
	private final String history_name = "history_name";
	private final String history_type = "history_type";
	private static final String DATABASE_NAME = "lancare_db";
	private static final int DATABASE_VERSION = 1;
	Context _context;
	/**
	 * getInstance is not synchronized and keeps the Context of its first caller; contexts passed
	 * later are ignored.
	 */
	private static HistoryHelper _instance;
	public HistoryHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		_context = context;

	}
	
	public static HistoryHelper getInstance(Context context){
		if(_instance == null){
			_instance = new HistoryHelper(context);
		}
		return _instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + SREACHKEY + "(" + history_id
				+ " integer primary key autoincrement," + history_name
				+ " text," + history_type + " text);");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// MobileHelper uses the same database file and version, so onCreate runs only for
		// whichever helper opens the file first. Running the IF NOT EXISTS create on every
		// writable open makes sure this table exists as well.
		if (!db.isReadOnly()) {
			onCreate(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table throws away all stored history whenever the version goes up.
		db.execSQL(" DROP TABLE IF EXISTS " + SREACHKEY);
		onCreate(db);
	}

	public void addSreachKey(String searchKey,String type) {
		if (SrechKeyIsHave(searchKey,type) > 0) {
			return;
		}
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(history_name, searchKey);
		values.put(history_type, type);
		database.insert(SREACHKEY, null, values);
		database.close();
	}

	public ArrayList<SearchEntity> getSrechKeyTop10(String type) {
		ArrayList<SearchEntity> list = new ArrayList<SearchEntity>();
		SQLiteDatabase database = this.getReadableDatabase();
		// Returns rows of the given type, highest history_id first. The order string ends in limit
		// 0,20, so at most 20 entries come back, and only each entry's name is filled in.
		Cursor cursor = database.query(SREACHKEY, null, 
				"history_type=?",
				new String[] { type }, null, null, history_id + " desc"
						+ " limit 0,20");
		while (cursor.moveToNext()) {
			SearchEntity search = new SearchEntity();
			search.setName(cursor.getString(cursor.getColumnIndex(history_name)));
			list.add(search);
		}
		cursor.close();
		database.close();
		return list;
	}

	public void deleteSreachKeyById(int id) {
		SQLiteDatabase database = this.getWritableDatabase();
		database.delete(SREACHKEY, history_id + "=?",
				new String[] { String.valueOf(id) });
		database.close();
	}
	
	public void deleteAllSreachKey(String type) {
		SQLiteDatabase database = this.getWritableDatabase();
		database.delete(SREACHKEY, history_type + "=?",
				new String[] { String.valueOf(type) });
		database.close();
	}
	
	/**
	 * Counts the rows that match both name and type; callers treat any value above zero as already
	 * stored.
	 */
	public synchronized int SrechKeyIsHave(String key,String type) {
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = database.query(SREACHKEY, null, history_name + "=? and "+history_type+"=?",
				new String[] { key ,type}, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		database.close();
		return count;
	}
	
}
