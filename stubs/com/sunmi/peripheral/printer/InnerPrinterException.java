// Stand-in for the Sunmi printer library's InnerPrinterException: thrown when the printer service cannot be bound or unbound.
package com.sunmi.peripheral.printer;

public class InnerPrinterException extends Exception {

    public InnerPrinterException(String message) {
        super(message);
    }
}
