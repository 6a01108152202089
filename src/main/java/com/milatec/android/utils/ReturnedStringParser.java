/*
 * Reads the server's JSON envelope, which has a status, an info message and a data payload. A
 * status of 200 means success; any other status, or text that cannot be parsed, counts as failure,
 * and some methods then show the info text as a toast or a dialog. The get methods extract a
 * single field and return a fallback instead of throwing.
 */
package com.milatec.android.utils;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类是用来处理后台返回来的JSON数据
 */
public class ReturnedStringParser {

    /**
     * @param returnString 后台返回来的数据
     * @param context      上下文
     * @return 把data对应的值单独分开放回
     */
    public static Object catchErrorRtnData(Context context, String returnString) {
        // A parse error or a missing field yields null, the same as a non-200 status, so callers
        // cannot tell the two apart.
        try {
            JSONObject jb = new JSONObject(returnString);
            int status = jb.getInt(CommonInterface.STATUS_FIELD);
            if (status == 200) {
                // The data value is returned as is: a JSONObject, JSONArray, string, number or
                // JSONObject.NULL.
                return jb.get(CommonInterface.DATA_FIELD);
            } else {
                String info = jb.getString(CommonInterface.INFO_FIELD);
                Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置请求失败出错函数
     *
     * @return true 表示失败; false 表示成功
     */
    public static boolean catchError(String msgString, Context mContext) {
        // Starts as true, so a parse error or a missing status counts as failure.
        boolean isError = true;
        try {
            JSONObject jb = new JSONObject(msgString);
            int status = jb.getInt(CommonInterface.STATUS_FIELD);
            isError = !(200 == status);
            if (isError) {
                String info = jb.getString(CommonInterface.INFO_FIELD);
                Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            isError = true;
        }
        return isError;
    }


    /**
     * 设置请求失败出错函数
     *
     * @return true 表示失败; false 表示成功
     */
    public static boolean catchError(String msgString, Context mContext, boolean isShowToast) {
        boolean isError = true;
        try {
            JSONObject jb = new JSONObject(msgString);
            int status = jb.getInt(CommonInterface.STATUS_FIELD);
            isError = !(200 == status);
            // With isShowToast false the result is the same, but the user sees nothing.
            if (isError && isShowToast) {
                String info = jb.getString(CommonInterface.INFO_FIELD);
                Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            isError = true;
        }
        return isError;
    }

    /**
     * 设置请求失败出错函数
     *
     * @return true 表示失败; false 表示成功
     */
    public static boolean catchErrorByDialog(String msgString, Context mContext) {
        boolean isError = true;
        try {
            JSONObject jb = new JSONObject(msgString);
            int status = jb.getInt(CommonInterface.STATUS_FIELD);
            isError = !(200 == status);
            if (isError) {
                String info = jb.getString(CommonInterface.INFO_FIELD);
                DialogUtils.showDialogPrompt(mContext, "温馨提示", info);
            }
        } catch (Exception e) {
            isError = true;
        }
        return isError;
    }

    /**
     * 返回 status 字段
     *
     * @param msgString 返回的json数据
     */
    public static int getStatus(String msgString, Context mContext) {
        // -1 is returned when the text is not JSON or has no integer status.
        int status = -1;
        try {
            JSONObject jb = new JSONObject(msgString);
            status = jb.getInt(CommonInterface.STATUS_FIELD);
        } catch (Exception e) {
        }
        return status;
    }

    /**
     * 获取 "info" 字段
     *
     * @param msgString 返回的json数据
     */
    public static String getInfo(String msgString, Context mContext) {
        String info = "";
        try {
            JSONObject jb = new JSONObject(msgString);
            info = jb.getString(CommonInterface.INFO_FIELD);
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * @param msgString 返回的json数据
     */
    public static String getData(String msgString, Context mContext) {
        // An empty string means the text was not JSON or had no data field; org.json turns a
        // non-string data value into its text.
        String data = "";
        try {
            JSONObject jb = new JSONObject(msgString);
            data = jb.getString(CommonInterface.DATA_FIELD);
        } catch (Exception e) {
        }
        return data;
    }


}
