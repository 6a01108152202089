/*
 * Caches one dialog's buttons, cancel image and text views in final fields, looked up once when
 * the holder is built.
 */
package com.milatec.android.ui.view;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milatec.android.R;

public class ViewHolders {
    public final Button cancel_btn ;
    public final Button sure_btn ;
    public final Button sure_btn_phone ;
    public final ImageView finish_imv ;
    public final TextView main_tv ;
    public final TextView status_tv ;
    public final TextView pay_title ;

    /**
     * Searches the dialog's content, so the content view must be set first. An id absent from that
     * layout leaves its field null.
     */
    public ViewHolders(Dialog root){
        cancel_btn = (Button) root.findViewById(R.id.btn_cancel);
        sure_btn = (Button) root.findViewById(R.id.btn_comfirm);
        sure_btn_phone = (Button) root.findViewById(R.id.btn_comfirm_phone);
        finish_imv = (ImageView) root.findViewById(R.id.imv_cancel);
        main_tv = (TextView) root.findViewById(R.id.tv_one);
        status_tv = (TextView) root.findViewById(R.id.pay_status_tv);
        pay_title = (TextView) root.findViewById(R.id.pay_title);
    }

}
