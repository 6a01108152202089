/*
 * Lets the user choose which print content is used for two kinds of code, through a shared dialog
 * that sends the choices to a server and copies them into the app's current config. Tapping the
 * first text view fetches the server's print config first. Tapping the second opens the dialog at
 * once with whatever default_print and repair_print already hold. Server replies reach refresh as
 * messages, which pass them to loadPrintConfig or saveSetResult. The dialog buttons set isDefault,
 * inspayDialog, business and customer before sending, and saveSetResult reads those fields later
 * to decide which config keys to write.
 */
package com.milatec.android.ui.set

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import com.milatec.android.R
import com.milatec.android.bean.ResponseBean
import com.milatec.android.net.AllHttpRequest
import com.milatec.android.ui.BaseActivity
import com.milatec.android.ui.BaseApplication
import com.milatec.android.ui.IActivity
import com.milatec.android.utils.NetUtils
import com.milatec.android.utils.StringUtils
import com.milatec.android.utils.ToastUtils

import org.json.JSONObject

/**
 * 打印码设置页
 */
class SetPrintCodeActivity : BaseActivity(), IActivity {

    var instance: Context? = null
    var tv_inSpay_code: TextView? = null
    var tv_product_code: TextView? = null
    var select_dialog: Dialog? = null
    /**
     * Print flags held as 1 or 0. They are filled from the server in loadPrintConfig and from the
     * toggles on confirm, and they set the toggles when the dialog opens.
     */
    var default_print: Int = 0
    var repair_print: Int = 0
    /**
     * Records which dialog button sent the last request, so saveSetResult can choose between
     * resetting to defaults and saving the user's choices.
     */
    var isDefault: Boolean = true
    /**
     * Checkbox states captured on confirm and held until the server reply arrives.
     */
    var business: Boolean = false
    var customer: Boolean = false
    /**
     * Records whether the last confirm came from the inSpay dialog, so the reply writes inspay_*
     * keys rather than none_oil_* keys.
     */
    var inspayDialog: Boolean = true

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_code)
        initStatusBar(R.color.actionbar_bg)
        init()
        initView()
    }

    override fun init() {
        instance = this
    }

    override fun initView() {
        tv_inSpay_code = findViewById(R.id.tv_inSpay_code) as TextView
        tv_product_code = findViewById(R.id.tv_product_code) as TextView
        // The inSpay dialog opens only after the config fetch succeeds; with no network the tap
        // does nothing.
        tv_inSpay_code!!.setOnClickListener(View.OnClickListener {
            if (NetUtils.isNetworkAvailable(instance)) {
                dismissLoadingProgressDialog()
                showLoadingAnimation()
                AllHttpRequest.requestGetPrintConfig(urlHead, 1)  //获取打印内容配置信息
            }
        })
        // Opens without fetching, so the toggles show the current print flags: 0 at first, or the
        // last loaded or confirmed values.
        tv_product_code!!.setOnClickListener(View.OnClickListener {
            //非油品购物
            showDialog(false)
        })
    }

    override fun refresh(msg: Message?) {
        dismissLoadingProgressDialog()
        // A null message throws here. Other what values are ignored, apart from closing the
        // progress dialog above.
        when (msg!!.what) {
            /**============设置打印配置============= */
            298 -> {
                val responseBean = msg.obj as ResponseBean
                saveSetResult(responseBean)
            }
            299 -> ToastUtils.toastShort(instance, "设置信息失败，请稍候再试！")
            /**============获取打印配置============= */
            327 -> {
                val responseBean = msg.obj as ResponseBean
                loadPrintConfig(responseBean)
            }
            328 -> ToastUtils.toastShort(instance, "获取信息失败，请稍候再试！")
        }
    }

    /**
     * 加载打印信息配置
     */
    fun loadPrintConfig(responseBean: ResponseBean) {
        if (200 == responseBean.status) {
            val dataStr = responseBean.data
            if (!StringUtils.strIsEmtry(dataStr)) {
                // getInt throws if either key is missing or is not an integer.
                val objectStr = JSONObject(dataStr)
                default_print = objectStr.getInt("default_print")
                repair_print = objectStr.getInt("repair_print")
                showDialog(true)
            } else {
                // With empty data the dialog still opens, using the flag values already held.
                showDialog(true)
            }
        } else {
            ToastUtils.toastShort(instance, responseBean.info)
        }
    }

    /**
     * 保存设置结果
     */
    fun saveSetResult(responseBean: ResponseBean) {
        if (200 == responseBean.status) {
            responseBean.data
            // A reset clears only the inspay_* checkbox keys and sets both print flags to 1; the
            // none_oil_* keys keep their values.
            if (isDefault) {
                BaseApplication.getInstance().currentConfig.setBoolean("inspay_business", false)
                BaseApplication.getInstance().currentConfig.setBoolean("inspay_customer", false)
                BaseApplication.getInstance().currentConfig.setInt("default_print", 1)
                BaseApplication.getInstance().currentConfig.setInt("repair_print", 1)
            } else {
                // For example, confirming the non-oil dialog with only Business ticked writes
                // none_oil_business true and none_oil_customer false.
                if (business) {
                    BaseApplication.getInstance().currentConfig.setBoolean(if (inspayDialog) "inspay_business" else "none_oil_business", true)
                } else {
                    BaseApplication.getInstance().currentConfig.setBoolean(if (inspayDialog) "inspay_business" else "none_oil_business", false)
                }
                if (customer) {
                    BaseApplication.getInstance().currentConfig.setBoolean(if (inspayDialog) "inspay_customer" else "none_oil_customer", true)
                } else {
                    BaseApplication.getInstance().currentConfig.setBoolean(if (inspayDialog) "inspay_customer" else "none_oil_customer", false)
                }

                // For example, default toggle on and repair toggle off stores default_print 1 and
                // repair_print 0.
                BaseApplication.getInstance().currentConfig.setInt("default_print", default_print)
                BaseApplication.getInstance().currentConfig.setInt("repair_print", repair_print)
            }
            ToastUtils.toastShort(instance, responseBean.info)
        } else {
            ToastUtils.toastShort(instance, responseBean.info)
        }
    }

    /**
     * isInspay：true 为 inSpay 打印码，false 为非油品购物
     */
    fun showDialog(isInspay: Boolean) {
        select_dialog = showAlertMid(R.layout.dialog_add_code, instance, true, 1)
        if (select_dialog!!.isShowing()) {
            select_dialog!!.dismiss()
        }
        select_dialog!!.show()
        val cbBusiness = select_dialog!!.findViewById(R.id.cb_business) as CheckBox
        val cbCustomer = select_dialog!!.findViewById(R.id.cb_customer) as CheckBox
        val tbDefault = select_dialog!!.findViewById(R.id.tb_default_switch) as ToggleButton
        val tbRepair = select_dialog!!.findViewById(R.id.tb_repair_switch) as ToggleButton
        val imvCancel = select_dialog!!.findViewById(R.id.imv_cancel) as ImageView
        val btnDefault = select_dialog!!.findViewById(R.id.btn_default) as Button
        val btnConfirm = select_dialog!!.findViewById(R.id.btn_confirm) as Button
        //初始化内容
        if (default_print == 1) {
            tbDefault.isChecked = true
        } else {
            tbDefault.isChecked = false
        }
        if (repair_print == 1) {
            tbRepair.isChecked = true
        } else {
            tbRepair.isChecked = false
        }
        if (isInspay) {
            val lBusiness = BaseApplication.getInstance().currentConfig
                    .getBoolean("inspay_business", false)
            val lCustomer = BaseApplication.getInstance().currentConfig
                    .getBoolean("inspay_customer", false)

            // Only a true value ticks a box; a false value leaves the box as the layout set it.
            if (lBusiness) {
                cbBusiness.isChecked = true
            }
            if (lCustomer) {
                cbCustomer.isChecked = true
            }

        } else {
            // These none_oil_* values are written when the non-oil dialog's confirm succeeds.
            val nBusiness = BaseApplication.getInstance().currentConfig
                    .getBoolean("none_oil_business", false)
            val nCustomer = BaseApplication.getInstance().currentConfig
                    .getBoolean("none_oil_customer", false)

            if (nBusiness) {
                cbBusiness.isChecked = true
            }
            if (nCustomer) {
                cbCustomer.isChecked = true
            }

        }
        imvCancel.setOnClickListener(View.OnClickListener { select_dialog!!.dismiss() })
        //默认设置
        btnDefault.setOnClickListener(View.OnClickListener {
            if (NetUtils.isNetworkAvailable(instance)) {
                // Sends 1 for both print flags; when the reply succeeds, saveSetResult resets the
                // stored config.
                isDefault = true
                select_dialog!!.dismiss()
                dismissLoadingProgressDialog()
                showLoadingAnimation()
                AllHttpRequest.requestSetPrintConfig(urlHead, 1, 1, 1)  //设置打印内容配置信息
            }
        })
        //确定
        btnConfirm.setOnClickListener(View.OnClickListener {
            // These fields change before the network check, so with no network the next dialog
            // still shows these choices even though nothing was sent.
            customer = cbCustomer.isChecked()
            business = cbBusiness.isChecked()
            if (tbDefault.isChecked()) {
                default_print = 1
            } else {
                default_print = 0
            }
            if (tbRepair.isChecked()) {
                repair_print = 1
            } else {
                repair_print = 0
            }
            if (NetUtils.isNetworkAvailable(instance)) {
                isDefault = false
                // Saved here because the reply handler has no other record of which dialog sent
                // the request.
                inspayDialog = isInspay
                select_dialog!!.dismiss()
                dismissLoadingProgressDialog()
                showLoadingAnimation()
                AllHttpRequest.requestSetPrintConfig(urlHead, default_print, repair_print, 1)  //设置打印内容配置信息
            }
        })

    }

    public override fun onPause() {
        super.onPause()
        // The activity is registered with controllerManager only between onResume and onPause, so
        // it is listed there only while in the foreground.
        BaseApplication.getInstance().controllerManager.removeIActivity(this)
    }

    public override fun onResume() {
        super.onResume()
        BaseApplication.getInstance().controllerManager.addIActivity(this)
    }
}
