/*
 * Runs SQL against the myproduce table on a database handed in by the caller, treating the code
 * column as the product key. Rows are added with insertProduce, and quantities are read with
 * selectNumber or getNum. Quantities change with update (relative) or setdate (absolute), and rows
 * are removed by code or all at once. Lookups that match no row return 0 or "0" rather than
 * failing. The caller owns the SQLiteDatabase and must keep it open while this object is used.
 */
package utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MytabCursor {
	private static final String TABLENAME = "myproduce";
	 static DecimalFormat  df   = new DecimalFormat( "#.00"); 
    private SQLiteDatabase db = null;
 
    public MytabCursor(SQLiteDatabase db) {
        this.db = db;
    }
    
    /**
     * COUNT(*) returns a single row, so the loop reads it once.
     */
    public int getCount() {
        int count = 0;
        String sql = "SELECT COUNT(*) FROM " + TABLENAME;
        Cursor result = db.rawQuery(sql, null);
        for (result.moveToFirst(); !result.isAfterLast(); result.moveToNext()) {
            count = result.getInt(0);
        }
        result.close();
        return count;
    }
 
    /**
     * Maps each row into a Produce, storing code as its id; product_untl and pack_memo are not
     * read.
     */
    public List<Produce> find() {
        List<Produce> all = new ArrayList<Produce>();
        String sql = "SELECT name,mode,size,pice, pic,code,num,ischeck FROM " + TABLENAME;
        Cursor result = db.rawQuery(sql, null);
        for (result.moveToFirst(); !result.isAfterLast(); result.moveToNext()) {
            Produce map = new Produce();
               map.setName(result.getString(0));
               map.setMode(result.getString(1));
               map.setSize(result.getString(2));
               map.setPice(result.getString(3));
               map.setPic(result.getString(4));
               map.setId(result.getString(5));
               map.setNum(result.getInt(6));
            map.setIscheck(result.getInt(7));
            all.add(map);
        }
        result.close();
        return all;
    }
    
    /**
     * True when at least one row has this code.
     */
    public boolean findByCode(String code) {
        List<Produce> all = new ArrayList<Produce>();
        String sql = "SELECT * FROM " + TABLENAME+" where code=?";
        Cursor result = db.rawQuery(sql, new String[]{String.valueOf(code)});
        int rows = result.getCount();
        result.close();
        if (rows==0) {
        	return false;
		}else{
			return true;
		}
    }
 
    /**
     * product_untl and pack_memo stay NULL, and no duplicate check is made: inserting an existing
     * code adds a second row, which findByCode can detect beforehand.
     */
    public void insertProduce (String name ,String mode,String size,String pice,String pic,String code,int num,int check) {
        ContentValues cv = new ContentValues();
        cv.put("name",name);
        cv.put("mode",mode);
        cv.put("size",size);
        cv.put("pice",pice);
        cv.put("pic", pic);
        cv.put("code",code);
        cv.put("num", num);
        cv.put("ischeck", check);
        db.insert(TABLENAME, null, cv);
    }
    
    /**
     * Returns 0 when no row matches; with several rows for one code, the last one read wins.
     */
    public int selectNumber(String id){
    	String sql="SELECT num FROM "+ TABLENAME+ " where code=?";
    	Cursor result = db.rawQuery(sql, new String[]{String.valueOf(id)});
    	int number=0;
    	 for (result.moveToFirst(); !result.isAfterLast(); result.moveToNext()) {
    		 number = result.getInt(0);
    	 }
    	 result.close();
    	 return number;
    }
 
    public void update(String code,int num) {
        // num is concatenated into the SQL as an int, so a negative value subtracts: num -1 yields
        // num=num+-1.
        String sql = "update myproduce set num=num+"+num+" where code=?";
        db.execSQL(sql, new Object[]{String.valueOf(code)});
    }
    
    public void setdate(String code,int num) {
        String sql = "update myproduce set num="+num+" where code=?";
        db.execSQL(sql, new Object[]{String.valueOf(code)});
    }
 
    public void delete(String code) {
        String whereClause = "code=?";
        String[] whereArgs = {code};
        db.delete(TABLENAME, whereClause, whereArgs);
    }

	public void deleteAll(){
		String whereClause = "delete from "+TABLENAME;
		db.execSQL(whereClause);
	}
    
    public int getNum(String code){
    	String sql = "SELECT num FROM " + TABLENAME+" where code=?";
        Cursor result = db.rawQuery(sql, new String[]{String.valueOf(code)});
        int productNum=0;
        for (result.moveToFirst(); !result.isAfterLast(); result.moveToNext()) {
            productNum = result.getInt(0);
        }
        result.close();
		return productNum;
    }

    /**
     * The price is kept as text and returned as stored, or "0" when no row matches.
     */
    public String getPice(String code){
    	String sql = "SELECT pice FROM " + TABLENAME+" where code=?";
        Cursor result = db.rawQuery(sql, new String[]{String.valueOf(code)});
        String productNum="0";
        for (result.moveToFirst(); !result.isAfterLast(); result.moveToNext()) {
            productNum = result.getString(0);
        }
        result.close();
		return productNum;
    }
    
	/**
	 * The "#.00" pattern drops the leading zero, which is restored here: 0.5 formats as ".50" and
	 * becomes "0.50", and -0.5 gives "-.50" then "-0.50". Non-numeric input throws
	 * NumberFormatException.
	 */
	public static String gs_Float(String s)
	  {
	   String res=df.format(Float.valueOf(s));
	   res=res+"";
	   if (res.startsWith(".")) {
		res="0"+res;
	} else if (res.startsWith("-.")) {
		res="-0"+res.substring(1);
	}
	   return res;
	  }
}
