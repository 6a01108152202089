/*
 * Lets the user switch two push channels on or off: the JPush switch uses the JPush registration
 * ID, and the MPush switch uses the stored "xm_push_id". A click on either switch rereads that
 * channel's stored flag and opens a confirm dialog. On confirmation it sends an unbind request if
 * the channel is on, or a bind request if it is off. The reply comes back through refresh as a
 * Message, and parseBindPush or parseUnBindPush then updates the switch image and the stored flag.
 * The shared pushType field links the click to the reply, and the activity is registered with
 * controllerManager only between onResume and onPause.
 */
package com.milatec.android.ui.set

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView

import cn.jpush.android.api.JPushInterface

import com.milatec.android.R
import com.milatec.android.bean.ResponseBean
import com.milatec.android.net.AllHttpRequest
import com.milatec.android.ui.BaseActivity
import com.milatec.android.ui.BaseApplication
import com.milatec.android.ui.IActivity
import com.milatec.android.ui.view.dialog.AlertDialogM
import com.milatec.android.utils.NetUtils
import com.milatec.android.utils.StringUtils
import com.milatec.android.utils.ToastUtils

import org.json.JSONArray

/**
 * 设置推送渠道
 */
class PushChannelActivity : BaseActivity(), IActivity {

    /**
     * Set to this activity in init and used as the Context for toasts, the network check and the
     * JPush registration-ID lookup.
     */
    var instance: Context? = null
    var imv_JPush_switch: ImageView? = null
    var imv_MPush_switch: ImageView? = null

