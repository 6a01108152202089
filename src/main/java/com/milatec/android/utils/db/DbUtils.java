/*
 * Holds one process-wide SQLite connection and the helpers that read and write its tables. getDb
 * lazily opens or reopens the static database through DBHelper, records the last context it was
 * given and caches the app version; the table methods all reach the database through it. The error
 * helpers build ContentValues for t_error_record, and exceptionHandler logs the other helpers'
 * failures into that same table, guarded against re-entering itself. The oil, car and network
 * readers open a cursor, read from it and close it in finally. They return defaults such as 0, an
 * empty string, an empty collection or null when nothing matches or a call throws.
 */
package com.milatec.android.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milatec.android.bean.ApplicationContext;
import com.milatec.android.bean.OilBean;
import com.milatec.android.bean.OilInfoBean;
import com.milatec.android.net.socket.SocketController;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.NetUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class DbUtils {

	/**
	 * Shared by all callers. closeDB closes it but keeps the reference, so the next getDb finds it
	 * closed and reopens it.
	 */
	public static SQLiteDatabase database;
	/**
	 * Overwritten on every getDb call, so methods that call getDb(context) use whichever context
	 * was passed most recently.
	 */
	public static Context context;
	
	public static String VERSION_NAME;
	/**
	 * Stays 0 until the first getDb call that succeeds in reading package info. It is stored as
	 * text in the version column of each error row.
	 */
	public static int VERSION_CODE = 0;

	/**
	 * Set while exceptionHandler runs, so a failure inside its own getDb or insert does not call
	 * back into it.
	 */
	private static boolean inExceptionHandler = false;
	/**
	 * 获取本地数据库实例
	 */
	public static SQLiteDatabase getDb(Context mContext) {
		// Assigned before any check, so the second branch's context == null test is true exactly
		// when mContext was null.
		context = mContext;
		try {
			if (database == null && mContext != null) {
				DBHelper dbHepler = new DBHelper(mContext, "weiche_db");
				database = dbHepler.getWritableDatabase();
			}
		} catch (Exception ex) {
			exceptionHandler(ex);
		}

		try {
			if (database == null && context == null) {
				DBHelper dbHepler = new DBHelper(BaseApplication.getInstance(),
						"weiche_db");
				database = dbHepler.getWritableDatabase();
			}
		} catch (Exception ex) {
			exceptionHandler(ex);
		}

		try {
			// Reopens a connection that closeDB has closed, using ApplicationContext instead of
			// the argument.
			if (database != null && database.isOpen() == false) {
				DBHelper dbHepler = new DBHelper(ApplicationContext.getInstance().getContext(),
						"weiche_db");
				database = dbHepler.getWritableDatabase();
			}
		} catch (Exception ex) {
			exceptionHandler(ex);
		}

		try {
			// Read only once. If mContext is null, the package lookup throws and the error is
			// logged; VERSION_NAME then stays null, so a later call tries again.
			if(VERSION_NAME == null){
				VERSION_NAME = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionName;
				VERSION_CODE = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionCode;
			}

		} catch (Exception ex) {
			exceptionHandler(ex);
		}

		return database;
	}

	public static void deleteErrorData(Context context) {
		try {
            // 删除错误日志 订单缓存
            String tempDate = DateTime.beforeNDays2Str(-2);
            // Each delete has its own try, so a failure on the error table still lets the order
            // cache be trimmed.
            try {
                // The bound is compared as text: a row is removed when its stored time string
                // sorts at or below the date followed by 23:59:59.
                getDb(context).delete("t_error_record", "time <= '" + tempDate + " 23:59:59'", null);
            } catch (Exception ex) {
                exceptionHandler(ex);
            }
            try {
                getDb(context).delete("t_order_cache", "saveTime <= '" + tempDate + " 23:59:59'" , null);
            } catch (Exception ex) {
                exceptionHandler(ex);
            }
        } catch (Exception ex) {
            exceptionHandler(ex);
        }
	}

	public static void closeDB(){

		try {
			if (database != null && database.isOpen()) {
				database.close();
			}
		} catch (Exception ex) {
			exceptionHandler(ex);
		}
	}
	
	/**
	 * 关闭游标
	 */
	public static void close(Cursor cursor) {
		try {
			// Null and already-closed cursors are ignored, so callers can call this from both
			// catch and finally.
			if(cursor != null && cursor.isClosed() == false)
			cursor.close();
		} catch (Exception ex) {
			exceptionHandler(ex);
		}
	}

	/**
	 * 捕获异常信息,写入本地日志
	 */
	public static void exceptionHandler(Exception e) {
		// When already inside the handler it returns at once, and the inner failure is dropped.
		if (inExceptionHandler) {
			return;
		}
		inExceptionHandler = true;
		try {
			getDb(context).insert("t_error_record", null, getErrorValues(e));
		} catch (Exception ex) {
		} finally {
			// Cleared even after a failed insert, so later errors can still be logged.
			inExceptionHandler = false;
		}
	}

	/**
	 * 捕获异常信息,写入本地日志
	 */
	public static void eHandler(Context context, Exception e) {
		try {
			// Unlike exceptionHandler, this uses the given context and has no re-entry guard; its
			// own failure is passed on to exceptionHandler.
			getDb(context).insert("t_error_record", null, getErrorValues(e));
		} catch (Exception ex) {
			exceptionHandler(ex);
		}
	}

	public static void eHandler(Context context, Exception ex, String className) {
		try {
			getDb(context).insert("t_error_record", null, getErrorValues(ex));
			// The stack trace is also sent over the socket, with 6 as the first argument, only
			// when this network check passes.
			if(NetUtils.isNetwork(context)){
				SocketController.getInstance().writeAsync(6, 0, "", 0, 0, 0, 0, getExceptionString(ex) , 0);
			}
		} catch (Exception e) {
			exceptionHandler(e);
		}
	}

	/**
	 * method desc：保存异常信息
	 * @param context 上下文
	 * @param mError 错误信息
	 * @param className 调用类名
	 */
	public static void eHandler(Context context, String mError, String className) {
		try {
			ContentValues values = new ContentValues();
			// type and isUpload are left unset, so those columns are stored as NULL.
			values.put("content", mError+"||className=="+className);
			values.put("time", DateTime.getTimeString());
			values.put("version", VERSION_CODE+"");
			getDb(context).insert("t_error_record", null, values);
		} catch (Exception ex) {
			exceptionHandler(ex);
		}
	}

	public static void saveNetworkTime(Context mContext) {

		Cursor cursor = null;

		try {
			String tableName = "t_network_status";
			ContentValues values = new ContentValues();
			cursor = getDb(mContext).rawQuery("select * from " + tableName,
					null);
			values.put("statusTime", DateTime.getTimeString());

			// Keeps t_network_status at one row: an update with no where clause rewrites existing
			// rows, otherwise a first row is inserted. getDb(context) reaches the same connection,
			// because the getDb(mContext) call above just stored that context.
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				getDb(context).update(tableName, values, null, null);
			} else {
				getDb(context).insert(tableName, null, values);
			}
		} catch (Exception ex) {
		} finally {
			close(cursor);
		}

	}

	public static void saveOilInfo(Context mContext,int oil_number ,String oil_name ,int oil_gun, String oil_type, String realPrice, String marketPrice) {
		try {
			String tableName = "t_oil_info";
			ContentValues values = new ContentValues();
			values.put("oilNumber", oil_number);
			values.put("oilName", oil_name);
			values.put("oilGun", oil_gun);
			values.put("oilType", oil_type);
			values.put("realPrice", realPrice);
			values.put("marketPrice", marketPrice);
			// Every call inserts a new row with no duplicate check, so loading the same gun twice
			// gives two rows.
			getDb(mContext).insert(tableName, null, values);
		} catch (Exception ex) {
		}
	}

    public static void clearOilInfo(Context mContext) {
        Cursor cursor = null;
        try {
            String tableName = "t_oil_info";
            cursor = getDb(mContext).rawQuery("select * from " + tableName, null);

            // The delete is issued only when the table has at least one row.
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                getDb(mContext).delete(tableName,"",null);
            }
        } catch (Exception ex) {
        } finally {
            close(cursor);
        }
    }

	/**
	 * 按油品名称获取油枪号列表，首项为“全部油枪”
	 * @param mContext
	 * @param oil_name
	 * @return
	 */

	public static ArrayList<String> getoilGunStr(Context mContext,String oil_name) {
		ArrayList<String> gunList = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = getDb(mContext).rawQuery("select * from t_oil_info where oilName = ?", new String[] { String.valueOf(oil_name) });

			if (cursor.getCount() > 0) {
			    // The fixed label is added only when rows exist, so an unknown oil name yields an
			    // empty list. For example, guns 1 and 3 give the label, then "1" and "3".
			    gunList.add("\u5168\u90e8\u6cb9\u67aa");
				while (cursor.moveToNext()) {
					int oil_gun = cursor.getInt(cursor
							.getColumnIndex("oilGun"));
					gunList.add(""+oil_gun);
				}
			}

		} catch (Exception ex) {
			// On error, the list built so far is returned. The finally block closes the cursor
			// again, which close(Cursor) tolerates.
			close(cursor);
			return gunList;
		}finally {
			close(cursor);
		}
		return gunList;
	}

    /**
     * 按油品名称获取油枪号
     * @param mContext
     * @param oil_name
     * @return
     */

    public static JSONArray getoilGun(Context mContext,String oil_name) {
        // Same lookup as getoilGunStr, but it returns the raw gun numbers as JSON integers with no
        // label entry.
        JSONArray gunList = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = getDb(mContext).rawQuery("select * from t_oil_info where oilName = ?", new String[] { String.valueOf(oil_name) });

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int oil_gun = cursor.getInt(cursor
                            .getColumnIndex("oilGun"));
                    gunList.put(oil_gun);
                }
            }

        } catch (Exception ex) {
            close(cursor);
            return gunList;
        }finally {
            close(cursor);
        }
        return gunList;
    }

	public static int getOilNumber(Context mContext,int oil_gun) {

		int oil_id = 0;
		Cursor cursor = null;
		try {
			cursor = getDb(mContext).rawQuery("select * from t_oil_info where oilGun =" + oil_gun, null);

			if (cursor.getCount() > 0) {
				// If several rows share the gun number, the last row read wins; with no match the
				// result stays 0.
				while (cursor.moveToNext()) {
					oil_id = cursor.getInt(cursor
							.getColumnIndex("oilNumber"));
				}
			}

		} catch (Exception ex) {
			close(cursor);
			return 0;
		}finally {
			close(cursor);
		}
		return oil_id;
	}

	public static String getOilName(Context mContext,int oil_gun) {

        // Stays "" when no row matches, and is also returned on error.
        String oil_name = "";

        Cursor cursor = null;
        try {

			cursor = getDb(mContext).rawQuery("select * from t_oil_info where oilGun =" + oil_gun, null);

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					oil_name = cursor.getString(cursor
							.getColumnIndex("oilName"));
				}
			}

		} catch (Exception ex) {
			close(cursor);
			return oil_name;
		}finally {
			close(cursor);
		}
		return oil_name;
	}

	public static OilBean getOilInfoBean(Context mContext,int oil_gun) {

		Cursor cursor = null;
		// Returned even when nothing matches, holding whatever values a new OilBean starts with.
		OilBean oilBean = new OilBean();
		try {
			cursor = getDb(mContext).rawQuery("select * from t_oil_info where oilGun =" + oil_gun, null);

			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					oilBean.setOil_number(cursor
							.getInt(cursor.getColumnIndex("oilNumber")));
					oilBean.setOil_name(cursor
							.getString(cursor.getColumnIndex("oilName")));
				}
			}

		} catch (Exception ex) {
			close(cursor);
			return oilBean;
		}finally {
			close(cursor);
		}
		return oilBean;
	}


    public static int getOilNumber(Context mContext,String name) {

        int oil_id = 0;

        Cursor cursor = null;
        try {

            // LIMIT 1 means at most one row is read, so the loop sets oil_id at most once.
            cursor = getDb(mContext).rawQuery("select * from t_oil_info where oilName = ?" + " order by oilName "+"desc limit 1", new String[] { String.valueOf(name) });

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    oil_id = cursor.getInt(cursor
                            .getColumnIndex("oilNumber"));
                }
            }

        } catch (Exception ex) {
            close(cursor);
            return 0;
        }finally {
            close(cursor);
        }
        return oil_id;
    }

    public static OilInfoBean getOilInfo(Context mContext, String name) {
        OilInfoBean infoBean = new OilInfoBean();
        Cursor cursor = null;
        try {
            cursor = getDb(mContext).rawQuery("select * from t_oil_info where oilName = ?" + " order by oilName "+"desc limit 1", new String[] { String.valueOf(name) });

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    infoBean.setOilNumber(cursor.getInt(cursor
                            .getColumnIndex("oilNumber")));
                    infoBean.setRealPrice(cursor.getString(cursor.getColumnIndex("realPrice")));
                    infoBean.setOilType(cursor.getString(cursor.getColumnIndex("oilType")));
                    infoBean.setGunNo(cursor.getInt(cursor.getColumnIndex("oilGun")));
                    infoBean.setMarketPrice(cursor.getString(cursor.getColumnIndex("marketPrice")));
                }
            }
        } catch (Exception ex) {
            close(cursor);
            // Unlike the other getters, an error returns null while no match returns an empty
            // bean, so callers have to handle both.
            return null;
        } finally {
            close(cursor);
        }
        return infoBean;
    }

    public static ArrayList<String> getOilName(Context mContext) {

        ArrayList<String> oilNameList = new ArrayList<String>();

        String tableName = "t_oil_info";
        Cursor cursor = null;

        try {
            // Grouping by oilName yields one row per distinct name, and each adds one entry to the
            // list.
            cursor = getDb(mContext).rawQuery("select * from "+tableName+" group "+
                    "by oilName",null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

					String oilName = cursor.getString(cursor.getColumnIndex("oilName"));

					oilNameList.add(oilName);
                }
            }
        } catch (Exception ex) {
            close(cursor);
            return oilNameList;
        } finally {
            close(cursor);
        }

        return oilNameList;
    }
	
	public static void saveSelectCarType(Context mContext, String carId,
			String smallCarId) {
		
		String tableName = "t_car_record";
		ContentValues values = new ContentValues();
		Cursor cursor = null;
		
		try {
			cursor = getDb(mContext).rawQuery("select * from " + tableName
					+ " where carId = ?",
					new String[] { String.valueOf(carId) });
			values.put("smallCarId", smallCarId);
			String whereClause = "carId=?";
			String[] whereArgs = { carId };
			// Works as an upsert keyed by carId. Existing rows get the new smallCarId, and the
			// update repeats once per matching row with the same effect each time. Otherwise a new
			// row is inserted with both ids.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					getDb(context).update(tableName, values, whereClause,
							whereArgs);
				}

			} else {
				values.put("carId", carId);
				getDb(context).insert(tableName, null, values);
			}

		} catch (Exception ex) {
		} finally {
			close(cursor);
		}

	}

	/**
	 * 清除选择车型记录
	 * 
	 */
	public static void cleanSelectCarType(Context mContext) {

		String tableName = "t_car_record";
		Cursor cursor = null;
		try {
			cursor = getDb(mContext).rawQuery("select * from " + tableName, null);

			// Counts first and empties the whole table only when it has rows.
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				getDb(context).execSQL("delete from " + tableName);
			}
		} catch (Exception ex) {
		} finally {
			close(cursor);
		}
	}

	/**
	 * 清除错误记录
	 *
	 */
	public static void clearErrorRecord() {

		String tableName = "t_error_record";
		Cursor cursor = null;

		try {
			cursor = getDb(BaseApplication.getInstance()).rawQuery("select * from " + tableName, null);

			// Same count-then-delete pattern, clearing every logged row whatever its isUpload
			// value.
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				getDb(context).execSQL("delete from " + tableName);
			}
		} catch (Exception ex) {
		} finally {
			close(cursor);
		}
	}

	/**
	 * 清除网络状态
	 *
	 */
	public static void clearNetWorkStatus() {

		String tableName = "t_network_status";
		Cursor cursor = null;

		try {
			cursor = getDb(BaseApplication.getInstance()).rawQuery("select * from " + tableName, null);

			// Empties the single-row table that saveNetworkTime keeps up to date.
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				getDb(context).execSQL("delete from " + tableName);
			}
		} catch (Exception ex) {
		} finally {
			close(cursor);
		}
	}

	public static String getNetworkTime(Context mContext) {
		
		String time = "";
		String tableName = "t_network_status";
		Cursor cursor = null;
		
		try {
			cursor = getDb(mContext).rawQuery("select * from " + tableName, null);

			// Returns the last row's statusTime. "" means no time has been saved, while null means
			// the read failed.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					time = cursor.getString(cursor
							.getColumnIndex("statusTime"));
				}
			}
		} catch (Exception ex){
			close(cursor);
			return null;
		} finally{
			close(cursor);
		}
			
		return time;
		
	}
	
	/**
	 * 获取以前选择的车型
	 * @param carId
	 * @return
	 */
	public static String getSmallCarId(Context mContext,String carId){
		String smallCarId = "";
		String tableName = "t_car_record";
		Cursor cursor = null;
		
		try {
			cursor = getDb(mContext).rawQuery("select * from " + tableName + " where carId = ?", new String[] { String.valueOf(carId) });

			// "" means carId has no saved choice, and null means the query failed. If several rows
			// matched, the last one would win.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					smallCarId = cursor.getString(cursor
							.getColumnIndex("smallCarId"));
				}
			}
		} catch (Exception ex){
			close(cursor);
			return null;
		} finally{
			close(cursor);
		}
		return smallCarId;
	}
	
	/**
	 * Takes the type from the caller and leaves isUpload NULL, unlike the builders that set it to
	 * 1.
	 */
	public static void saveNetworkLog(Context context, String error_info , int type) {

		try {
			ContentValues values = new ContentValues();
			values.put("content", error_info);
			values.put("type", type);
			values.put("time", DateTime.getTimeString());
			values.put("version", VERSION_CODE+"");
			getDb(context).insert("t_error_record", null, values);
		} catch (Exception ex) {
			exceptionHandler(ex);
		}
	}

	/**
	 * The fixed type 4 and isUpload 1 set these rows apart from errorValues, which writes type 5.
	 * resetUploadData later sets isUpload back to 0.
	 */
	public static ContentValues getErrorValues(Exception ex) {
		String errorString = getExceptionString(ex);

		ContentValues values = new ContentValues();
		values.put("content", errorString);
		values.put("time", DateTime.getTimeString());
		values.put("type", 4);
		values.put("isUpload", 1);
		values.put("version", VERSION_CODE+"");
		return values;
	}

	public static ContentValues errorValues(Throwable throwable) {

		// Builds the same text layout as getExceptionString, but accepts any Throwable.
		String errorString = throwable.toString() + "\r\n";
		StackTraceElement[] stackArr = throwable.getStackTrace();

		for (int i = 0; i < stackArr.length; i++) {
			errorString += stackArr[i].toString();
			if (i + 1 != stackArr.length) {
				errorString += "\r\n";
			}
		}

		ContentValues values = new ContentValues();
		values.put("content", errorString);
		values.put("time", DateTime.getTimeString());
		values.put("type", 5);
		values.put("isUpload", 1);
		values.put("version", VERSION_CODE+"");
		return values;
	}

	public static void saveErrorMessage(Throwable throwable) {
		try {
			// Failures are dropped without going through exceptionHandler.
			getDb(context).insert("t_error_record", null, errorValues(throwable));
		} catch (Exception ex) {
		}
	}

    /**
     * 保存日志信息
     * @param content 日志内容
     * @param type 日志类型
     */
    public static void saveLogMessage(String content , int type) {
        try {
            ContentValues values = new ContentValues();
            values.put("content", content);
            values.put("time", DateTime.getTimeString());
            values.put("type", type);
            // Marked 1 like the exception rows, so DbQuery.resetAllUploadData clears it along with
            // them.
            values.put("isUpload", 1);
            values.put("version", VERSION_CODE+"");
            getDb(context).insert("t_error_record", null, values);
        } catch (Exception ex) {
        }
    }

	public static String getExceptionString(Exception ex) {
		// Exception text, then one stack frame per line, joined by CRLF with no trailing break:
		// two frames give "E\r\nf1\r\nf2".
		String errorString = ex.toString() + "\r\n";
		StackTraceElement[] stackArr = ex.getStackTrace();

		for (int i = 0; i < stackArr.length; i++) {
			errorString += stackArr[i].toString();
			if (i + 1 != stackArr.length) {
				errorString += "\r\n";
			}
		}
		return errorString;
	}
}
