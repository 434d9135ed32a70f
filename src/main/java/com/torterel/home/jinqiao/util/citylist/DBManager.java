/*
 * Gives read access to the bundled city database. copyDBFile copies china_cities.db from assets
 * into the app's database directory. getAllCities and searchCity open that copy read-only on each
 * query and map each row to a City. copyDBFile must run before any query, because query opens the
 * file path directly.
 */
package com.torterel.home.jinqiao.util.citylist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库：assets 里的 china_cities.db（表 city：name, pinyin）先复制到应用的数据库目录再查询。
 */
public class DBManager {
    private static final String DB_NAME = "china_cities.db";
    private static final String TABLE_NAME = "city";

    private final Context context;
    private final File dbFile;

    public DBManager(Context context) {
        this.context = context;
        this.dbFile = context.getDatabasePath(DB_NAME);
    }

    /**
     * 数据库文件不存在时从 assets 复制过去。
     */
    public void copyDBFile() {
        // An existing file is kept as it is, so the copy happens once; a changed asset does not
        // replace it.
        if (dbFile.exists()) {
            return;
        }
        // Creates the databases directory, which may not exist before the first database is
        // opened.
        dbFile.getParentFile().mkdirs();
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(DB_NAME);
            os = new FileOutputStream(dbFile);
            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy deletes the partial file, so the exists check does not skip the copy
            // next time.
            dbFile.delete();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 全部城市，按拼音排序。
     */
    public List<City> getAllCities() {
        return query("select name, pinyin from " + TABLE_NAME + " order by pinyin", null);
    }

    /**
     * 名称或拼音里含关键字的城市。
     */
    public List<City> searchCity(String keyword) {
        // The keyword is bound as a parameter, not pasted into the SQL; % and _ inside it still
        // act as LIKE wildcards, and "" matches every city.
        String like = "%" + keyword + "%";
        return query("select name, pinyin from " + TABLE_NAME + " where name like ? or pinyin like ? order by pinyin",
                new String[]{like, like});
    }

    private List<City> query(String sql, String[] args) {
        List<City> result = new ArrayList<City>();
        // Opened and closed on each call, read-only; the result list is empty when no row matches.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            // Column 0 is name and column 1 is pinyin, following the select order.
            result.add(new City(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return result;
    }
}
