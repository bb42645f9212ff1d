/*
 * Lazily creates one shared SQLite helper on the library's app context for com_lib_base.db at
 * version 1. onCreate builds one table per listed class, here only CrashLog, from SQL produced by
 * getCreateTableSql.
 */
package com.midaza.lib.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.midaza.lib.base.db.BaseSqliteOpenHelper;
import com.midaza.lib.base.exception.CrashLog;

public class ComLibBaseDbHelper extends BaseSqliteOpenHelper
{

    static ComLibBaseDbHelper instance;

    public static ComLibBaseDbHelper getInstance()
    {
        if(instance == null)
        {
            instance = new ComLibBaseDbHelper(ComLibBase.getAppContext(), null, null, 0);
        }
        return instance;
    }

    public ComLibBaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        // The name and version arguments are not used: the file name and version 1 are fixed here,
        // so the null and 0 passed by getInstance have no effect.
        super(context, "com_lib_base.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        //crash log table
        Class<?>[] clazzList = new Class[]{CrashLog.class};

        for (Class<?> clazz : clazzList)
        {
            //Get a 'create table' sql and execute sql.
            String sql = getCreateTableSql(clazz);
            db.execSQL(sql);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

}
