package com.milatec.android.utils.logger;

public interface Printer {
    /**
     * Returns a Printer so one call can use its own tag and method count.
     */
    Printer t(String tag, int methodCount);

    void d(String message, Object... args);

    /**
     * L sends plain errors through the Throwable overload with null instead.
     */
    void e(String message, Object... args);

    void e(Throwable throwable, String message, Object... args);

    void w(String message, Object... args);

    void i(String message, Object... args);

    void v(String message, Object... args);

    void wtf(String message, Object... args);

    /**
     * Formats the given json content and print it
     */
    void json(String json);

    /**
     * Formats the given xml content and print it
     */
    void xml(String xml);

    Settings init(String tag);

    Settings getSettings();

    void clear();
}
