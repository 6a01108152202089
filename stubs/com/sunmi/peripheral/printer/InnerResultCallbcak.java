// Stand-in for the Sunmi printer library's InnerResultCallbcak (the SDK's spelling): results of printer commands.
package com.sunmi.peripheral.printer;

public abstract class InnerResultCallbcak {

    public abstract void onRunResult(boolean isSuccess);

    public abstract void onReturnString(String result);

    public abstract void onRaiseException(int code, String msg);

    public abstract void onPrintResult(int code, String msg);
}
