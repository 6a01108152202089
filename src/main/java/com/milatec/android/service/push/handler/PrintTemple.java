/*
 * Runs the supplied Print callback synchronously on the caller's thread when doOnPrint is called.
 * If none was supplied, doOnPrint does nothing.
 */
package com.milatec.android.service.push.handler;

/**
 * 模板方法的   设计模式的  打印器
 */
public class PrintTemple {
    public Print printer;

    public PrintTemple() {

    }

    public PrintTemple(Print printer) {
        this.printer = printer;
    }

    public void doOnPrint() {
        if (null != printer) {
            printer.onPrint();
        }
    }

    public interface Print {
        void onPrint();
    }
}
