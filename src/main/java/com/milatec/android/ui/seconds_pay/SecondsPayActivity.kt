/*
 * Hosts two fragments in a swipeable pager with tabs, under a title bar that switches between a
 * back label and a search field. onCreate runs init to read the tab titles and the "showOrder"
 * extra, then initView, which binds the views, attaches listeners and finally calls initTab to
 * build the pages. Search text goes out over EventBus with the tag "RECEIVE_PHONE_SEARCH", and an
 * empty string is posted whenever the field becomes empty. The activity is registered with the
 * application's controllerManager only between onResume and onPause.
 */
package com.milatec.android.ui.seconds_pay

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.milatec.android.R
import com.milatec.android.bean.EventBusMsg
import com.milatec.android.ui.BaseActivity
import com.milatec.android.ui.BaseApplication
import com.milatec.android.ui.IActivity
import com.milatec.android.utils.StringUtils
import com.milatec.android.utils.ToastUtils

import org.greenrobot.eventbus.EventBus

/**
 * Describe:秒支付主页面
 */
class SecondsPayActivity : BaseActivity(), IActivity {

    var instance: Context? = null
    var mInflate: View? = null
    var seconds_pay_tab: TabLayout? = null
    /**
     * Loaded from R.array.pay_item, it gives the adapter both its page count and its tab titles,
     * so it must hold no more entries than tabFragments.
     */
    var nameData: Array<String>? = null
    /**
     * Set from the "showOrder" intent extra, default false; when true, initTab opens page index 1
     * instead of 0.
     */
    var isShowOrderList: Boolean = false //用于控制秒支付记录界面的显示

