/*
 * Carries one print job: the text lines, the spacing type, a pause object from PrintService and
 * the print type, plus an optional order code, order time, pay type and invoice url. Three
 * constructors fill growing subsets of these fields. Fields a constructor skips keep their
 * defaults: empty strings for the string fields and 0 for payType.
 */
package com.milatec.android.service.print;

import java.util.ArrayList;

/**
 * desc    : 打印bean
 */

public class PrintDataBean {


    public ArrayList<String> infos;
    public int AddSpaceType, printType,payType;
    public String orderCode = "";
    public String orderTime = "";
    public PrintService.MyPause myPause;
    public String invoice_url = "";

    /**
     * In this shortest form, orderCode, orderTime and invoice_url stay empty strings and payType
     * stays 0.
     */
    public PrintDataBean(ArrayList<String> infos,
                         int type, PrintService.MyPause myPause, int printType) {
        super();
        this.infos = infos;
        this.AddSpaceType = type;
        this.myPause = myPause;
        this.printType = printType;
    }

    public PrintDataBean(ArrayList<String> infos, int type,
                         PrintService.MyPause myPause, int printType, String orderCode, String orderTime, int payType) {
        super();
        this.AddSpaceType = type;
        this.infos = infos;
        this.myPause = myPause;
        this.printType = printType;
        this.orderCode = orderCode;
        this.orderTime = orderTime;
        this.payType = payType;
    }

    public PrintDataBean(ArrayList<String> infos, int type,
                         PrintService.MyPause myPause, int printType, String orderCode, String orderTime, int payType, String invoice_url) {
        super();
        this.AddSpaceType = type;
        this.infos = infos;
        this.myPause = myPause;
        this.printType = printType;
        this.orderCode = orderCode;
        this.orderTime = orderTime;
        this.payType = payType;
        this.invoice_url = invoice_url;
    }


}
