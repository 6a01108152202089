/*
 * Holds one current-car record as plain fields: order, stall, gun, plate and amount strings, int
 * flags for which controls to show, a time count, a pressed flag and a TimerEnitity reference.
 * Every field is public and also has a getter and setter that read or store it with no checks or
 * conversion, so both ways of access behave the same.
 */
package com.milatec.android.bean;

public class CurrentCarBean {
    public String stall_id = "";
    public String car_stall = "";
    public String order_id = "";
    public String order_code = "";
    public String car_no = "";
    /**
     * This is the only string field that starts as null rather than empty, so code reading the
     * color must allow for null.
     */
    public String color_str = null;
    public String status_str = "";
    public String orig_amt = "";// 支付金额
    public String oil_gun = "";
    public String gun_id = "";
    public String oil_name = "";
    public String order_time = "";// 订单支付时间
    // 是否显示删除按钮，默认为0
    public int is_show_del = 0;
    // 是否显示重新绑定按钮，默认为0
    public int is_show_rebind = 0;
    // 是否显示刷新按钮，默认为0
    public int is_show_refresh = 0;
    // 是否显示对话框，默认为0
    public int is_show_dialog = 0;
    // 是否显示打印按钮，默认为0
    public int is_show_print = 0;
    /**
     * No unit or range is enforced here, and setTime stores any int, negative values included.
     */
    public int time = 0;
    /**
     * Read through isPressed() and written by setPressed. The field may share its name with the
     * method because Java keeps fields and methods in separate namespaces.
     */
    public boolean isPressed;
    /**
     * Stays null until setTimerEnitity is called, and the bean stores only the reference.
     */
    public TimerEnitity timerEnitity;

    public String getStall_id() {
        return stall_id;
    }

    public void setStall_id(String stall_id) {
        this.stall_id = stall_id;
    }

    public String getCar_stall() {
        return car_stall;
    }

    public void setCar_stall(String car_stall) {
        this.car_stall = car_stall;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    /**
     * On a fresh object this can return null, unlike the other string getters, until a color is
     * set.
     */
    public String getColor_str() {
        return color_str;
    }

    public void setColor_str(String color_str) {
        this.color_str = color_str;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getOrig_amt() {
        return orig_amt;
    }

    public void setOrig_amt(String orig_amt) {
        this.orig_amt = orig_amt;
    }

    public String getOil_gun() {
        return oil_gun;
    }

    public void setOil_gun(String oil_gun) {
        this.oil_gun = oil_gun;
    }

    public String getGun_id() {
        return gun_id;
    }

    public void setGun_id(String gun_id) {
        this.gun_id = gun_id;
    }

    public String getOil_name() {
        return oil_name;
    }

    public void setOil_name(String oil_name) {
        this.oil_name = oil_name;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    /**
     * The show-flag getters return the raw int, and this class gives 0 no meaning beyond being the
     * default.
     */
    public int getIs_show_del() {
        return is_show_del;
    }

    public void setIs_show_del(int is_show_del) {
        this.is_show_del = is_show_del;
    }

    public int getIs_show_rebind() {
        return is_show_rebind;
    }

    public void setIs_show_rebind(int is_show_rebind) {
        this.is_show_rebind = is_show_rebind;
    }

    public int getIs_show_refresh() {
        return is_show_refresh;
    }

    public void setIs_show_refresh(int is_show_refresh) {
        this.is_show_refresh = is_show_refresh;
    }

    public int getIs_show_dialog() {
        return is_show_dialog;
    }

    public void setIs_show_dialog(int is_show_dialog) {
        this.is_show_dialog = is_show_dialog;
    }

    public int getIs_show_print() {
        return is_show_print;
    }

    public void setIs_show_print(int is_show_print) {
        this.is_show_print = is_show_print;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * The is-prefixed getter and the setPressed setter follow the bean naming pattern for a
     * boolean property called pressed.
     */
    public boolean isPressed() {
        return isPressed;
    }

    public void setPressed(boolean pressed) {
        isPressed = pressed;
    }

    public TimerEnitity getTimerEnitity() {
        return timerEnitity;
    }

    public void setTimerEnitity(TimerEnitity timerEnitity) {
        this.timerEnitity = timerEnitity;
    }
}
