/*
 * Keeps a local SQLite database with one supplier table, seeded with the names from the list
 * handed to the constructor. The `db` field is shared by all methods. onCreate sets it when the
 * database is first built, and otherwise the first insert, update, delete or query call opens it
 * and keeps it for later calls. The CRUD methods take the table name, so they pass straight
 * through to SQLiteDatabase. destory closes whatever handle was opened.
 */
package com.solvano.tenatapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class SupplierSqliteHelper extends SQLiteOpenHelper {

    //供货商 数据库
    private SQLiteDatabase db;
    private static final int VERSION = 1;
    private static final String DBNAME ="supplier.db";
    /**
     * Must be non-null whenever onCreate runs, at first creation or after an upgrade, because each
     * of its entries is inserted then.
     */
    List<String> itemlist;
    /***存放数据库数据的list*/
    public SupplierSqliteHelper(Context context,List<String> itemlist) {
        super(context, DBNAME, null, VERSION);
        this.itemlist = itemlist;
    }
    /**
     * 创建版本
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        String sql = "create table if not exists supplier(_id integer primary key autoincrement,name text)";
        db.execSQL(sql);//创建
        // Each name becomes one row with an autoincremented _id. name has no unique constraint, so
        // duplicate names give duplicate rows.
        for (String name:itemlist
        ) {
            //把itemlist的数据取出来添加进数据库中
            ContentValues cv =new ContentValues();
            cv.put("name",name);
            //添加
            db.insert("supplier","name",cv);

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int newVersion) {
        //版本更新，数据库表也更新
        if(newVersion>i){
            db.execSQL("drop table supplier");//删除旧表
            onCreate(db);//创建新表
        }
    }
    public long insert(String tagName,ContentValues cv){
        if(db==null){
            //如果是没打开的状态，就得到一个可读的数据库
            db= getReadableDatabase();
        }
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return db.insert(tagName,null,cv);
    }
    //修改
    public int update(String tableName,ContentValues cv,String whereClause,String[] whereArgs){
        if(db==null){
            //如果是没打开的状态，就得到一个可读的数据库
            db= getReadableDatabase();
        }
        // Returns the number of rows changed; a null whereClause applies cv to every row.
        return db.update(tableName,cv,whereClause,whereArgs);
    }
    //删除
    public int delete(String tableName,String whereClause,String[] whereArgs){
        if(db==null){
            //如果是没打开的状态，就得到一个可读的数据库
            db= getReadableDatabase();
        }
        return  db.delete(tableName,whereClause,whereArgs);
    }
    //查询功能
    public Cursor query(String tableName){
        if(db==null){
            //如果是没打开的状态，就得到一个可读的数据库
            db= getReadableDatabase();
        }
        // All-null arguments select every column of every row; the caller owns the returned Cursor
        // and must close it.
        return db.query(tableName,null,null,null,null,null,null);
    }
    //查询功能
    public Cursor query(String tableName,String whereClause,String[] whereArgs){
        if(db==null){
            //如果是没打开的状态，就得到一个可读的数据库
            db= getReadableDatabase();
        }
        return db.query(tableName,null,whereClause,whereArgs,null,null,null);
    }
    //关闭数据库
    public void destory(){
        if(db!=null){
            db.close();
        }
    }
}
