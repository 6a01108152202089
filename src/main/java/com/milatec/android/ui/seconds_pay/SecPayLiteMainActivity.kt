/*
 * Runs the screen where an attendant enters a pump gun number and a refuel amount on an on-screen
 * number pad to create an order for one licence plate, or shows a QR code when the car check
 * response asks for it. init reads the plate and options from the intent, and initView then wires
 * the views, the text watchers and the click listeners. Which EditText is focusable decides where
 * pad keys go, and the gun watcher's database lookup enables the amount field. Network results
 * reach refresh as Messages, which are dispatched by code to the response handlers. showOilView
 * chooses between the keypad layout and the QR layout. A bottom dialog built by showPlateDialog
 * lets the plate be edited.
 */
package com.milatec.android.ui.seconds_pay

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Message
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.plateid.MemoryCameraActivity
import com.milatec.android.R
import com.milatec.android.bean.CarNoCheckBean
import com.milatec.android.bean.ResponseBean
import com.milatec.android.costumcontrol.CarPlateInputView
import com.milatec.android.net.AllHttpRequest
import com.milatec.android.ui.BaseActivity
import com.milatec.android.ui.BaseApplication
import com.milatec.android.ui.IActivity
import com.milatec.android.ui.view.ChangeTextSpaceView
import com.milatec.android.ui.view.CustomNormalDialog
import com.milatec.android.utils.ButtonCallBack
import com.milatec.android.utils.NetUtils
import com.milatec.android.utils.StringUtils
import com.milatec.android.utils.StringUtils.strIsEmtry
import com.milatec.android.utils.SystemUtil
import com.milatec.android.utils.ToastUtils
import com.milatec.android.utils.db.DbUtils

import org.json.JSONObject

class SecPayLiteMainActivity : BaseActivity(), IActivity, View.OnClickListener {
    /**
     * Set to this in init, and used as the Context for every helper call; many calls use
     * instance!!, so init must run before initView.
     */
    var instance: Context? = null
    /**
     * Set in onCreate before init. The amount watcher passes it as the create order click
     * listener.
     */
    var activity: SecPayLiteMainActivity? = null
    var mInflate: View? = null
    var checkBean: CarNoCheckBean? = null
    /**
     * Chooses the layout in refreshViews: true shows the gun and amount keypad, false shows the QR
     * code. It starts from the intent and is reset by handleCarCheckResponse.
     */
    var showOilView = false
    /**
     * Defaults to true when the extra is absent. When true, leaving by back_tv or the back key
     * also starts MemoryCameraActivity.
     */
    var isBack = false
    /**
     * Recomputed on every gun text change. Only when it is true does tv_next_line move input on to
     * the amount field.
     */
    var isHaveGun = false
    var key_view: View? = null
    /**
     * The current plate editing dialog. showPlateDialog replaces it on every call.
     */
    var keyborad: Dialog? = null
    /**
     * View holder for the current plate dialog. The keyboard switching helpers dereference it, so
     * they only work after showPlateDialog has run.
     */
    var mUI: UI? = null
    var tv_next_line: TextView? = null
    var tv_point: TextView? = null
    var back_tv: TextView? = null
    var status_tv: TextView? = null
    var license_plate_tv: ChangeTextSpaceView? = null
    var change_tv: TextView? = null
    var oil_name_tv: TextView? = null
    var tv_create_order: TextView? = null
    var gun_edit: EditText? = null
    var amt_edit: EditText? = null
    var gun_message_tv: TextView? = null
    var ll_del: LinearLayout? = null
    var remind_content_tv: TextView? = null
    var license_plate_ll: LinearLayout? = null
    var user_scan_imv: ImageView? = null
    var user_finish_tv: TextView? = null
    var scan_code_scr: ScrollView? = null
    var input_info_ll: LinearLayout? = null
    var amt_view: View? = null
    var gun_view: View? = null
    /**
     * Kept equal to the gun field text by the gun watcher, so requestHangGunAmount sends whatever
     * is typed at that moment. createOrder also refreshes it.
     */
    var gun_no = ""
    var orig_amt = ""
    /**
     * Comes from the intent extra "number". Replaced by the plate dialog or by onActivityResult,
     * and sent with both the car check and the create order requests.
     */
    var car_no = ""
    var car_no_color = ""
    var title = ""
    var content = ""
    var url = ""
    var carNoInfo = ""
    /**
     * Pixel width and height passed to StringUtils.createQRCode in refreshViews.
     */
    var CODE_HEIGHT = 250
    var CODE_WIDTH = 250
    var load_lt: RelativeLayout? = null
    var imv_loading: ImageView? = null

