/*
 * Parses a list of style entries with Gson; each entry carries a display string and an int type
 * that its comment gives as 0 for the default style and 1 for the new one.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class NoteStyleBean {
    
    /**
     * Starts empty, so a response without items yields an empty list rather than null.
     */
    public ArrayList<items> items = new ArrayList<NoteStyleBean.items>();
    
    public static   class items{
        
        /**样式名称 ，ex: 默认样式**/
        public String style_str = "";
        
        /** 类型，int,  0=默认样式，1=新样式 **/
        public int type = 0;
        
        
        public static   items getBean(String jsonString) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, items.class);
        }
    }
    
    public static NoteStyleBean getBean(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, NoteStyleBean.class);
    }


}
