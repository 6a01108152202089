/*
 * Records order codes and notification ids in a local SQLite database so that each one is acted on
 * only once. Every isExist method except isExistNotification(int) selects from t_order_cache or
 * t_notification_info and inserts a row when nothing matches, so the first call for a value
 * returns false and later calls return true. Order rows carry an orderType, so the same code can
 * be recorded once per type. All methods except a direct isExistOrderCodeOfType call do the check
 * and the insert while holding lock. Any exception is logged and reported as already existing.
 */
package com.milatec.android.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.milatec.android.bean.NotificationBean;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.db.DbUtils;

/**
 * 订单去重
 */
public class OrderCodeBuffer {
    /**
     * These are the orderType values written by the type 1, 2 and 3 methods; isExistBillCode uses
     * 6, which has no constant here.
     */
    public static final int ORDER_TYPE_INSPAY = 1;
    public static final int ORDER_TYPE_PRODUCT = 2;
    public static final int ORDER_TYPE_GIFT = 3;

    /**
     * This is the shared monitor for check-and-insert; the synchronized methods also hold the
     * class monitor, but isExistOrderCode and isExistBillCode take only this one.
     */
    public static final Object lock = new Object() {
    };

    /**
     * Double quotes are stripped first, so quoted "A1" and A1 are the same code: the first call
     * inserts A1 with orderType 1 and the current time and returns false, and a second call
     * returns true. A null code throws at replace, before the try, so the caller gets the
     * exception.
     */
    public static boolean isExistOrderCode(String order_code) {
        order_code = order_code.replace("\"", "");
        Cursor cursor = null;
        try {
            synchronized (lock) {
                cursor = DbUtils.getDb(BaseApplication.getInstance()).rawQuery(
                        "select * from t_order_cache where orderType = 1 and orderCode = ?", new String[]{order_code});
                // A matching row means the code was seen before, so the method returns without
                // inserting.
                if (cursor.getCount() != 0) {
                    return true;
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("orderCode", order_code);
                contentValues.put("saveTime", DateTime.getTimeString());
                contentValues.put("orderType", 1);
                DbUtils.getDb(BaseApplication.getInstance()).insert("t_order_cache", null, contentValues);
                DbUtils.close(cursor);
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
            // A failure is reported as a duplicate, so callers skip the order instead of handling
            // it as new.
            return true;
        } finally {
            DbUtils.close(cursor);
        }
        return false;
    }

    /**
     * This follows the same flow as isExistOrderCode, quote stripping included, but under
     * orderType 6, so a bill code and a type 1 code with equal text are tracked separately.
     */
    public static boolean isExistBillCode(String order_code) {
        order_code = order_code.replace("\"", "");
        Cursor cursor = null;
        try {
            synchronized (lock) {
                cursor = DbUtils.getDb(BaseApplication.getInstance()).rawQuery(
                        "select * from t_order_cache where orderType = 6 and orderCode = ?", new String[]{order_code});
                if (cursor.getCount() != 0) {
                    return true;
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("orderCode", order_code);
                contentValues.put("saveTime", DateTime.getTimeString());
                contentValues.put("orderType", 6);
                DbUtils.getDb(BaseApplication.getInstance()).insert("t_order_cache", null, contentValues);
                DbUtils.close(cursor);
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
            return true;
        } finally {
            DbUtils.close(cursor);
        }
        return false;
    }

    /**
     * Deduplicates by id in msg_ids; a new notification is stored with its content, title, time
     * and url and with isread 1, and false is returned.
     */
    public synchronized static boolean isExistNotification(NotificationBean notificationBean) {
        Cursor cursor = null;
        try {
            synchronized (lock) {
                cursor = DbUtils.getDb(BaseApplication.getInstance()).rawQuery(
                        "select * from t_notification_info where msg_ids = ?",
                        new String[]{String.valueOf(notificationBean.id)});
                if (cursor.getCount() != 0) {
                    return true;
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("msg_content", notificationBean.content);
                contentValues.put("msg_title", notificationBean.title);
                contentValues.put("msg_time", notificationBean.time);
                contentValues.put("msg_url", notificationBean.url);
                contentValues.put("msg_ids", notificationBean.id);
                contentValues.put("isread", 1);

                DbUtils.getDb(BaseApplication.getInstance()).insert("t_notification_info", null, contentValues);
                DbUtils.close(cursor);
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
            return true;
        } finally {
            DbUtils.close(cursor);
        }
        return false;
    }


    /**
     * Lookup only: it never inserts, so repeated calls for an unseen id keep returning false;
     * errors return true.
     */
    public synchronized static boolean isExistNotification(int ids) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                cursor = DbUtils.getDb(BaseApplication.getInstance()).rawQuery(
                        "select * from t_notification_info where msg_ids = ?",
                        new String[]{String.valueOf(ids)});
                if (cursor.getCount() != 0) {
                    return true;
                }
            } catch (Exception e) {
                DbUtils.exceptionHandler(e);
                return true;
            } finally {
                DbUtils.close(cursor);
            }
        }
        return false;
    }

    /**
     * Returns true only when the type 1 code was new and has just been recorded, and false for a
     * repeat or a database error.
     */
    public static boolean addOrderCode(String orderCode) {
        return !isExistOrderCode(orderCode);
    }

    /**
     * Unlike the type 1 and 6 methods, this keeps double quotes, so quoted and unquoted forms are
     * stored as different codes.
     */
    public synchronized static boolean isExistProductOrderCode(String order_code) {
        Cursor cursor = null;
        try {
            synchronized (lock) {
                cursor = DbUtils.getDb(BaseApplication.getInstance()).rawQuery(
                        "select * from t_order_cache where orderType = 2 and orderCode = ?",
                        new String[]{String.valueOf(order_code)});
                if (cursor.getCount() != 0) {
                    return true;
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("orderCode", order_code);
                contentValues.put("saveTime", DateTime.getTimeString());
                contentValues.put("orderType", 2);
                DbUtils.getDb(BaseApplication.getInstance()).insert("t_order_cache", null, contentValues);
                DbUtils.close(cursor);
            }
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
            return true;
        } finally {
            DbUtils.close(cursor);
        }
        return false;
    }

    /**
     * Holds lock around isExistOrderCodeOfType, which takes no lock of its own.
     */
    public synchronized static boolean isExistGiftOrderCode(String order_code) {
        synchronized (lock) {
            return isExistOrderCodeOfType(order_code, 3);
        }
    }

    /**
     * The int type is concatenated into the SQL while the code stays a bound argument; type 3 with
     * code G7 runs "orderType = 3 and orderCode = ?" with G7 bound.
     */
    public synchronized static boolean isExistOrderCodeOfType(String order_code, int type) {
        Cursor cursor = null;
        try {
            cursor = DbUtils.getDb(BaseApplication.getInstance()).rawQuery(
                    "select * from t_order_cache where orderType = " + type + " and orderCode = ?",
                    new String[]{String.valueOf(order_code)});
            if (cursor.getCount() != 0) {
                return true;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("orderCode", order_code);
            contentValues.put("saveTime", DateTime.getTimeString());
            contentValues.put("orderType", type);
            DbUtils.getDb(BaseApplication.getInstance()).insert("t_order_cache", null, contentValues);
            DbUtils.close(cursor);
        } catch (Exception e) {
            DbUtils.exceptionHandler(e);
            return true;
        } finally {
            if (cursor != null) {
                DbUtils.close(cursor);
            }
        }
        return false;
    }

}
