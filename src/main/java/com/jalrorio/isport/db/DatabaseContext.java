/*
 * Hands SQLite a database file under the app directory. getDatabasePath builds the path and
 * creates the folder and an empty file when they are missing, and both openOrCreateDatabase
 * overloads open that file directly. A null path from getDatabasePath becomes a
 * SQLiteCantOpenDatabaseException, so callers see a failure instead of a null database.
 */
package com.jalrorio.isport.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.jalrorio.isport.util.AppConstants;

import java.io.File;
import java.io.IOException;

/**
 * Context wrapper that puts databases under AppConstants.appDir + "/database" instead of the default
 * location.
 */
public class DatabaseContext extends ContextWrapper {
    public DatabaseContext(Context base){
        super(base);
    }

	@Override public File getDatabasePath(String name)
     {
         String dbDir = AppConstants.appDir+"/database";
         // For example, name "sport.db" gives AppConstants.appDir + "/database/sport.db".
         String dbPath = dbDir+"/"+name;

         File dir = new File(dbDir);
         if (!dir.exists()) {
             dir.mkdirs();
         }
				// Returns null only when the file did not exist and createNewFile failed or threw.
				// An existing file is returned as is. If mkdirs failed, createNewFile throws
				// IOException, which is printed and also leads to null.
				boolean isFileCreateSuccess = false;
				File dbFile = new File(dbPath);
		         if (!dbFile.exists()) {
		             try {
		                 isFileCreateSuccess = dbFile.createNewFile();
		             } catch (IOException e) {
		                 e.printStackTrace();
		             }
		         } else {
		             isFileCreateSuccess = true;
		         }
				if(isFileCreateSuccess){
		             return dbFile;
		         }else{
		             return null;
		         }
     }

    /**
     * mode and factory are not passed on: the file is opened through
     * SQLiteDatabase.openOrCreateDatabase with a null cursor factory.
     */
    @Override
   public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            CursorFactory factory) {
        File dbFile = getDatabasePath(name);
        if (dbFile == null) {
            throw new SQLiteCantOpenDatabaseException("Cannot create database file: " + name);
        }
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }

    /**
     * Behaves like the overload above, and errorHandler is not passed on either.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            CursorFactory factory, DatabaseErrorHandler errorHandler) {
        File dbFile = getDatabasePath(name);
        if (dbFile == null) {
            throw new SQLiteCantOpenDatabaseException("Cannot create database file: " + name);
        }
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }
}
