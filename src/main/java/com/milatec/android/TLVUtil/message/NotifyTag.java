/*
 * Holds a notification's id, title and send_log_id. toPrintBean turns the id and title into the
 * notice fields of an InsPayPushBean.
 */
package com.milatec.android.TLVUtil.message;

import com.milatec.android.TLVUtil.BaseTag;
import com.milatec.android.TLVUtil.TLV;
import com.milatec.android.bean.InsPayPushBean;

public class NotifyTag extends BaseTag {
    @TLV(tag = 2049, type = "uint")
    public  Integer notify_id;
    @TLV(tag = 2050, type = "string")
    public  String title;
    @TLV(tag = 2145, type = "uint")
    public Integer send_log_id;
    public NotifyTag(){

    }

    public InsPayPushBean toPrintBean(){
        InsPayPushBean insPayPushBean=new InsPayPushBean();
        // A missing notify_id becomes 0, while a null title is passed on as null.
        insPayPushBean.notice_id=notify_id==null?0:notify_id;
        insPayPushBean.notice_title=title;
        return insPayPushBean;
    }

    @Override
    public String toString() {
        return "";
    }
}
