/*
 * Opens or creates the local SQLite database that holds the myproduce table at schema version 1;
 * MytabCursor runs its queries on that table.
 */
package utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {
	private static final String  DATABASENAME = "theuitimateshop.db";
	private static final String TABLENAME = "myproduce";
	private static final int  DATABASERVERSION = 1;
 
	public MyDatabaseHelper(Context context) {
		super(context, DATABASENAME, null, DATABASERVERSION);
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE  " + TABLENAME +
					 " (name VARCHAR(20),"+
					 "mode VARCHAR(20),"+
					 "size VarChar(20),"+
					 "pice VarChar(20), "+
					 "pic  VarChar(20),"+
					 "code VarChar(20),"+
					 "num  int,"+
					 "product_untl VarChar(20),"+
					 "pack_memo VarChar(20),"+
					 "ischeck int );";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		String sql = "DROP TABLE IF EXISTS " + TABLENAME;
		db.execSQL(sql);
		onCreate(db);
	}
}