    var mContentVp: ViewPager? = null
    /**
     * Filled once in initContent with exactly two fragments, and index 0 and 1 match the tab
     * positions.
     */
    var tabFragments = ArrayList<Fragment>()
    var contentAdapter: ContentPagerAdapter? = null
    var back_tv: TextView? = null
    var search_edt: EditText? = null
    var imv_del: ImageView? = null
    var imv_search: ImageView? = null
    var line_green: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seconds_pay)
        initStatusBar(R.drawable.wepay_appbar_bg)
        // init must run before initView, because initView ends in initTab, which uses nameData
        // through the adapter and reads isShowOrderList.
        init()
        initView()
    }

    override fun init() {
        this.instance = this
        nameData = resources.getStringArray(R.array.pay_item)
        isShowOrderList = intent.getBooleanExtra("showOrder",false)
    }

    fun initTab() {
        initContent()
        // seconds_pay_tab is assigned in initView before initTab is called, so the non-null
        // assertion holds on this path.
        var r = seconds_pay_tab!!

        r.setTabMode(TabLayout.MODE_FIXED)
        r.setTabTextColors(ContextCompat.getColor(instance, R.color.white), ContextCompat.getColor(instance, R.color.yellow))
        r.setSelectedTabIndicatorColor(ContextCompat.getColor(instance, R.color.yellow))

        ViewCompat.setElevation(r, 10f)

        // The tabs are built from the adapter's page titles, so initContent has to set the adapter
        // before this line.
        r.setupWithViewPager(mContentVp)

        //用于控制秒支付记录界面的显示
        if (isShowOrderList){
            // The pager and the tab strip are both moved to index 1 so that the page and the
            // highlighted tab agree.
            mContentVp!!.currentItem = 1
            r.getTabAt(1)!!.select()
        }

    }

    fun initContent() {
        tabFragments.add(CarPositionFragment())
        tabFragments.add(SecondsOrderFragment())

        contentAdapter = ContentPagerAdapter(supportFragmentManager)
        mContentVp!!.adapter = contentAdapter

        // Page 0 restores the title text, hides every search control and closes the keyboard; any
        // other page only shows the search icon and leaves the title and field as they were.
        mContentVp!!.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    back_tv!!.text = getString(R.string.card_pay)
                    search_edt!!.visibility = View.GONE
                    line_green!!.visibility = View.GONE
                    imv_search!!.visibility = View.GONE
                    imv_del!!.visibility = View.GONE
                    var imm = this@SecondsPayActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    var w = this@SecondsPayActivity.currentFocus
                    // currentFocus can be null, so the keyboard is hidden only when an input
                    // method is active and some view holds focus.
                    if (imm.isActive && w != null) {
                        imm.hideSoftInputFromWindow(w.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                } else {
                    imv_search!!.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun initView() {
        seconds_pay_tab = findViewById(R.id.seconds_pay_tab) as TabLayout
        mContentVp = findViewById(R.id.vp_content) as ViewPager
        back_tv = findViewById(R.id.back_tv) as TextView
        search_edt = findViewById(R.id.search_edt) as EditText
        imv_del = findViewById(R.id.imv_del) as ImageView
        imv_search = findViewById(R.id.imv_search) as ImageView
        line_green = findViewById(R.id.line_green)

        // Clearing the text fires onTextChanged, which hides this button and posts an empty
        // search.
        imv_del!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                search_edt!!.text.clear()
            }
        })

        back_tv!!.setOnClickListener (object : View.OnClickListener{
            override fun onClick(view: View) {
                finish()
            }
        })

        imv_search!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Enters search mode: the title is blanked, the icon is swapped for the field and
                // its underline, and the field takes focus before setKeyboard is called.
                back_tv!!.text = ""
                imv_search!!.visibility = View.GONE
                search_edt!!.visibility = View.VISIBLE
                line_green!!.visibility = View.VISIBLE
                search_edt!!.isFocusable = true
                search_edt!!.isFocusableInTouchMode = true
                search_edt!!.requestFocus()
                setKeyboard()
            }
        })

        search_edt!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // This covers both the IME search action and a hardware Enter key; && binds
                // tighter than ||, so the key code is read only when an event exists.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    // only react once per key press; IME actions come without an event
                    if (event != null && event.action != KeyEvent.ACTION_UP)
                        return true

                    val searchStr = search_edt!!.text.toString()
                    // The query is checked in two steps, empty and then too short: "12345" gets a
                    // toast, while "123456" is posted. length counts characters, so non-digit
                    // input of six or more also passes.
                    if (StringUtils.strIsEmtry(searchStr)) {
                        ToastUtils.toastShort(instance, "请输入手机号或订单号后6位")
                    } else {
                        if (searchStr.length < 6) {
                            ToastUtils.toastShort(instance, "请输入6位以上的数字")
                        } else {
                            // The query is posted with the tag that receivers filter on, and then
                            // the keyboard is closed; the action is consumed either way.
                            EventBus.getDefault().post(EventBusMsg(searchStr, "RECEIVE_PHONE_SEARCH"))
                            var imm = this@SecondsPayActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(search_edt!!.windowToken, 0)
                        }
                    }
                    return true
                }
                // Returning false leaves other editor actions to the default handling.
                return false
            }
        })

        search_edt!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val content = search_edt!!.text.toString()
                if (StringUtils.strIsEmtry(content)) {
                    imv_del!!.visibility = View.GONE
                    // An empty field, whether after deleting by hand or after an imv_del click,
                    // posts an empty query so receivers can drop the previous filter.
                    EventBus.getDefault().post(EventBusMsg("", "RECEIVE_PHONE_SEARCH"))
                } else {
                    imv_del!!.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        initTab()
    }

    override fun refresh(msg: Message) {
    }

    override fun onResume() {
        super.onResume()
        BaseApplication.getInstance().controllerManager.addIActivity(this)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with onResume, so refresh only matters while the activity is in
        // the foreground.
        BaseApplication.getInstance().controllerManager.removeIActivity(this)
        dismissLoadingProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This uses the same keyboard-closing check as page 0 of the pager listener.
        var imm = this@SecondsPayActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var w = this@SecondsPayActivity.currentFocus
        if (imm.isActive && w != null) {
            imm.hideSoftInputFromWindow(w.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Declared inner so that it reads tabFragments and nameData directly from the activity.
     */
    inner class ContentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(i: Int): Fragment {
            return tabFragments[i]
        }

        override fun getCount(): Int {
            // The page count comes from the title array and not from tabFragments, so the two
            // sizes must agree.
            return nameData!!.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return nameData!![position]
        }
    }

}
