/*
 * Shows a searchable list of help entries fetched from the server and opens the detail screen for
 * a tapped entry. onCreate requests the entries once with an empty query, or shows the failure
 * layout when offline. The refresh button, a query submit and each text change then send the same
 * request with the typed text and parentId. Replies reach refresh as a Message; handleHelpResponse
 * parses the item array into notifications and either binds a new NotificationAdapter or shows a
 * fail message. The static accessors let the anonymous listeners and the inner adapter read the
 * activity's context, parentId and current list.
 */
package com.milatec.android.ui.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.milatec.android.R;
import com.milatec.android.bean.NotificationBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.view.PullUpListView;
import com.milatec.android.utils.ExceptionHandler;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpCenterActivity extends BaseActivity implements IActivity {
    public Context context;
    public PullUpListView listView;
    public HelpCenterActivity activity;
    /**
     * Sent with every help request; it starts at -1 and is not reassigned in this class.
     */
    public int parentId = -1;
    public List<NotificationBean> notifications;
    public NotificationAdapter adapter;
    public View failLayout;
    public ImageButton refreshButton;
    public TextView failMessage, failSubtitle;

    public static void start(Context context) {
        Intent intent = new Intent(context, HelpCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        initStatusBar(R.color.actionbar_bg);
        init();
        initView();
        // The offline path, unlike showFailView, does not hide the refresh button, so the user can
        // retry from the fail layout.
        if (NetUtils.isNetworkAvailable(context)) {
            AllHttpRequest.requestHelpItems("", parentId, activity, getUrlHead());
        } else {
            failLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void init() {
        context = this;
        activity = this;
    }

    @Override
    public void initView() {
        listView = (PullUpListView) findViewById(R.id.pl_listview);
        failLayout = findViewById(R.id.fail_layout);
        refreshButton = (ImageButton) failLayout.findViewById(R.id.refresh_btn);
        failMessage = (TextView) failLayout.findViewById(R.id.fail_tv1);
        failSubtitle = (TextView) failLayout.findViewById(R.id.fail_tv2);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry is sent only while a network is present; its reply arrives in refresh
                // just like the initial load.
                if (NetUtils.isNetworkAvailable(getActivityContext(HelpCenterActivity.this))) {
                    AllHttpRequest.requestHelpItems("", getParentId(HelpCenterActivity.this), activity, getUrlHead());
                }
            }
        });
        SearchView sv_search_order = (SearchView) findViewById(R.id.sv_search_order);
        sv_search_order.setQueryHint("请输入关键字");
        // Finds the SearchView's inner text field through the framework resource id
        // search_src_text, so that its bottom margin can be adjusted.
        int id = sv_search_order.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) sv_search_order.findViewById(id);
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.bottomMargin = -3;
        textView.setLayoutParams(params);

        // 去掉搜索框的背景
        if (sv_search_order != null) {
            try {    //--拿到字节码
                Class<?> argClass = sv_search_order.getClass();
                //--取得搜索框背景的属性
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                //--私有属性的话要开启
                ownField.setAccessible(true);
                View mView = (View) ownField.get(sv_search_order);
                //--设置背景
                mView.setBackgroundColor(0);
            } catch (Exception e) {
                // If the private mSearchPlate field cannot be read, the exception is printed and
                // the search box keeps its default background.
                e.printStackTrace();
            }

        }
        // A submit and each text change both send a request with the current text, so clearing the
        // box sends an empty query, the same as the initial load.
        sv_search_order.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                AllHttpRequest.requestHelpItems(query, getParentId(HelpCenterActivity.this), activity, getUrlHead());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                AllHttpRequest.requestHelpItems(newText, getParentId(HelpCenterActivity.this), activity, getUrlHead());
                return true;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().getControllerManager().addIActivity(this);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().getControllerManager().removeIActivity(this);
        MobclickAgent.onPause(context);
    }

    @Override
    public void refresh(Message msg) {
        // Both loading dialogs close whatever the code; 307 only shows a toast and leaves the
        // current list or fail view in place.
        dismissLoadingProgressDialog();
        dismisProgressDialog();
        switch (msg.what) {
            case 306:
                handleHelpResponse((ResponseBean) msg.obj);
                break;
            case 307:
                ToastUtils.toastShort(context, "请检查网络连接!");
                break;
            default:
                break;
        }
    }

    public final void handleHelpResponse(final ResponseBean _responseBean) {
        // handNetResp decides whether the response is usable; if it is not, the response's info
        // text is shown in the fail view.
        if (ExceptionHandler.handNetResp(context, _responseBean)) {
            try {
                // Data must be an object whose item field holds the array; a missing field or
                // malformed JSON falls into the catch and shows the no-content message.
                JSONObject jsonObject = new JSONObject(_responseBean.getData());
                String jsonData = jsonObject.getString("item");
                notifications = NotificationBean.getJsonArray2BeanList(jsonData);
                // An empty array is shown as no content rather than bound as an empty adapter.
                if (notifications.size() < 1) {
                    showFailView("当前无内容");
                } else {
                    listView.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);
                    // A fresh adapter is built for each response, so a search result replaces the
                    // previous list entirely.
                    adapter = new NotificationAdapter(notifications);
                    listView.setAdapter(adapter);
                }
            } catch (JSONException _e) {
                _e.printStackTrace();
                showFailView("当前无内容");
            }
        } else {
            showFailView(_responseBean.getInfo());
        }
    }

    /**
     * Also hides the subtitle and the refresh button, so a new search query is the way to reload
     * after this view appears.
     */
    public void showFailView(String content) {
        listView.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        failMessage.setText(content);
        failSubtitle.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
    }

    public class NotificationAdapter extends BaseAdapter {
        public List<NotificationBean> items;

        public NotificationAdapter(List<NotificationBean> accoutList) {
            items = accoutList;
        }

        @Override
        public int getCount() {
            // A null list yields 0 rows instead of a NullPointerException.
            if (items == null || items.size() == 0) {
                return 0;
            }
            return items.size();
        }

        @Override
        public NotificationBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are identified by position only.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NotificationBean item = getItem(position);
            // Inflates a new row on each call without reusing convertView, so each row gets a
            // fresh ViewHolder.
            View rootView = View.inflate(getActivityContext(HelpCenterActivity.this), R.layout.help_item, null);
            ViewHolder holder = new ViewHolder(rootView);
            holder.btn_title.setText(item.title);
            holder.btn_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up by position in the activity's current notifications
                    // at click time, not the item bound when the row was built, and its id is
                    // passed with the HELP_CENTER source.
                    MessageDetailActivity.start(getActivityContext(HelpCenterActivity.this),
                            ((NotificationBean) getNotifications(HelpCenterActivity.this).get(position)).id,
                            MessageDetailActivity.HELP_CENTER);
                }
            });

            return rootView;
        }

        public class ViewHolder {
            public View rootView;
            public Button btn_title;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.btn_title = (Button) rootView.findViewById(R.id.btn_title);
            }
        }

    }

    /**
     * Static accessors that the anonymous listeners and the adapter use to read this activity's
     * fields.
     */
    public static Context getActivityContext(HelpCenterActivity activity) {
        return activity.context;
    }

    public static int getParentId(HelpCenterActivity activity) {
        return activity.parentId;
    }

    public static List getNotifications(HelpCenterActivity activity) {
        return activity.notifications;
    }
}
