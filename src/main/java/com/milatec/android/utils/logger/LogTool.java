package com.milatec.android.utils.logger;

/**
 * 你可以把打印日志的工具添加进去
 */
public interface LogTool {
    /**
     * Print debugging message
     *
     * @param tag TAG字符串
     * @param msg Message字符串
     */
    void d(String tag, String msg);

    /**
     * Print an error message
     *
     * @param tag TAG字符串
     * @param msg Message字符串
     */
    void e(String tag, String msg);

    /**
     * Print an information message
     *
     * @param tag TAG字符串
     * @param msg Message字符串
     */
    void i(String tag, String msg);


    /**
     * Print a verbose message
     *
     * @param tag TAG字符串
     * @param msg Message字符串
     */
    void v(String tag, String msg);

    /**
     * Print a warning message
     *
     * @param tag TAG字符串
     * @param msg Message字符串
     */
    void w(String tag, String msg);

    /**
     * Print an assertion message
     *
     * @param tag TAG字符串
     * @param msg Message字符串
     */
    void wtf(String tag, String msg);

}
