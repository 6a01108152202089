// Stand-in for the Sunmi printer library's InnerPrinterCallback: told when the printer service is bound.
package com.sunmi.peripheral.printer;

public abstract class InnerPrinterCallback {

    public abstract void onConnected(SunmiPrinterService service);

    public abstract void onDisconnected();
}
