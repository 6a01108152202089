/*
 * Shows the details of a newly created order and offers three ways to leave the screen. onCreate
 * inflates the layout, then init reads the "dataStr" extra and keeps its order_info, then initView
 * binds the views and fills them from that bean. Finish and back both call toMianavitvity, while
 * the order-list button records an order status and reopens SecondsPayActivity. The screen is
 * registered with the controller manager only between onResume and onPause.
 */
package com.milatec.android.ui.seconds_pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.TextView

import com.milatec.android.R
import com.milatec.android.bean.SecPayLiteOrderBean
import com.milatec.android.ui.BaseActivity
import com.milatec.android.ui.BaseApplication
import com.milatec.android.ui.IActivity

class CreateOrderSuccessActivity : BaseActivity(), IActivity {
    var finish_tv: TextView? = null
    var back_tv: TextView? = null
    var order_list_tv: TextView? = null
    var instance: Context? = null
    var mInflate: View? = null
    var dataBean: SecPayLiteOrderBean.OrderBean? = null
    var tv_order_code: TextView? = null
    var tv_car_no: TextView? = null
    var tv_gun: TextView? = null
    var tv_oil: TextView? = null
    var tv_order_time: TextView? = null
    var tv_amount: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_lite_order)
        this.initStatusBar(R.drawable.wepay_appbar_bg)
        // init must run before initView, because initView dereferences dataBean with !! and would
        // throw while it is still null.
        this.init()
        this.initView()
    }

    override fun init() {
        this.instance = this
        val dataStr = this.intent.getStringExtra("dataStr")
        // If the parsed bean has no order_info, dataBean stays null and initView fails on its
        // first use.
        this.dataBean = SecPayLiteOrderBean.getBean(dataStr).order_info
    }

    override fun initView() {
        this.tv_order_code = this.findViewById<View>(R.id.tv_order_code) as TextView
        this.tv_car_no = this.findViewById<View>(R.id.tv_car_no) as TextView
        this.tv_gun = this.findViewById<View>(R.id.tv_gun) as TextView
        this.tv_oil = this.findViewById<View>(R.id.tv_oil) as TextView
        this.back_tv = this.findViewById<View>(R.id.back_tv) as TextView
        this.tv_order_time = this.findViewById<View>(R.id.tv_order_time) as TextView
        this.tv_amount = this.findViewById<View>(R.id.tv_amount) as TextView
        this.finish_tv = this.findViewById<View>(R.id.finish_tv) as TextView
        this.order_list_tv = this.findViewById<View>(R.id.order_list_tv) as TextView
        this.tv_order_code!!.text = this.dataBean!!.order_code
        this.tv_car_no!!.text = this.dataBean!!.car_no
        // The gun number gets a fixed text suffix, so gun_no 3 is shown as 3 followed by that
        // suffix.
        this.tv_gun!!.text = "" + this.dataBean!!.gun_no + "号油枪"
        this.tv_oil!!.text = this.dataBean!!.oil_name
        this.tv_order_time!!.text = this.dataBean!!.create_time
        // The amount gets a currency sign in front, so an orig_amt of 25.5 is shown as ￥25.5.
        this.tv_amount!!.text = "￥" + this.dataBean!!.orig_amt
        this.finish_tv!!.setOnClickListener { toMianavitvity(this@CreateOrderSuccessActivity) }
        this.back_tv!!.setOnClickListener { toMianavitvity(this@CreateOrderSuccessActivity) }
        this.order_list_tv!!.setOnClickListener {
            // Stores 2 under "order_status" in the preferences before SecondsPayActivity is opened
            // with "showOrder" set to true.
            BaseApplication.getInstance().preferenceConfig.setInt("order_status", 2)
            val intent = Intent(this@CreateOrderSuccessActivity.instance, SecondsPayActivity::class.java)
            intent.putExtra("showOrder", true)
            this@CreateOrderSuccessActivity.startActivity(intent)
            // Finishing removes this screen, so going back from the order list does not return
            // here.
            this@CreateOrderSuccessActivity.finish()
        }
    }

    override fun refresh(msg: Message) {
    }

    override fun onResume() {
        super.onResume()
        BaseApplication.getInstance().controllerManager.addIActivity(this)
    }

    override fun onPause() {
        super.onPause()
        // This undoes the registration made in onResume and closes any loading dialog that is
        // still open.
        BaseApplication.getInstance().controllerManager.removeIActivity(this)
        this.dismissLoadingProgressDialog()
    }
}
