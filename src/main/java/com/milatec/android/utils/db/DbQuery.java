/*
 * Counts and resets upload markers across the tables named in uploadTables. Each query goes
 * through the shared connection from DbUtils.getDb, with the application instance as the context.
 */
package com.milatec.android.utils.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.milatec.android.ui.BaseApplication;

public class DbQuery {

	/**
	 * Every table here has an isUpload column, and both loops below walk this array.
	 */
	public String[] uploadTables = {"t_account" , "t_error_record" , "t_order_cache" };

	/**
	 * method desc：查询有多少个数据要上传
	 *
	 * @return
	 */
	public int queryUploadCount(){
		int uC = 0 ;

		for(String tableName : uploadTables){
			// Adds up all rows, not only rows flagged for upload: for example, 3 accounts, 5
			// errors and 0 cached orders give 8.
			uC += queryAccountTableCount(tableName);
		}

    	return uC ;

	}

	/**
	 * method desc：根据表名查询表里面的数据条数
	 * @param tableName
	 * @return
	 */
	public int queryAccountTableCount(String tableName ){
		Cursor cursor  =DbUtils.getDb(BaseApplication.getInstance()).rawQuery("select * from "+tableName, null);
		int count = cursor.getCount() ;
		DbUtils.close(cursor);
		return count ;
	}

	/**
	 * method desc：重置所有要上传数据
	 *
	 */
	public void resetAllUploadData(){

		for(String tableName : uploadTables){
			resetUploadData(tableName);
		}

	}

	/**
	 * method desc：根据表名重置上传标记
	 * @param tableName
	 */
	public void resetUploadData(String tableName ){
		String idName = "_id" ;
		ContentValues values = new ContentValues();
		values.put("isUpload", 0);

		// Autoincrement ids start at 1, so _id > 0 matches every row and sets isUpload to 0 on the
		// whole table.
		DbUtils.getDb(BaseApplication.getInstance()).update(tableName, values, idName + " > 0", null);
	}

}
