package com.jalrorio.isport.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Opens the city database and fills its table gb2260(id, name) from the file
 * assets/gb2260.txt shipped with the app: one "id,name" line per row (UTF-8, the six-digit
 * GB/T 2260 code, a comma, the name; blank lines are skipped). It holds the provinces
 * (id % 10000 == 0) and their prefecture-level cities (id % 100 == 0). The table is built on
 * first open and built again from the file whenever the database version changes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	static final String DATA_FILE = "gb2260.txt";
	static final String TABLE = "gb2260";

	private final Context context;

	public DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, name TEXT NOT NULL)");
		loadRows(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgrade(db, oldVersion, newVersion);
	}

	/**
	 * Inserts every line of the data file in one transaction, with parameters. A file that
	 * cannot be read or a malformed line throws, so the open fails and nothing is kept.
	 */
	private void loadRows(SQLiteDatabase db) {
		InputStream in = null;
		db.beginTransaction();
		try {
			in = context.getAssets().open(DATA_FILE);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			SQLiteStatement insert = db.compileStatement("INSERT INTO " + TABLE + " (id, name) VALUES (?, ?)");
			String line;
			int lineNumber = 0;
			while ((line = reader.readLine()) != null) {
				lineNumber++;
				line = line.trim();
				if (lineNumber == 1 && line.startsWith("\uFEFF")) {
					line = line.substring(1);
				}
				if (line.length() == 0) {
					continue;
				}
				int comma = line.indexOf(',');
				if (comma <= 0 || comma == line.length() - 1) {
					throw new CityDatabaseException(DATA_FILE + " line " + lineNumber + " is not \"id,name\"");
				}
				insert.bindLong(1, Long.parseLong(line.substring(0, comma).trim()));
				insert.bindString(2, line.substring(comma + 1).trim());
				insert.executeInsert();
			}
			insert.close();
			db.setTransactionSuccessful();
		} catch (IOException e) {
			throw new CityDatabaseException("cannot read " + DATA_FILE + ": " + e.getMessage());
		} catch (NumberFormatException e) {
			throw new CityDatabaseException(DATA_FILE + ": bad id " + e.getMessage());
		} finally {
			db.endTransaction();
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
