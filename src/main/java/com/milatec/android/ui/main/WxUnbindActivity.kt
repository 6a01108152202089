package com.milatec.android.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.milatec.android.R
import com.milatec.android.bean.ResponseBean
import com.milatec.android.net.AllHttpRequest
import com.milatec.android.ui.BaseActivity
import com.milatec.android.ui.BaseApplication
import com.milatec.android.ui.IActivity
import com.milatec.android.utils.FormatChecker
import com.milatec.android.utils.NetUtils
import com.milatec.android.utils.StringUtils
import com.milatec.android.utils.ToastUtils

import java.lang.ref.WeakReference

/**
 * Screen that runs a phone-verified unbind flow: tapping tv_unbind shows the form, "send code"
 * requests a verification code and starts a 60-second resend countdown, and the confirm button
 * first checks the code and then, only if that check succeeds, sends the unbind request. Network
 * results come back through refresh(), which only receives them while the screen is registered
 * between onResume and onPause.
 */
class WxUnbindActivity : BaseActivity(), IActivity, View.OnClickListener {


    var tv_back: TextView? = null
    var tv_unbind: TextView? = null
    var ll_info: LinearLayout? = null
    var rl_info: RelativeLayout? = null
    var edit_phone: EditText? = null
    var edit_phone_code: EditText? = null
    var line_phone: View? = null
    var line_code: View? = null
    /**
     * Set to this in init(); used as the Context for toasts, colours and the network check.
     */
    var instance: Context? = null
    /**
     * Mirrors the phone field's text; kept current by the phone field's text watcher and sent with
     * the code check and the unbind request.
     */
    var phone: String? = null
    /**
     * Mirrors the code field's text; kept current by the code field's text watcher.
     */
    var phoneCode: String? = null

    var mHandler: Handler? = null
    /**
     * Seconds left before "send code" can be tapped again; the handler decrements it once per
     * second.
     */
    var TIME = 60
    /**
     * The `what` value of countdown messages, also used to remove pending ticks in onDestroy.
     */
    var UPDATE_TIME = 0
    /**
     * Lets the anonymous TextWatchers pass the activity as the click listener, since `this` inside
     * them is the watcher.
     */
    var activity: WxUnbindActivity? = null

    var back_tv: TextView? = null
    var tv_hint: TextView? = null
    var tv_send_code: TextView? = null
    var tv_sure_unbind: TextView? = null
    var tv_hotline: TextView? = null

    /**
     * The layout must be set before initView() looks up views, and init() sets instance before any
     * listener can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_unbind)
        initStatusBar(com.milatec.android.R.drawable.wepay_appbar_bg)
        activity = this

        init()
        initView()
    }



    override fun init() {
        instance =this

    }

    /**
     * 开始倒计时
     */
    fun startCountdown() {
        tv_send_code!!.text = TIME.toString()+"s重新发送"
        tv_send_code!!.background.alpha = 128
        tv_send_code!!.setOnClickListener(null)
        mHandler = CountdownHandler(this@WxUnbindActivity)
        mHandler!!.sendEmptyMessageDelayed(UPDATE_TIME,1000)
    }

    /**
     * Runs one tick per message on the main looper. Trace with TIME = 60: the ticks show 59, 58 …
     * down to 1, and the tick after that restores the label, full alpha and the listener, and
     * resets TIME to 60. If the activity has been collected, the message is ignored and no further
     * tick is scheduled.
     */
    class CountdownHandler(activity: WxUnbindActivity):Handler(){
        //使用弱引用防止内存泄漏

