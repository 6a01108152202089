/*
 * Lets the user switch two stored boolean flags, IS_OPEN_PAY and IS_OPEN_BILL, each through its
 * own toggle dialog. onCreate reads both flags from the application's preferenceConfig and sets
 * the matching label text. Tapping a setting row opens a dialog built from one shared layout.
 * Flipping that dialog's toggle writes the new value to preferenceConfig at once and updates the
 * label behind the dialog, so the positive button only has to close it. The label views must be
 * bound in onCreate before any dialog opens, because the label updaters dereference them with !!.
 */
package com.milatec.android.ui.set

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.milatec.android.R
import com.milatec.android.ui.BaseActivity
import com.milatec.android.ui.BaseApplication
import com.milatec.android.ui.view.dialog.AlertDialogM

class OpenDetailsDialogActivity : BaseActivity() {

    /**
     * Set from IS_OPEN_PAY only in onCreate; the dialog toggles read and write preferenceConfig
     * directly and do not change this field.
     */
    var isOpenPay: Boolean = false

    var isOpenBill: Boolean = false

    /**
     * Holds the most recently built bill dialog; each showSwitchBillDialog call replaces it.
     */
    var bill_dialog: AlertDialog ? = null

    var pay_dialog: AlertDialog ? = null

    /**
     * Context for View.inflate and the dialog builder, set to this activity in onCreate.
     */
    var instance: Context ? = null

    var tv_details_set: TextView ? = null

    var tv_details_btn: TextView ? = null

    var tv_bill_set: TextView ? = null

    var tv_bill_btn: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_details_dialog)
        initStatusBar(R.color.actionbar_bg)
        instance = this
        tv_details_set = findViewById(R.id.tv_details_set) as TextView
        tv_details_btn = findViewById(R.id.tv_details_btn) as TextView
        tv_bill_set = findViewById(R.id.tv_bill_set) as TextView
        tv_bill_btn = findViewById(R.id.tv_bill_btn) as TextView
        // A missing key defaults to false, so on first launch both labels show 关闭.
        isOpenPay = BaseApplication.getInstance().preferenceConfig.getBoolean("IS_OPEN_PAY", false)
        isOpenBill = BaseApplication.getInstance().preferenceConfig.getBoolean("IS_OPEN_BILL", false)
        if (isOpenPay) {
            tv_details_btn!!.text = "开启"
        } else {
            tv_details_btn!!.text = "关闭"
        }

        if (isOpenBill) {
            tv_bill_btn!!.text = "开启"
        } else {
            tv_bill_btn!!.text = "关闭"
        }

        tv_details_set!!.setOnClickListener {
            showSwitchPayDialog()
        }

        tv_bill_set!!.setOnClickListener {
            showSwitchBillDialog()
        }
    }

    fun showSwitchPayDialog() {
        // A new view is inflated on every call, so each opening gets its own toggle and listener.
        val ll = View.inflate(instance, R.layout.component_lunxun_dialog, null)
        as LinearLayout
        val tbSwitch = ll.findViewById(R.id.tb_lunxun_switch) as ToggleButton
        val tvTitle = ll.findViewById(R.id.tv_title) as TextView
        val tvDesc = ll.findViewById(R.id.tv_desc) as TextView
        tvDesc.text = getString(R.string.details_desc)
        tvTitle.text = getString(R.string.details_title)
        // Reads the stored value rather than isOpenPay, so the toggle shows changes saved from
        // earlier dialogs.
        if (BaseApplication.getInstance().preferenceConfig.getBoolean("IS_OPEN_PAY", false)) {
            // setChecked runs before the listener is attached, so setting the initial state writes
            // nothing back.
            tbSwitch.setChecked(true)
        } else {
            tbSwitch.setChecked(false)
        }
        tbSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Turning the toggle on sets the label to 开启, then stores true under IS_OPEN_PAY;
                // turning it off gives 关闭 and false.
                updateUiSetPayTxt(isChecked)
                BaseApplication.getInstance().preferenceConfig.setBoolean("IS_OPEN_PAY", true)
            } else {
                updateUiSetPayTxt(isChecked)
                BaseApplication.getInstance().preferenceConfig.setBoolean("IS_OPEN_PAY", false)
            }
        }
        pay_dialog = AlertDialogM.Builder(instance).setView(ll)
                .setPositiveButton("确定") { dialog, which -> dialog.cancel() }.create()
        pay_dialog!!.show()
    }

    fun showSwitchBillDialog() {
        // Follows the same steps as showSwitchPayDialog, using the bill texts, the bill label and
        // the IS_OPEN_BILL key.
        val ll = View.inflate(instance, R.layout.component_lunxun_dialog, null)
                as LinearLayout
        val tbSwitch = ll.findViewById(R.id.tb_lunxun_switch) as ToggleButton
        val tvDesc = ll.findViewById(R.id.tv_desc) as TextView
        val tvTitle = ll.findViewById(R.id.tv_title) as TextView
        tvDesc.text = getString(R.string.bill_desc)
        tvTitle.text = getString(R.string.bill_title)
        if (BaseApplication.getInstance().preferenceConfig.getBoolean("IS_OPEN_BILL", false)) {
            tbSwitch.setChecked(true)
        } else {
            tbSwitch.setChecked(false)
        }
        tbSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                updateUiSetBillTxt(isChecked)
                BaseApplication.getInstance().preferenceConfig.setBoolean("IS_OPEN_BILL", true)
            } else {
                updateUiSetBillTxt(isChecked)
                BaseApplication.getInstance().preferenceConfig.setBoolean("IS_OPEN_BILL", false)
            }
        }

        bill_dialog = AlertDialogM.Builder(instance).setView(ll)
                .setPositiveButton("确定") { dialog, which -> dialog.cancel() }.create()
        bill_dialog!!.show()
    }

    /**
     * Called from the pay toggle listener and uses the same mapping as onCreate: true shows 开启,
     * false shows 关闭.
     */
    fun updateUiSetPayTxt(isOpen: Boolean) {
        if (isOpen) {
            tv_details_btn!!.text = "开启"
        } else {
            tv_details_btn!!.text = "关闭"
        }
    }

    /**
     * The bill counterpart of updateUiSetPayTxt, called from the bill toggle listener.
     */
    fun updateUiSetBillTxt(isOpen: Boolean) {
        if (isOpen) {
            tv_bill_btn!!.text = "开启"
        } else {
            tv_bill_btn!!.text = "关闭"
        }
    }
}