    var isOpenJpush = false
    var isOpenMpush = false
    /**
     * true means the JPush switch was clicked last and false means the MPush switch; the parse
     * methods read it to pick which switch and flag to update, so a later click before a reply
     * arrives changes where that reply is applied.
     */
    var pushType: Boolean = false //最新切换的推送类型
    /**
     * Station id read in init with a default of 0 and sent with every bind request.
     */
    var st_id: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_channel)
        initStatusBar(R.color.actionbar_bg)
        init()
        initView()
    }

    override fun init() {
        instance = this
        st_id = BaseApplication.getInstance().preferenceConfig
                .getInt("station_id_fleet_card_in_push", 0)
    }

    override fun initView() {
        imv_JPush_switch = findViewById(R.id.imv_JPush_switch) as ImageView
        imv_MPush_switch = findViewById(R.id.imv_MPush_switch) as ImageView

        // The switch images start from the stored flags, and a missing flag counts as off.
        isOpenJpush = BaseApplication.getInstance().preferenceConfig
                .getBoolean("IS_OPEN_JPUSH", false)
        isOpenMpush = BaseApplication.getInstance().preferenceConfig
                .getBoolean("IS_OPEN_MPUSH", false)

        if (isOpenJpush) {
            imv_JPush_switch!!.setBackgroundResource(R.drawable.checkbox_on)
        } else {
            imv_JPush_switch!!.setBackgroundResource(R.drawable.checkbox_off)
        }
        if (isOpenMpush) {
            imv_MPush_switch!!.setBackgroundResource(R.drawable.checkbox_on)
        } else {
            imv_MPush_switch!!.setBackgroundResource(R.drawable.checkbox_off)
        }

        // The flag is reread here because the parse methods write only the preference and not
        // isOpenJpush or isOpenMpush.
        imv_JPush_switch!!.setOnClickListener {
            pushType = true
            //刷新最新的状态
            isOpenJpush = BaseApplication.getInstance().preferenceConfig
                    .getBoolean("IS_OPEN_JPUSH", false)
            // Type 2 selects the JPush ID and channel number 2 in showRemind, while type 1 selects
            // the MPush ID and channel 1.
            showRemind(2, isOpenJpush)
        }

        imv_MPush_switch!!.setOnClickListener {
            pushType = false
            //刷新最新的状态
            isOpenMpush = BaseApplication.getInstance().preferenceConfig
                    .getBoolean("IS_OPEN_MPUSH", false)
            showRemind(1, isOpenMpush)
        }
    }

    override fun refresh(msg: Message?) {
        dismissLoadingProgressDialog()
        // 264 and 266 carry a ResponseBean for bind and unbind, 265 and 267 get a network toast,
        // and any other code only dismisses the loading dialog.
        when (msg!!.what) {
            264 ->
                parseBindPush(msg.obj as ResponseBean)
            265 ->
                ToastUtils.toastShort(instance, "请检查网络连接!")
            266 ->
                parseUnBindPush(msg.obj as ResponseBean)
            267 ->
                ToastUtils.toastShort(instance, "请检查网络连接!")
        }
    }

    fun parseBindPush(responseBean: ResponseBean) {
        var status = responseBean.status
        // Only status 200 counts as success; for example, status 500 shows the server's info text
        // and leaves the switch and flag unchanged.
        if (200 == status) {
            ToastUtils.toastShort(instance, "设置成功!")
            if (pushType) {
                updateJpushTb(true)
                BaseApplication.getInstance().preferenceConfig.setBoolean("IS_OPEN_JPUSH", true)
            } else {
                updateMpushTb(true)
                BaseApplication.getInstance().preferenceConfig.setBoolean("IS_OPEN_MPUSH", true)
            }
        } else {
            ToastUtils.toastShort(instance, responseBean.info)
        }
    }

    fun parseUnBindPush(responseBean: ResponseBean) {
        var status = responseBean.status
        if (200 == status) {
            ToastUtils.toastShort(instance, "设置成功!")
            // Mirrors parseBindPush, but sets the chosen channel off.
            if (pushType) {
                updateJpushTb(false)
                BaseApplication.getInstance().preferenceConfig.setBoolean("IS_OPEN_JPUSH", false)
            } else {
                updateMpushTb(false)
                BaseApplication.getInstance().preferenceConfig.setBoolean("IS_OPEN_MPUSH", false)
            }
        } else {
            ToastUtils.toastShort(instance, responseBean.info)
        }
    }

    /**
     * 推送绑定的提醒
     */
    fun showRemind(type: Int, isOpen: Boolean) {
        var jPushId = JPushInterface.getRegistrationID(instance)
        var mPushId = BaseApplication.getInstance().preferenceConfig.getString("xm_push_id", "")
        var topicsArray = BaseApplication.getInstance().preferenceConfig.getString("topArray", "")

        var content = "关闭后将会影响小票推送成功率，敬请留意。"
        var sureTitle = "确认关闭"
        var cancelTitle = "不关闭"
        // isOpen is the channel's current state, so true offers closing it and false offers
        // opening it.
        if (!isOpen) {
            content = "开启可提高小票推送成功率，但将会增加数据流量的使用，敬请留意。"
            sureTitle = "确认开启"
            cancelTitle = "不开启"
        }

        AlertDialogM.Builder(this)
                .setTitle("提示")
                .setMessage(content)
                .setNegativeButton(cancelTitle, DialogInterface.OnClickListener({ dialogInterface, i ->
                    dialogInterface.dismiss()
                }))
                .setPositiveButton(sureTitle, DialogInterface.OnClickListener({ dialogInterface, i ->
                    if (isOpen) {
                        // Unbinding is sent even if the chosen ID is empty, because only the bind
                        // branch checks it.
                        if (NetUtils.isHasNetwork(instance)) {
                            showLoadingAnimation()
                            if (type == 2) {
                                AllHttpRequest.requestUnBindTopic(jPushId, 2, urlHead)
                            } else {
                                AllHttpRequest.requestUnBindTopic(mPushId, 1, urlHead)
                            }
                        } else {
                            ToastUtils.toastShort(instance, "请检查网络，该功能只能在有网络的情况下使用!")
                        }
                    } else {
                        if (NetUtils.isHasNetwork(instance)) {
                            if (type == 2) {
                                // With an empty ID nothing is sent and no loading animation is
                                // shown, but the dialog still closes.
                                if (!StringUtils.strIsEmtry(jPushId)) {
                                    showLoadingAnimation()
                                    // The stored "topArray" string is parsed into a JSONArray of
                                    // topics and sent together with the channel number and st_id.
                                    AllHttpRequest.requestBindTopic(false, jPushId, 2, st_id, JSONArray(topicsArray), urlHead)
                                }
                            } else {
                                if (!StringUtils.strIsEmtry(mPushId)) {
                                    showLoadingAnimation()
                                    AllHttpRequest.requestBindTopic(false, mPushId, 1, st_id, JSONArray(topicsArray), urlHead)
                                }
                            }
                        } else {
                            ToastUtils.toastShort(instance, "请检查网络，该功能只能在有网络的情况下使用!")
                        }
                    }
                    dialogInterface.dismiss()
                }))
                .show().setCancelable(false)
    }

    /**
     * 更新对应的按钮state
     */
    fun updateJpushTb(isOpen: Boolean) {
        // Changes only the image; the caller stores the matching flag.
        if (isOpen) {
            imv_JPush_switch!!.setBackgroundResource(R.drawable.checkbox_on)
        } else {
            imv_JPush_switch!!.setBackgroundResource(R.drawable.checkbox_off)
        }
    }
    /**
     * 更新对应的按钮state
     */
    fun updateMpushTb(isOpen: Boolean) {
        if (isOpen) {
            imv_MPush_switch!!.setBackgroundResource(R.drawable.checkbox_on)
        } else {
            imv_MPush_switch!!.setBackgroundResource(R.drawable.checkbox_off)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registers this activity with controllerManager only while it is in the foreground.
        BaseApplication.getInstance().controllerManager.addIActivity(this)
    }

    override fun onPause() {
        super.onPause()
        BaseApplication.getInstance().controllerManager.removeIActivity(this)
        // The loading dialog is closed on pause so it does not remain if no reply comes back
        // through refresh.
        dismissLoadingProgressDialog()
    }

}
