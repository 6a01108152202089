/*
 * Parses a JSON array of incentive periods. Gson fills each bean, then getBeanList splits the
 * "|"-joined strings into three lists: incentive goes to paymentList, count_arr to
 * incentiveNumList and amt_arr to incentiveAmtList. Only getBeanList fills the lists, so a bean
 * from getBean alone has them empty.
 */
package com.milatec.android.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, and its fields are Strings and ArrayLists of String, which are serializable
 * themselves.
 */
public class IncentivePaymentBean implements Serializable {

    public String incentive_start;
    public String incentive_end;
    // "|"-separated values, split into the lists below by getBeanList
    public String incentive;
    public String count_arr;
    public String amt_arr;
    /**
     * Derived from the raw strings above. They start empty, and setList appends to them.
     */
    public ArrayList<String> paymentList = new ArrayList<String>();
    public ArrayList<String> incentiveNumList = new ArrayList<String>();
    public ArrayList<String> incentiveAmtList = new ArrayList<String>();

    public String getAmt_arr() {
        return amt_arr;
    }

    public ArrayList<String> getIncentiveAmtList() {
        return incentiveAmtList;
    }

    public void setAmt_arr(String incentive_amt_arr) {
        this.amt_arr = incentive_amt_arr;
    }

    public String getIncentive_start() {
        return incentive_start;
    }

    public void setIncentive_start(String incentive_start) {
        this.incentive_start = incentive_start;
    }

    public String getIncentive_end() {
        return incentive_end;
    }

    public void setIncentive_end(String incentive_end) {
        this.incentive_end = incentive_end;
    }

    public String getIncentive() {
        return incentive;
    }

    public void setIncentive(String incentive) {
        this.incentive = incentive;
    }

    /**
     * Does nothing when str is null. Otherwise it splits on a literal "|", escaped because split
     * takes a regex, and appends every piece, so "10|20|30" adds "10", "20" and "30". String.split
     * drops trailing empty pieces, so "5|6||" adds only "5" and "6". Calling it twice on the same
     * list adds the pieces twice.
     */
    private void setList(String str, ArrayList<String> list) {
        if (str == null) {
            return;
        }
        String[] strings = str.split("\\|");
        for (String string : strings) {
            list.add(string);
        }
    }

    public ArrayList<String> getPaymentList() {
        return paymentList;
    }

    public ArrayList<String> getIncentiveNumList() {
        return incentiveNumList;
    }

    public String getCount_arr() {
        return count_arr;
    }

    public void setCount_arr(String count_arr) {
        this.count_arr = count_arr;
    }

    @Override
    public String toString() {
        return "IncentivePaymentBean{" +
                "incentive_start='" + incentive_start + '\'' +
                ", incentive_end='" + incentive_end + '\'' +
                ", incentive='" + incentive + '\'' +
                ", count_arr='" + count_arr + '\'' +
                ", amt_arr='" + amt_arr + '\'' +
                ", paymentList=" + paymentList +
                ", incentiveNumList=" + incentiveNumList +
                ", incentiveAmtList=" + incentiveAmtList +
                '}';
    }

    /**
     * Returns null for null input without calling Gson.
     */
    public static IncentivePaymentBean getBean(String content) {
        if (content == null) return null;
        Gson gson = new Gson();
        IncentivePaymentBean bean = gson.fromJson(content, IncentivePaymentBean.class);
        return bean;
    }

    /**
     * Returns null for null content. If the text is not a JSON array, or an element is not an
     * object, the JSONException is printed and the beans built before it are kept, so the result
     * can be empty or partial.
     */
    public static ArrayList<IncentivePaymentBean> getBeanList(String content) {
        if (content == null) return null;
        Gson gson = new Gson();
        ArrayList<IncentivePaymentBean> list = new ArrayList<IncentivePaymentBean>();
        try {
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsObject = array.getJSONObject(i);
                // Each element is turned back into a string so it can go through the same Gson
                // path as getBean.
                IncentivePaymentBean bean = IncentivePaymentBean.getBean(jsObject.toString());
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs once after parsing, on every bean collected, including those kept after an
        // exception. This fills each bean's three lists from its raw strings.
        for (IncentivePaymentBean bean : list) {
            bean.setList(bean.getIncentive(), bean.getPaymentList());
            bean.setList(bean.getCount_arr(), bean.getIncentiveNumList());
            bean.setList(bean.getAmt_arr(), bean.getIncentiveAmtList());
        }
        return list;
    }

}
