// Stand-in for the cashbox SDK's ConfigErrorException: the service refused the app's config (AppCode, UserId).
package com.torderel.cashbox.minisdk.exception;

public class ConfigErrorException extends Exception {

    public ConfigErrorException(String message) {
        super(message);
    }
}
