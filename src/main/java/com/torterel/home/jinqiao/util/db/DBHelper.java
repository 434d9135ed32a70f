/*
 * Creates a SQLite database holding one chat-message table and offers thin wrappers for running
 * statements and raw queries on it. open() must be called before execute() or queryForSql(),
 * because both use the db field that open() sets. close() closes that connection only when it
 * exists and is open.
 */
package com.torterel.home.jinqiao.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{
    private SQLiteDatabase db;

    private static final String DB_NAME="chat_msg.db";
    private static final Integer DB_VERSION=1;
    /**
     * Every column except the autoincrement id and the integer isRead flag is declared VARCHAR, so
     * dates, sizes and record times are stored as text.
     */
    final String CREATE_TABLE_MESSAGE_INFO="create table messageInfo(id INTEGER PRIMARY KEY AUTOINCREMENT,userId VARCHAR,friendId VARCHAR,"
            + "friendName VARCHAR,msg VARCHAR,msgType VARCHAR,sendReceive VARCHAR,createDate VARCHAR,"
            + "recordTime VARCHAR,fileName VARCHAR,localUrl VARCHAR,remoteUrl VARCHAR,thumbUrl VARCHAR,"
            + "width VARCHAR,height VARCHAR,isRead INTEGER,ext1 VARCHAR,ext2 VARCHAR)";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when the database file does not exist yet, so the table
        // is created once per install.
        db.execSQL(CREATE_TABLE_MESSAGE_INFO);
        System.out.println("创建消息表........");
    }
    /**
     * 打开数据库
     */
    public SQLiteDatabase open() {
        db = getWritableDatabase();
        return db;
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * 执行sql
     * @param sql sql语句
     * @param paramValue 参数值
     */
    public void execute(String sql, Object[] paramValue) {
        db.execSQL(sql, paramValue);
    }
    /**
     *
     查询数据
     * @param sql sql语句
     * @param paramValue 参数值
     * @return Cursor
     */
    public Cursor queryForSql(String sql, String[] paramValue) {
        // The Cursor comes straight from rawQuery and is the caller's to close; the parameters
        // bind to the '?' placeholders in order.
        return db.rawQuery(sql, paramValue);
    }
    /**
     * 关闭数据库
     */
    public void close() {
        // The null check covers close() being called before open() was ever run.
        if (db != null && db.isOpen()) db.close();
    }
}
