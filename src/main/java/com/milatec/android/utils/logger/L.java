/*
 * Static front end that forwards logging calls to one shared Printer, which init replaces and
 * clear drops. The message methods and json/xml print only while isDebug is true, while t, init
 * and clear ignore that flag. After clear the printer is null, so init must run before any other
 * call here.
 */
package com.milatec.android.utils.logger;

import unnamed.DefaultPrinter;

public final class L {

    public static boolean isDebug = true;

    public static Printer printer = new DefaultPrinter();

    public static Settings init() {
        return init("PRETTYLOGGER");
    }

    public static Settings init(String tag) {
        printer = new DefaultPrinter();
        return printer.init(tag);
    }

    public static void clear() {
        printer.clear();
        printer = null;
    }

    public static Printer t(String tag) {
        // Keeps the printer's configured method count and changes only the tag.
        return printer.t(tag, printer.getSettings().getMethodCount());
    }

    public static Printer t(int methodCount) {
        return printer.t(null, methodCount);
    }

    public static Printer t(String tag, int methodCount) {
        return printer.t(tag, methodCount);
    }

    public static void d(String message, Object... args) {
        if (isDebug)
            printer.d(message, args);
    }

    public static void e(String message, Object... args) {
        // With a null first argument Java selects the three-parameter Throwable overload, so this
        // logs with no throwable attached.
        if (isDebug)
            printer.e(null, message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        if (isDebug)
            printer.e(throwable, message, args);
    }

    public static void i(String message, Object... args) {
        if (isDebug)
            printer.i(message, args);
    }

    public static void v(String message, Object... args) {
        if (isDebug)
            printer.v(message, args);
    }

    public static void w(String message, Object... args) {
        if (isDebug)
            printer.w(message, args);
    }

    public static void wtf(String message, Object... args) {
        if (isDebug)
            printer.wtf(message, args);
    }

    public static void json(String json) {
        if (isDebug)
            printer.json(json);
    }

    public static void xml(String xml) {
        if (isDebug)
            printer.xml(xml);
    }

}
