/*
 * Creates and maintains the app's local SQLite schema of eight tables. onCreate builds every table
 * through the create methods. onUpgrade instead runs createMissingTables, which probes
 * sqlite_master with getTableCount, creates only the tables it finds absent and uses addColumns to
 * give an existing t_account its isUpload column. The getWritableDatabase override, on its first
 * call in the process, points SQLite's temporary storage at a folder beside the database file. The
 * static tempDirCreated flag, shared by all instances, stops that setup from repeating.
 */
package com.milatec.android.utils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Passed as the schema version by the two-argument constructor; raising it makes
     * SQLiteOpenHelper call onUpgrade on an existing file that has a lower stored version.
     * onCreate also reads it, and only a value of 0 makes it run createMissingTables.
     */
    public static int DB_VERSION = 18;
    /**
     * Static, so once any instance has set the temp directory, no instance in the same process
     * does it again.
     */
    public static boolean tempDirCreated = false;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Uses no cursor factory and the current DB_VERSION, so every helper built this way shares one
     * schema version.
     */
    public DBHelper(Context context, String name) {
        this(context, name, null, DB_VERSION);
    }

    //公告消息
    public final void createNotificationTable(SQLiteDatabase db){
        // Declared lengths such as varchar(10) are only type-affinity hints in SQLite, so longer
        // text is still stored in full.
        String exeStr = "create table t_notification_info (id integer primary key autoincrement not null,";
        exeStr += "msg_content varchar(10),";
        exeStr += "msg_title varchar(10),";
        exeStr += "msg_time varchar(10),";
        exeStr += "msg_url varchar(10),";
        exeStr += "isread integer,";
        exeStr += "msg_ids integer";
        exeStr += ");";
        db.execSQL(exeStr);
    }

    public final void createAccountTable(SQLiteDatabase db){
        String exeStr = "create table t_account(_id integer primary key autoincrement not null,";
        exeStr += "userName varchar(10),";
        exeStr += "password varchar(10),";
        exeStr += "loginTime varchar(15),";
        // Files created before this column existed receive it from createMissingTables through
        // addColumns.
        exeStr += "isUpload integer";
        exeStr += ");";
        db.execSQL(exeStr);
    }

    public final void createErrorRecordTable(SQLiteDatabase db){
        String exeStr = "create table t_error_record(_id integer primary key autoincrement not null,";
        exeStr += "content varchar(200),";
        exeStr += "time varchar(20),";
        exeStr += "type integer,";
        exeStr += "version varchar(20),";
        exeStr += "isUpload integer";
        exeStr += ");";
        db.execSQL(exeStr);
    }

    public final void createCarRecordTable(SQLiteDatabase db){
        String exeStr = "create table t_car_record(_id integer primary key autoincrement not null,";
        exeStr += "smallCarId varchar(20),";
        exeStr += "carId varchar(20)";
        exeStr += ");";
        db.execSQL(exeStr);
    }

    public final void createOrderCacheTable(SQLiteDatabase db){
        String exeStr = "create table t_order_cache(_id integer primary key autoincrement not null,";
        exeStr += "orderCode varchar(32),";
        exeStr += "saveTime varchar(32),";
        exeStr += "orderType integer,";
        exeStr += "isUpload integer";
        exeStr += ");";
        db.execSQL(exeStr);
    }

    public final void createNetworkStatusTable(SQLiteDatabase db){
        String exeStr = "create table t_network_status(_id integer primary key autoincrement not null,";
        exeStr += "statusTime varchar(30)";
        exeStr += ");";
        db.execSQL(exeStr);
    }

    public final void createOilInfoTable(SQLiteDatabase db){
        String exeStr = "create table t_oil_info(_id integer primary key autoincrement not null,";
        exeStr += "oilName varchar(50),";
        exeStr += "oilNumber integer,";//编号
        exeStr += "oilGun integer,";//油枪号
        exeStr += "oilType varchar(50),";//型号
        exeStr += "realPrice varchar(50),";//实际价格
        exeStr += "marketPrice varchar(50)";//标签价
        exeStr += ");";

        db.execSQL(exeStr);
    }

    //推送测试记录（TestPushActivity, PushUtils.saveTestPush）
    public final void createPushTestTable(SQLiteDatabase db){
        String exeStr = "create table t_push_test(_id integer primary key autoincrement not null,";
        exeStr += "orderTime varchar(20),";
        exeStr += "requsetTime varchar(20),";
        exeStr += "saveTime varchar(20),";
        exeStr += "take varchar(10),";
        exeStr += "netType varchar(10),";
        exeStr += "typeStr varchar(10),";
        exeStr += "userName varchar(20)";
        exeStr += ");";
        db.execSQL(exeStr);
    }

    /**
     * Runs only when the database file is first created. A table added here later also has to be
     * added to createMissingTables, because onUpgrade only runs that method on existing files.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //公告消息
        createNotificationTable(db);
        //网络修改时间
        createNetworkStatusTable(db);
        //油枪号
        createOilInfoTable(db);
        //记录上次选择的车型
        createCarRecordTable(db);
        //记录上次退出的订单
        createOrderCacheTable(db);
        //记录异常信息
        createErrorRecordTable(db);
        //账户信息
        createAccountTable(db);
        //推送测试记录
        createPushTestTable(db);

        // With DB_VERSION at 18 this branch does not run. If it did, every table would already
        // exist, so it would only re-check t_account's column.
        if(DB_VERSION == 0) {
            createMissingTables(db);
        }

    }

    /**
     * Ignores oldVersion and newVersion. Every upgrade runs the same repeatable check, so skipping
     * several versions at once behaves like a single step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createMissingTables(db);
    }


    /**
     * Each listed table is handled on its own: probe it, then create it when the count is 0. Only
     * t_account gets a column patch when it already exists.
     */
    public final void createMissingTables(SQLiteDatabase db){
        String tableName = "t_account";
        int tableCount = getTableCount(db, tableName);
        if (tableCount == 0) {
            createAccountTable(db);
        }else {
            String[] cloName = {"isUpload"};
            String[] cloPLoperty = {"integer"};
            // addColumns skips a name already present in the stored CREATE text, so running this
            // on every upgrade adds isUpload at most once.
            addColumns(db, tableName, cloName, cloPLoperty);
        }
        tableName = "t_oil_info";
        tableCount = getTableCount(db, tableName);
        if (tableCount == 0) {
            createOilInfoTable(db);
        }

        tableName = "t_error_record";
        tableCount = getTableCount(db, tableName);
        if (tableCount == 0) {
            createErrorRecordTable(db);
        }

        tableName = "t_car_record";
        tableCount = getTableCount(db, tableName);
        if (tableCount == 0) {
            createCarRecordTable(db);
        }
        tableName = "t_order_cache";
        tableCount = getTableCount(db, tableName);
        if (tableCount == 0) {
            createOrderCacheTable(db);
        }
        tableName = "t_notification_info";
        tableCount = getTableCount(db, tableName);
        if (tableCount == 0) {
            createNotificationTable(db);
        }
        tableName = "t_push_test";
        tableCount = getTableCount(db, tableName);
        if (tableCount == 0) {
            createPushTestTable(db);
        }
    }

    public final boolean addColumns(SQLiteDatabase db, String tblName, String[] cloName, String[] cloPLoperty){
        // sqlite_master keeps each table's CREATE statement text. tbl_name also matches index rows
        // that belong to the table, and only the first returned row's text is used.
        Cursor cur = db.query("sqlite_master", new String[] { "sql" }, "tbl_name=?",
                new String[] { tblName }, null, null, null);
        String sql = "";
        // 查表
        cur.moveToFirst();
        if (!cur.isAfterLast()) {
            sql = cur.getString(0).toString();
        }
        // Checked only after the query. cloPLoperty must have at least as many entries as cloName,
        // because the loop indexes both arrays by i.
        if (cloName == null || cloName.length == 0)
            return false;

        // The ALTER statements run inside one transaction so the batch commits together.
        db.beginTransaction();
        for (int i = 0; i < cloName.length; i++)
        // 批量添加字段
        {
            String execString = "ALTER TABLE " + tblName + " ADD " + cloName[i]
                    + " " + cloPLoperty[i] + " ";
            // A plain substring test: a name found anywhere in the CREATE text, for example inside
            // a longer column name, counts as present and is not added.
            if (sql.contains(cloName[i]) == false) {// 检查字段是否存在（由查表结果检查）
                db.execSQL(execString);// 添加
            }
        }
        DbUtils.close(cur);

        db.setTransactionSuccessful();// 事务处理
        db.endTransaction();

        return true;
    }

    /**
     * method desc：检查表是否存在
     *
     * @param db
     * @param tableName
     * @return ：0不存在  1存在
     */
    public final int getTableCount(SQLiteDatabase db ,String tableName ){
        // COUNT(*) always yields exactly one row, so the loop reads it once. Table names are
        // unique in sqlite_master, which limits the value to 0 or 1.
        Cursor cursor =  db.query("sqlite_master", new String[]{"COUNT(*) AS tableCount"},
                "type=? and name=?", new String[]{"table" , tableName } , null , null ,null );

        int tableCount = 0;
        while(cursor.moveToNext()){
            tableCount = cursor.getInt(cursor.getColumnIndex("tableCount"));
        }
        DbUtils.close(cursor);
        return tableCount;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // The first call opens the database only to learn its file path. Later calls, including
        // those on other instances, go straight to the superclass.
        if (tempDirCreated == false) {
            // the databases folder of this app, wherever the system keeps its data
            String path = new File(super.getWritableDatabase().getPath()).getParent() + "/main";

            // mkdir does nothing when the folder already exists, so this also works when the
            // process starts again.
            File file = new File(path);
            file.mkdir();

            super.getWritableDatabase().execSQL(
                    "PRAGMA temp_store_directory = " + "'" + path + "'");
            tempDirCreated = true;
            return super.getWritableDatabase();
        } else {
            return super.getWritableDatabase();
        }
    }

}