        val activityRef: WeakReference<WxUnbindActivity>  =WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val mActivity: WxUnbindActivity? = activityRef.get()
            if (mActivity != null){
                if (msg.what == mActivity.UPDATE_TIME) {
                    // Setting TIME to 1 elsewhere makes the next tick end the countdown at once.
                    if (mActivity.TIME == 1){
                        mActivity.tv_send_code!!.text = "发送验证码"
                        mActivity.tv_send_code!!.background.alpha = 255
                        mActivity.tv_send_code!!.setOnClickListener(mActivity)
                        mActivity.TIME = 60
                    }else{
                        mActivity.TIME--
                        mActivity.tv_send_code!!.text = mActivity.TIME.toString()+"s重新发送"
                        mActivity.tv_send_code!!.background.alpha = 128
                        // Each tick queues the next one, so the chain continues until TIME reaches
                        // 1.
                        sendEmptyMessageDelayed(mActivity.UPDATE_TIME,1000)
                    }
                }
            }
        }
    }


    /**
     * tv_sure_unbind gets no listener here: it starts dimmed and is switched on only by the text
     * watchers once both fields have text.
     */
    fun initClickListeners() {
        tv_send_code!!.setOnClickListener(this)
        tv_back!!.setOnClickListener(this)
        back_tv!!.setOnClickListener(this)
        edit_phone!!.setOnClickListener(this)
        edit_phone_code!!.setOnClickListener(this)
        tv_unbind!!.setOnClickListener(this)
        tv_hotline!!.setOnClickListener(this)
        tv_sure_unbind!!.background.alpha = 128
    }

    override fun initView() {
        back_tv = findViewById<View>(R.id.back_tv) as TextView
        tv_send_code = findViewById<View>(R.id.tv_send_code) as TextView
        tv_back = findViewById<View>(R.id.tv_back) as TextView
        tv_sure_unbind = findViewById<View>(R.id.tv_sure_unbind) as TextView
        tv_unbind = findViewById<View>(R.id.tv_unbind) as TextView
        tv_hotline = findViewById<View>(R.id.tv_hotline) as TextView
        edit_phone = findViewById<View>(R.id.edit_phone) as EditText
        edit_phone_code = findViewById<View>(R.id.edit_phone_code) as EditText
        tv_hint = findViewById<View>(R.id.tv_hint) as TextView
        line_phone = findViewById<View>(R.id.line_phone)
        line_code = findViewById<View>(R.id.line_code)
        tv_hotline = findViewById<View>(R.id.tv_hotline) as TextView
        ll_info = findViewById<View>(R.id.ll_info) as LinearLayout
        rl_info = findViewById<View>(R.id.rl_info) as RelativeLayout

        initClickListeners()

        initEdit()
    }

    /**
     * Each field gets two watchers: one keeps the cursor at the end, and one updates phone or
     * phoneCode and the confirm button's state.
     */
    fun initEdit() {
        edit_phone!!.addTextChangedListener(TradeTextWatcher(edit_phone!!))
        edit_phone_code!!.addTextChangedListener(TradeTextWatcher(edit_phone_code!!))

        edit_phone!!.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // A non-empty phone enables the code field, and the confirm button is armed only if a
            // code is also present. Clearing the phone hides the error hint, disables the code
            // field and disarms the button.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var content = edit_phone!!.text.toString()
                phone = content
                if (!StringUtils.strIsEmtry(content)){
                    edit_phone_code!!.isEnabled = true
                    if (!StringUtils.strIsEmtry(phoneCode)){
                        tv_sure_unbind!!.background.alpha = 255
                        tv_sure_unbind!!.setOnClickListener(activity)
                    }else{
                        tv_sure_unbind!!.background.alpha = 128
                        tv_sure_unbind!!.setOnClickListener(null)
                    }
                }else{
                    tv_hint!!.visibility = View.GONE
                    edit_phone_code!!.isEnabled = false
                    tv_sure_unbind!!.background.alpha = 128
                    tv_sure_unbind!!.setOnClickListener(null)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

        })

        edit_phone_code!!.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The confirm button is armed only while both phone and phoneCode are non-empty; any
            // other state removes its listener and dims it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var content = edit_phone_code!!.text.toString()
                phoneCode = content
                if (!StringUtils.strIsEmtry(phone) && !StringUtils.strIsEmtry(phoneCode)){
                    tv_sure_unbind!!.background.alpha = 255
                    tv_sure_unbind!!.setOnClickListener(activity)
                }else{
                    tv_sure_unbind!!.background.alpha = 128
                    tv_sure_unbind!!.setOnClickListener(null)
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

        })
    }

    /**
     * Called with network results; the loading dialog is dismissed for every code first. Codes 84,
     * 86 and 319 carry a ResponseBean in obj and go to their handlers; 85, 87 and 320 only show a
     * toast. msg must not be null.
     */
    override fun refresh(msg: Message?) {
        dismissLoadingProgressDialog()
        when(msg!!.what) {
            319 -> {
                onUnbindResponse(msg.obj as ResponseBean)
            }
            320 -> {
                ToastUtils.toastShort(instance,"微信解绑失败，请稍候再试")
            }
            84 -> {
                //发送验证码成功
                onSendCodeResponse(msg.obj as ResponseBean)
            }
            85 -> {
                ToastUtils.toastShort(instance,"获取信息失败，请稍候再试！")
            }
            86 -> {
                //效验验证码成功
                onVerifyCodeResponse(msg.obj as ResponseBean)
            }
            87 ->
                ToastUtils.toastShort(instance,"获取信息失败，请稍候再试！")
        }

    }

    /**
     * Status 200 hides the form and shows the info panel; any other status shows the server's info
     * text.
     */
    fun onUnbindResponse(responseBean: ResponseBean) {
        if (200 == responseBean.status) {
            ll_info!!.visibility = View.GONE
            rl_info!!.visibility = View.VISIBLE
            tv_hint!!.visibility = View.GONE
        }else{
            ToastUtils.toastShort(instance,responseBean.info)
        }
    }

    /**
     * Only status 200 starts the countdown; any other status leaves the button as it is and shows
     * nothing.
     */
    fun onSendCodeResponse(responseBean: ResponseBean) {

        if (200 == responseBean.status) {
            startCountdown()
        }

    }

    /**
     * A verified code chains straight into the unbind request using the current phone text, so a
     * second loading spinner replaces the first. A failed check turns the code underline red and
     * shows the hint.
     */
    fun onVerifyCodeResponse(responseBean: ResponseBean) {

        if (200 == responseBean.status){
            dismissLoadingProgressDialog()
            showLoadingAnimation()
            AllHttpRequest.requestUnbindPhone(getUrlHead(),phone)
        }else{
            line_code!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.red))
            tv_hint!!.visibility = View.VISIBLE
        }
    }

    /**
     * view must not be null; the ids below are the views registered in initClickListeners and the
     * confirm button armed by the watchers.
     */
    override fun onClick(view: View?) {
        when(view!!.id){
            R.id.back_tv -> finish()
            R.id.tv_back ->finish()

            // Clearing both fields fires the watchers, which disable the code field and disarm the
            // confirm button. Setting TIME to 1 makes a running countdown reset at its next tick.
            R.id.tv_unbind -> {
                rl_info!!.visibility = View.GONE
                ll_info!!.visibility = View.VISIBLE
                edit_phone!!.setText("")
                edit_phone_code!!.setText("")
                edit_phone_code!!.isFocusable = false
                edit_phone_code!!.setFocusableInTouchMode(false)
                edit_phone!!.setFocusable(true)
                edit_phone!!.setFocusableInTouchMode(true)
                edit_phone!!.requestFocus()
                line_code!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.gray_10))
                line_phone!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.new_green_main))
                TIME = 1
            }
            R.id.tv_send_code -> {
                // Reset before validating, so a countdown started by this request begins at 60
                // even if the previous run was cut short.
                TIME = 60
                val userPhone = edit_phone!!.text.toString()
                // Checks run in order: empty number, then bad format, then network; if the network
                // is unavailable, nothing happens.
                if (!StringUtils.strIsEmtry(userPhone)) {
                    if (FormatChecker.isMobileNO(userPhone)) {//判断手机号是否正确
                        if (NetUtils.isNetworkAvailable(instance)) {
                            tv_hint!!.visibility = View.GONE
                            edit_phone_code!!.isFocusable = false
                            edit_phone_code!!.setFocusableInTouchMode(false)
                            line_code!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.gray_10))
                            dismissLoadingProgressDialog()
                            showLoadingAnimation()
                            // The countdown starts only when refresh() receives code 84 with
                            // status 200, not here.
                            AllHttpRequest.requestVerifyCode(userPhone,getUrlHead())
                        }
                    } else {
                        ToastUtils.toastShort(instance,"亲，手机号不正确！")
                    }
                } else {
                    ToastUtils.toastShort(instance,"亲，请输入手机号!")
                }
            }
            // Reachable only while the watchers have armed this button, so phone and phoneCode are
            // both non-empty here.
            R.id.tv_sure_unbind->{
                if (NetUtils.isNetworkAvailable(instance)) {
                    dismissLoadingProgressDialog()
                    showLoadingAnimation()
                    AllHttpRequest.checkVerifyCode(phone,phoneCode,getUrlHead())
                }

            }
            // Moves focus to the phone field and highlights its underline; the code field is made
            // unfocusable so it cannot take focus back.
            R.id.edit_phone ->{

                edit_phone_code!!.isFocusable = false
                edit_phone_code!!.setFocusableInTouchMode(false)
                edit_phone!!.setFocusable(true)
                edit_phone!!.setFocusableInTouchMode(true)
                edit_phone!!.requestFocus()
                line_code!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.gray_10))
                line_phone!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.new_green_main))
            }
            // The reverse of the case above: enables and focuses the code field and moves the
            // highlight to its underline.
            R.id.edit_phone_code ->{

                edit_phone!!.isFocusable = false
                edit_phone!!.setFocusableInTouchMode(false)
                edit_phone_code!!.setEnabled(true)
                edit_phone_code!!.setFocusable(true)
                edit_phone_code!!.setFocusableInTouchMode(true)
                edit_phone_code!!.requestFocus()
                line_phone!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.gray_10))
                line_code!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.new_green_main))
            }
            R.id.tv_hotline ->{

                diallPhone("4000000000")
            }
        }
    }


    /**
     * Replaces the activity's own intent with the dial intent, so later calls to getIntent()
     * return it; ACTION_DIAL opens the dialer with the number filled in but does not place the
     * call.
     */
    fun diallPhone(phoneNum: String?) {
        setIntent(Intent(Intent.ACTION_DIAL))
        intent.data = Uri.parse("tel:$phoneNum")
        startActivity(intent)
    }

    //EditText监听器，保持光标在末尾
    class TradeTextWatcher(mEditText: EditText) : TextWatcher {
       val editText: EditText = mEditText


        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        /**
         * Runs after every edit, so text inserted mid-field still leaves the caret at the end.
         */
        override fun afterTextChanged(s: Editable) {
            var len = editText.text.length
            editText.setSelection(len)
        }
    }

    /**
     * Registering with the controller manager is what routes network results to refresh() while
     * the screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        val instance = BaseApplication.getInstance()
        instance.controllerManager.addIActivity(this)
    }

    /**
     * Unregistering means responses that arrive while the screen is paused are not delivered here;
     * the dialog is dismissed so it does not stay on screen.
     */
    override fun onPause() {
        super.onPause()
        val instance = BaseApplication.getInstance()
        instance.controllerManager.removeIActivity(this)
        dismissLoadingProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any queued tick so the handler does not run after the activity is destroyed.
        mHandler?.removeMessages(UPDATE_TIME)
    }
}