    /**
     * The order matters: init fills instance and car_no, which initView reads straight away
     * through formatPlate and ContextCompat.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sec_pay_lite_main)
        initStatusBar(R.drawable.wepay_appbar_bg)
        activity = this
        init()
        initView()
    }

    public
    /**
     * Missing string extras become "" through the elvis operator. checkBean is only parsed when
     * dataStr is non-empty, and the QR branch of refreshViews reads it.
     */
    override fun init() {
        instance = this
        showOilView = intent.getBooleanExtra("showOilView", false)
        isBack = intent.getBooleanExtra("isBack", true)
        carNoInfo = intent.getStringExtra("dataStr") ?: ""
        car_no = intent.getStringExtra("number") ?: ""
        car_no_color = intent.getStringExtra("color") ?: ""
        if (!strIsEmtry(carNoInfo)) {
            checkBean = CarNoCheckBean.getBean(carNoInfo)
        }
    }

    override fun initView() {
        back_tv = findViewById<View>(R.id.back_tv) as TextView
        key_view = findViewById<View>(R.id.key_view)
        license_plate_tv = findViewById<View>(R.id.license_plate_tv) as ChangeTextSpaceView
        status_tv = findViewById<View>(R.id.status_tv) as TextView
        change_tv = findViewById<View>(R.id.change_tv) as TextView
        oil_name_tv = findViewById<View>(R.id.oil_name_tv) as TextView
        remind_content_tv = findViewById<View>(R.id.remind_content_tv) as TextView
        gun_message_tv = findViewById<View>(R.id.gun_message_tv) as TextView
        tv_point = findViewById<View>(R.id.tv_point) as TextView
        ll_del = findViewById<View>(R.id.ll_del) as LinearLayout
        tv_next_line = findViewById<View>(R.id.tv_next_line) as TextView
        tv_create_order = findViewById<View>(R.id.tv_create_order) as TextView
        load_lt = findViewById<View>(R.id.load_lt) as RelativeLayout
        imv_loading = findViewById<View>(R.id.imv_loading) as ImageView
        gun_edit = findViewById<View>(R.id.gun_edit) as EditText
        amt_edit = findViewById<View>(R.id.amt_edit) as EditText
        user_scan_imv = findViewById<View>(R.id.user_scan_imv) as ImageView
        user_finish_tv = findViewById<View>(R.id.user_finish_tv) as TextView
        license_plate_ll = findViewById<View>(R.id.license_plate_ll) as LinearLayout
        scan_code_scr = findViewById<View>(R.id.scan_code_scr) as ScrollView
        input_info_ll = findViewById<View>(R.id.input_info_ll) as LinearLayout
        gun_view = findViewById<View>(R.id.gun_view)
        amt_view = findViewById<View>(R.id.amt_view)
        // formatPlate finishes the activity when car_no is empty.
        license_plate_tv!!.text = formatPlate(car_no)
        license_plate_tv!!.setSpacing(10f)
        // Tapping the gun field puts the pad into gun mode. The key beside zero becomes the
        // line-break key "换行", the point key is blanked and detached, and create order is greyed
        // out with its listener removed. The focusable flags set here are what onClick reads to
        // decide which field a key edits.
        gun_edit!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                SystemUtil.hideSystemSofeKeyboard(instance, amt_edit)
                tv_next_line!!.text = "换行"
                tv_point!!.text = ""
                tv_next_line!!.setOnClickListener(this@SecPayLiteMainActivity)
                tv_point!!.setOnClickListener(null)
                tv_create_order!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.lightgray))
                tv_create_order!!.setOnClickListener(null)
                amt_edit!!.isFocusable = false
                amt_edit!!.isFocusableInTouchMode = false
                gun_edit!!.isFocusable = true
                gun_edit!!.isFocusableInTouchMode = true
                gun_edit!!.requestFocus()
                amt_view!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.gray_10))
                gun_view!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.new_green_main))

            }
        })
        // Tapping the amount field is the mirror of gun mode. The key beside zero is blanked and
        // detached, the point key shows "." and gets a listener, and the gun field loses
        // focusability so pad keys go to the amount.
        amt_edit!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                SystemUtil.hideSystemSofeKeyboard(instance, amt_edit)
                tv_next_line!!.text = ""
                tv_point!!.text = "."
                tv_next_line!!.setOnClickListener(null)
                tv_point!!.setOnClickListener(this@SecPayLiteMainActivity)
                tv_create_order!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.lightgray))
                tv_create_order!!.setOnClickListener(null)
                gun_edit!!.isFocusable = false
                gun_edit!!.isFocusableInTouchMode = false
                gun_view!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.gray_10))
                amt_view!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.new_green_main))
                amt_edit!!.isEnabled = true
                amt_edit!!.isFocusable = true
                amt_edit!!.isFocusableInTouchMode = true
                amt_edit!!.requestFocus()

            }
        })
        // Registered before the validation watchers, so the cursor is already at the end when
        // limitAmountInput reads selectionStart.
        amt_edit!!.addTextChangedListener(TradeTextWatcher(amt_edit!!))
        gun_edit!!.addTextChangedListener(TradeTextWatcher(gun_edit!!))
        // Runs on every change to the gun text, including the setText calls made by the pad keys.
        gun_edit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val content = gun_edit!!.text.toString()
                gun_no = content
                if (!strIsEmtry(content)) {
                    // the station has the gun when t_oil_info, which login fills, holds its oil
                    isHaveGun = !strIsEmtry(content.toIntOrNull()?.let { DbUtils.getOilName(instance, it) })
                    // Recognised gun: the line turns green, the error text hides and the amount
                    // field is enabled. When the stored preference is_open_bpos equals 1, the
                    // server is also asked for the gun's pending amount. For example, typing "12"
                    // looks up DbUtils.getOilName(instance, 12); text that is not a number gives
                    // toIntOrNull null, so isHaveGun is false.
                    if (isHaveGun) {
                        gun_view!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.new_green_main))
                        gun_message_tv!!.visibility = View.GONE
                        amt_edit!!.isEnabled = true
                        // toInt() cannot fail here, because isHaveGun is only true when
                        // toIntOrNull returned a value.
                        val oilName = DbUtils.getOilName(instance, content.toInt())
                        oil_name_tv!!.text = oilName
                        val openBpos = BaseApplication.getInstance().preferenceConfig.getInt("is_open_bpos", 0)
                        if (openBpos == 1) {
                            requestHangGunAmount()
                        }
                    } else {
                        gun_view!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.red))
                        gun_message_tv!!.visibility = View.VISIBLE
                        amt_view!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.gray_10))
                        amt_edit!!.isEnabled = false
                        oil_name_tv!!.text = ""
                    }
                } else {
                    gun_view!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.new_green_main))
                    gun_message_tv!!.visibility = View.GONE
                    amt_view!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.gray_10))
                    oil_name_tv!!.text = ""
                    amt_edit!!.isEnabled = false
                    isHaveGun = false
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Any non-empty amount enables create order, with the green gradient and the activity as
        // listener. Empty text greys it out and removes the listener again.
        amt_edit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val content = amt_edit!!.text.toString()
                if (!strIsEmtry(content)) {
                    tv_create_order!!.background = ContextCompat.getDrawable(instance!!, R.drawable.gradient_key_green_btn)
                    tv_create_order!!.setOnClickListener(activity)
                } else {
                    amt_view!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.new_green_main))
                    tv_create_order!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.lightgray))
                    tv_create_order!!.setOnClickListener(null)
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Runs after each amount change. Its delete call changes the text again, so these
                // watchers run once more on the trimmed value.
                limitAmountInput(s)
            }

        })
        // Digit keys tv_0 to tv_9 are only bound inside refreshViews, and only in keypad mode, so
        // bindClickListeners does not cover them.
        setPlateColor(car_no_color)
        refreshViews()
        bindClickListeners()
    }

    /**
     * Single click dispatcher for the pad keys, the delete and back buttons, the plate area, the
     * QR finish button and the create order button.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            // A digit is appended to whichever field is focusable, and the gun field is checked
            // first. setText replaces the whole text, which fires the watchers and moves the
            // cursor to the end. For example, gun "1" plus key "2" gives "12".
            R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9, R.id.tv_0 -> {
                val input = (view as TextView).text.toString()
                if (strIsEmtry(input)) {
                    if (gun_edit!!.isFocusable) {
                        gun_edit!!.setText(input)
                    } else if (amt_edit!!.isFocusable) {
                        amt_edit!!.setText(input)
                    }
                } else if (!strIsEmtry(input)) {
                    if (gun_edit!!.isFocusable) {
                        var strTmp: String = gun_edit!!.text.toString()
                        strTmp += input
                        gun_edit!!.setText(strTmp)
                    } else if (amt_edit!!.isFocusable) {
                        var strTmp: String = amt_edit!!.text.toString()
                        strTmp += input
                        amt_edit!!.setText(strTmp)
                    }
                }
            }
            // The point key works like a digit key. It only carries "." and a listener in amount
            // mode; gun mode blanks it and removes its listener.
            R.id.tv_point -> {
                val inputa = (view as TextView).text.toString()
                if (strIsEmtry(inputa)) {
                    if (gun_edit!!.isFocusable) {
                        gun_edit!!.setText(inputa)
                    } else if (amt_edit!!.isFocusable) {
                        amt_edit!!.setText(inputa)
                    }
                } else if (!strIsEmtry(inputa)) {
                    if (gun_edit!!.isFocusable) {
                        var strTmp: String = gun_edit!!.text.toString()
                        strTmp += inputa
                        gun_edit!!.setText(strTmp)
                    } else if (amt_edit!!.isFocusable) {
                        var strTmp: String = amt_edit!!.text.toString()
                        strTmp += inputa
                        amt_edit!!.setText(strTmp)
                    }
                }
            }

            R.id.tv_create_order -> createOrder()
            // Deletes the last character of the focusable field; an empty field stays empty. For
            // example, "12.5" becomes "12.".
            R.id.ll_del -> {
                if (gun_edit!!.isFocusable) {
                    if (gun_edit!!.text.toString().length > 0) {
                        var strTmp: String = gun_edit!!.text.toString()
                        strTmp = strTmp.substring(0, strTmp.length - 1)
                        gun_edit!!.setText(strTmp)
                    } else {
                        gun_edit!!.setText("")
                    }
                } else if (amt_edit!!.isFocusable) {
                    if (amt_edit!!.text.toString().length > 0) {
                        var strTmp: String = amt_edit!!.text.toString()
                        strTmp = strTmp.substring(0, strTmp.length - 1)
                        amt_edit!!.setText(strTmp)
                    } else {
                        amt_edit!!.setText("")
                    }
                }
            }
            // Closes this screen. When isBack is true it also reopens the camera activity, the
            // same as the hardware back key in onKeyDown.
            R.id.back_tv -> {
                finish()
                if (isBack) {
                    MemoryCameraActivity.start(instance)
                }
            }
            R.id.license_plate_ll -> showPlateDialog()
            R.id.user_finish_tv -> requestCarCheck()
            // Moves input from gun to amount, the same as tapping the amount field. It is ignored
            // while the typed gun is not recognised.
            R.id.tv_next_line -> if (isHaveGun) {
                gun_edit!!.isFocusable = false
                gun_edit!!.isFocusableInTouchMode = false
                amt_edit!!.isEnabled = true
                amt_edit!!.isFocusable = true
                amt_edit!!.isFocusableInTouchMode = true
                amt_edit!!.requestFocus()
                amt_view!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.new_green_main))
                gun_view!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.gray_10))
                tv_next_line!!.text = ""
                tv_point!!.text = "."
                tv_next_line!!.setOnClickListener(null)
                tv_point!!.setOnClickListener(this)
            }
        }
    }


    /**
     * tv_create_order is not bound here; the amount watcher binds it only when an amount is
     * present.
     */
    fun bindClickListeners() {
        tv_point!!.setOnClickListener(this)
        tv_next_line!!.setOnClickListener(this)
        license_plate_ll!!.setOnClickListener(this)
        ll_del!!.setOnClickListener(this)
        back_tv!!.setOnClickListener(this)
        user_finish_tv!!.setOnClickListener(this)
    }

    /**
     * Shows the overlay and restarts the rotate animation on each call. refresh hides it when any
     * response code arrives.
     */
    fun showLoading(show: Boolean) {
        if (show) {
            load_lt!!.visibility = View.VISIBLE
            imv_loading!!.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(instance, R.anim.rotate_load)
            imv_loading!!.startAnimation(animation)
        } else {
            load_lt!!.visibility = View.GONE
            imv_loading!!.visibility = View.GONE
        }
    }

    /**
     * Does nothing when offline. The result comes back through refresh as code 272, or 273 on
     * failure.
     */
    fun requestHangGunAmount() {
        if (NetUtils.isNetworkAvailable(instance)) {
            showLoading(true)
            AllHttpRequest.requestHangGunAmt(gun_no, urlHead)
        }
    }

    /**
     * Checks run in order: gun present, amount present, then amount at least 10 once parsed. For
     * example, "9.5" is rejected and "10" passes. The unparsed string orig_amt is what gets sent,
     * with 0 between gun and amount. The retry button of the failure dialog calls this again,
     * reading the current field values.
     */
    fun createOrder() {
        if (NetUtils.isNetworkAvailable(instance)) {
            gun_no = gun_edit!!.text.toString()
            orig_amt = amt_edit!!.text.toString()
            if (strIsEmtry(gun_no)) {
                ToastUtils.toastShort(instance, "请输入油枪")
                return
            }
            if (strIsEmtry(orig_amt)) {
                ToastUtils.toastShort(instance, "请输入金额")
                return
            }
            // A lone "." or "5." style input: "." gives null and is rejected, while "5." parses to
            // 5.0 and fails the minimum.
            val amount = orig_amt.toDoubleOrNull()
            if (amount == null || amount < 10) {
                ToastUtils.toastShort(instance, "请检查加油金额")
                return
            }
            dismissLoadingProgressDialog()
            showLoadingAnimation()
            AllHttpRequest.requestCreateOrder(car_no, gun_no, 0, orig_amt)
        }
    }

    override fun refresh(msg: Message) {
        // Both loading indicators are cleared before the dispatch, so success and failure codes
        // alike stop the spinner.
        dismissLoadingProgressDialog()
        showLoading(false)
        // result codes of the car check, hang gun amount and create order requests
        when (msg.what) {
            270 -> handleCarCheckResponse(msg.obj as ResponseBean)
            271 -> ToastUtils.toastShort(instance, "获取信息失败，请稍候再试！")
            272 -> handleOrigAmtResponse(msg.obj as ResponseBean)
            273 -> ToastUtils.toastShort(instance, "获取信息失败，请稍候再试！")
            274 -> handleCreateOrderResponse(msg.obj as ResponseBean)
            275 -> ToastUtils.toastShort(instance, "获取信息失败，请稍候再试！")
        }
    }

    /**
     * On status 200 with data, reads orig_amt from the JSON. A positive value fills the amount
     * field, which fires the watchers and enables create order; zero or negative leaves the field
     * untouched. For example, 200.0 becomes the text "200.0", which passes limitAmountInput
     * because the dot is at index 3 and there is one decimal.
     */
    fun handleOrigAmtResponse(responseBean: ResponseBean) {
        if (200 == responseBean.status) {
            val dataStr = responseBean.data
            if (!strIsEmtry(dataStr)) {
                val json = JSONObject(dataStr)
                val amt = json.getDouble("orig_amt")
                if (amt > 0) {
                    amt_view!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.new_green_main))
                    amt_edit!!.setText(amt.toString())
                }
            }

        } else {
            ToastUtils.toastShort(instance, responseBean.info)
        }
    }

    /**
     * Status 200 switches to the keypad layout. Any other status parses data into checkBean; if it
     * carries a url, the QR layout is shown, otherwise the server info is toasted.
     */
    fun handleCarCheckResponse(responseBean: ResponseBean) {
        val dataStr = responseBean.data
        if (200 == responseBean.status) {
            showOilView = true
            refreshViews()
        } else {
            if (!strIsEmtry(dataStr)) {
                checkBean = CarNoCheckBean.getBean(dataStr)
                if (!strIsEmtry(checkBean!!.url)) {
                    showOilView = false
                    refreshViews()
                } else {
                    ToastUtils.toastShort(instance, responseBean.info)
                }
            } else {
                ToastUtils.toastShort(instance, responseBean.info)
            }
        }
    }

    /**
     * On success with data, opens CreateOrderSuccessActivity with the raw data string and closes
     * this screen; success with empty data does nothing. On failure, a dialog offers retry, which
     * calls createOrder again.
     */
    fun handleCreateOrderResponse(responseBean: ResponseBean) {
        if (200 == responseBean.status) {
            val dataStr = responseBean.data
            if (!StringUtils.strIsEmtry(dataStr)) {
                val intent = Intent(instance, CreateOrderSuccessActivity::class.java)
                intent.putExtra("dataStr", dataStr)
                startActivity(intent)
                finish()
            }
        } else {
            CustomNormalDialog.newInstance("创建订单失败", responseBean.info, "", "重试", true, true, object : ButtonCallBack {
                override fun setCancelOnclick(customDialog: DialogFragment) {
                    customDialog.dismiss()
                }

                override fun setPrintOnclick(customDialog: DialogFragment) {
                    customDialog.dismiss()
                    createOrder()
                }
            }).show(supportFragmentManager, "liteActivity")
        }
    }


    // keeps the amount to at most 3 integer digits and 2 decimal places
    fun limitAmountInput(edt: Editable) {
        // Worked cases, with the cursor at the end: "1234" has no dot and length 4, so the last
        // digit goes, leaving "123". In "1234.5" the dot is at index 4, which is more than 3, so
        // the char before the cursor is removed. "12.345" has 3 decimals, so it becomes "12.34".
        val temp = edt.toString()
        val posDot = temp.indexOf(".")
        // TradeTextWatcher has already moved the cursor to the end, so index - 1 is the character
        // just typed.
        val index = amt_edit!!.selectionStart
        if (posDot < 0) {
            if (temp.length <= 3) {

                return
            } else {
                edt.delete(index - 1, index)
                return

            }
        }
        if (posDot > 3) {
            edt.delete(index - 1, index)
            return
        }
        // Counts the characters after the dot. For example, "1.23" gives 4 - 1 - 1 = 2, which is
        // allowed.
        if (temp.length - posDot - 1 > 2) {

            edt.delete(index - 1, index)
            return
        }
    }

    /**
     * Keypad mode hides the QR area, shows the inputs and pad, binds the digit keys, and focuses
     * the gun field. QR mode draws checkBean.url as a QR code with the launcher icon as logo and
     * fills the button, title and content texts from checkBean. Any exception in QR mode is caught
     * and ignored, and margins are adjusted in both modes.
     */
    fun refreshViews() {
        if (showOilView) {
            scan_code_scr!!.visibility = View.GONE
            input_info_ll!!.visibility = View.VISIBLE
            key_view!!.visibility = View.VISIBLE
            val tvKeyList = arrayOfNulls<TextView>(10)
            // Looks each key up by resource name, so "tv_%d" with i = 3 resolves to the id tv_3 in
            // the layout.
            for (i in 0..9) {
                val strid = String.format("tv_%d", i)
                tvKeyList[i] = findViewById<View>(resources.getIdentifier(strid, "id", packageName)) as TextView
                tvKeyList[i]!!.setOnClickListener(this)
            }
            gun_edit!!.requestFocus()
        } else {
            try {
                scan_code_scr!!.visibility = View.VISIBLE
                input_info_ll!!.visibility = View.GONE
                val qrBitmap = StringUtils.createQRCode(checkBean!!.url, CODE_WIDTH, CODE_HEIGHT)
                val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
                user_scan_imv!!.setImageBitmap(StringUtils.addLogo(qrBitmap, logoBitmap))
                user_finish_tv!!.text = checkBean!!.button_str
                status_tv!!.text = checkBean!!.title
                remind_content_tv!!.text = checkBean!!.content
            } catch (e: Exception) {
            }

        }
        adjustLayoutMargins(showOilView)
    }

    /**
     * Sent from the QR screen's finish button. The answer comes back as 270, or 271, and
     * handleCarCheckResponse may then switch to keypad mode.
     */
    fun requestCarCheck() {
        if (NetUtils.isNetworkAvailable(instance)) {
            dismissLoadingProgressDialog()
            showLoadingAnimation()
            AllHttpRequest.requestCarCheck(car_no, true)

        }
    }

    /**
     * QR mode uses 25 px top and bottom margins with 30 sp and 12 sp text. Keypad mode tightens
     * these to 17 px with 28 sp and 11 sp. New LayoutParams objects replace the old ones entirely.
     */
    fun adjustLayoutMargins(showOil: Boolean) {
        if (!showOil) {
            val plateTv = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            plateTv.setMargins(0, 25, 0, 0)
            val onclickTv = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            onclickTv.setMargins(0, 0, 0, 25)
            license_plate_tv!!.layoutParams = plateTv
            change_tv!!.layoutParams = onclickTv
            license_plate_tv!!.setTextSize(30f)
            change_tv!!.setTextSize(12f)
        } else {
            val plateTv = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            plateTv.setMargins(0, 17, 0, 0)
            val onclickTv = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            onclickTv.setMargins(0, 0, 0, 17)
            license_plate_tv!!.layoutParams = plateTv
            change_tv!!.layoutParams = onclickTv
            license_plate_tv!!.setTextSize(28f)
            change_tv!!.setTextSize(11f)
        }
    }

    /**
     * Picks plate colours from the colour word in the intent. Both written forms of yellow give a
     * yellow plate. Blue, black and any unknown value give the blue plate with white text. Green
     * uses a gradient drawable with black text.
     */
    fun setPlateColor(colorStr: String) {
        if (colorStr == "黄" || colorStr == "黃") {
            license_plate_ll!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.yellow))
            license_plate_tv!!.setTextColor(ContextCompat.getColor(instance!!, R.color.white))
            change_tv!!.setTextColor(ContextCompat.getColor(instance!!, R.color.white))
        } else if (colorStr == "蓝" || colorStr == "黑") {
            license_plate_ll!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.blue_car_card))
            license_plate_tv!!.setTextColor(ContextCompat.getColor(instance!!, R.color.white))
            change_tv!!.setTextColor(ContextCompat.getColor(instance!!, R.color.white))
        } else if (colorStr == "绿") {
            license_plate_ll!!.background = ContextCompat.getDrawable(instance!!, R.drawable.bg_gradient_green)
            license_plate_tv!!.setTextColor(ContextCompat.getColor(instance!!, R.color.black))
            change_tv!!.setTextColor(ContextCompat.getColor(instance!!, R.color.black))
        } else {
            license_plate_ll!!.setBackgroundColor(ContextCompat.getColor(instance!!, R.color.blue_car_card))
            license_plate_tv!!.setTextColor(ContextCompat.getColor(instance!!, R.color.white))
            change_tv!!.setTextColor(ContextCompat.getColor(instance!!, R.color.white))
        }

    }

    /**
     * Inserts a middle dot after the first two characters. For example, "京A12345" becomes
     * "京A·12345". An empty string closes the activity and returns "". A one-character string
     * throws inside substring, which is caught, so "" is returned.
     */
    fun formatPlate(str: String): String {
        var content: String = ""
        try {
            if (!strIsEmtry(str)) {
                content = str.substring(0, 2) + "·" + str.substring(2, str.length)

            } else {
                finish()
            }
        } catch (e: Exception) {

        }
        return content
    }


    /**
     * The activity is registered with the application's controller manager only while resumed, and
     * removed again in onPause.
     */
    override fun onResume() {
        super.onResume()
        BaseApplication.getInstance().controllerManager.addIActivity(this)
    }

    override fun onPause() {
        super.onPause()
        BaseApplication.getInstance().controllerManager.removeIActivity(this)
        dismissLoadingProgressDialog()
    }

    /**
     * Handles a result for request code 100: a non-empty key_car_plate extra replaces car_no and
     * the shown plate. The plate colour is left as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && data != null) {
            val bundle = data.extras!!
            val jsonString = bundle.getString("key_car_plate")
            if (!strIsEmtry(jsonString)) {
                car_no = jsonString!!
                license_plate_tv!!.text = formatPlate(car_no)
                ToastUtils.toastShort(instance, "修改成功")
            }
        }
    }

    /**
     * Each call cancels any earlier dialog and builds a fresh one with a new UI holder. The radio
     * group switches the input view between normal and new-energy plates. The input view's
     * callbacks choose which keyboard rows are shown. A completed plate updates car_no and the
     * display, then closes the dialog.
     */
    fun showPlateDialog() {
        if (keyborad == null) {
            keyborad = showbottomDialog(R.layout.dialog_change_car_plate, instance, 0)
        } else {
            keyborad!!.cancel()
            keyborad = showbottomDialog(R.layout.dialog_change_car_plate, instance, 0)
        }
        mUI = UI(keyborad!!)
        mUI!!.rg_car_plate_type.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_car_plate_type_normal -> setNormalInputType()
                R.id.rb_car_plate_type_new_energy -> setNewEnergyInputType()
            }
        }
        mUI!!.view_input.setOnInputTypeChangedListener(object : CarPlateInputView.OnInputTypeChangedListener {
            override fun onInputProvince() {
                showProvinceKeyboard()
            }

            override fun onInputLetterOnly() {
                showLetterKeyboard()
            }

            override fun onInputLetterAndNumber() {
                showLetterNumberKeyboard()
            }

            override fun onInputCNEnd() {
                showCharEndKeyboard()
            }
        })
        mUI!!.view_input.setOnGetCarPlateListener(object : CarPlateInputView.OnGetCarPlateListener {
            override fun onGetCarPlate(carPlate: String) {
                license_plate_tv!!.text = formatPlate(carPlate)
                car_no = carPlate
                keyborad!!.dismiss()
            }
        })
        // The listeners are set before check() so that the preselection reaches the input view. An
        // 8-character plate such as "京AD12345" preselects new energy; any other length preselects
        // normal.
        if (TextUtils.isEmpty(car_no)) {
            mUI!!.rg_car_plate_type.check(R.id.rb_car_plate_type_normal)
        } else {
            mUI!!.view_input.setDefaultCarPlate(car_no)
            if (car_no.length == 8) {
                mUI!!.rg_car_plate_type.check(R.id.rb_car_plate_type_new_energy)
            } else {
                mUI!!.rg_car_plate_type.check(R.id.rb_car_plate_type_normal)
            }
        }

        mUI!!.btn_delete.setOnClickListener { mUI!!.view_input.deleting() }
        mUI!!.iv_cancel.setOnClickListener({ keyborad!!.dismiss() })
    }

    /**
     * Type 0 is selected by the normal radio button and type 1 by the new-energy one.
     */
    fun setNormalInputType() {
        mUI!!.view_input.changeCarInputType(0)
    }

    fun setNewEnergyInputType() {
        mUI!!.view_input.changeCarInputType(1)
    }

    /**
     * Only the province row is visible when the first character is being typed.
     */
    fun showProvinceKeyboard() {
        mUI!!.ll_keyboard_province.visibility = View.VISIBLE
        mUI!!.ll_keyboard_letter_number.visibility = View.GONE
        mUI!!.ll_keyboard_char_end.visibility = View.GONE
    }

    fun showLetterKeyboard() {
        mUI!!.ll_keyboard_province.visibility = View.GONE
        mUI!!.ll_keyboard_letter_number.visibility = View.VISIBLE
        // INVISIBLE keeps the number row's space, so the letter keys do not shift while digits are
        // not allowed.
        mUI!!.ll_keyboard_number.visibility = View.INVISIBLE
        mUI!!.ll_keyboard_char_end.visibility = View.GONE
    }

    fun showLetterNumberKeyboard() {
        mUI!!.ll_keyboard_province.visibility = View.GONE
        mUI!!.ll_keyboard_letter_number.visibility = View.VISIBLE
        mUI!!.ll_keyboard_number.visibility = View.VISIBLE
        mUI!!.ll_keyboard_char_end.visibility = View.GONE
    }

    /**
     * All letter, number and ending-character rows are shown for the last position.
     */
    fun showCharEndKeyboard() {
        mUI!!.ll_keyboard_province.visibility = View.GONE
        mUI!!.ll_keyboard_letter_number.visibility = View.VISIBLE
        mUI!!.ll_keyboard_number.visibility = View.VISIBLE
        mUI!!.ll_keyboard_char_end.visibility = View.VISIBLE
    }

    /**
     * Passes the tapped key's label text into the plate input view; a null view is ignored.
     */
    fun onKeyClick(view: View?) {
        if (view != null) {
            val newInput = (view as TextView).text.toString()
            onGetInputChar(newInput)
        }

    }

    fun onGetInputChar(newInput: String) {
        mUI!!.view_input.inputting(newInput)
    }

    /**
     * Looks up the plate dialog's views once per dialog. It must be rebuilt whenever
     * showPlateDialog creates a new Dialog.
     */
    class UI(rootView: Dialog) {
        val rg_car_plate_type: RadioGroup
        val view_input: CarPlateInputView
        val ll_keyboard_province: LinearLayout
        val cl_car_plate_container: LinearLayout
        val ll_keyboard_letter_number: LinearLayout
        val ll_keyboard_number: LinearLayout
        val btn_delete: ImageButton
        val ll_keyboard_char_end: LinearLayout
        val iv_cancel: ImageView

        init {
            rg_car_plate_type = rootView.findViewById<RadioGroup>(R.id.rg_car_plate_type)
            view_input = rootView.findViewById<CarPlateInputView>(R.id.view_input)
            ll_keyboard_province = rootView.findViewById<LinearLayout>(R.id.ll_keyboard_province)
            cl_car_plate_container = rootView.findViewById(R.id.cl_car_plate_container)
            ll_keyboard_letter_number = rootView.findViewById<LinearLayout>(R.id.ll_keyboard_letter_number)
            ll_keyboard_number = rootView.findViewById<LinearLayout>(R.id.ll_keyboard_number)
            btn_delete = rootView.findViewById<ImageButton>(R.id.btn_delete)
            ll_keyboard_char_end = rootView.findViewById<LinearLayout>(R.id.ll_keyboard_char_end)
            iv_cancel = rootView.findViewById(R.id.iv_cancel)
        }
    }

    /**
     * The back key mirrors back_tv: it finishes, optionally reopens the camera, and returns false
     * instead of calling the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            if (isBack) {
                MemoryCameraActivity.start(instance)
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    // keeps the cursor at the end of the text after every change
    class TradeTextWatcher(private val mEditText: EditText) : TextWatcher {

        /**
         * Putting the cursor at len after every edit means pad input and limitAmountInput always
         * work at the end of the text.
         */
        override fun afterTextChanged(arg0: Editable) {
            val len = mEditText.text.length
            mEditText.setSelection(len)
        }

        override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int,
                                       arg3: Int) {

        }

        override fun onTextChanged(s: CharSequence, arg1: Int, arg2: Int,
                                   arg3: Int) {

        }
    }
}
