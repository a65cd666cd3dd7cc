// Stand-in for ConnectSDK (not served): the error a TV command reports (a Throwable, as the callers record it).
package com.connectsdk.service.command;

public class ServiceCommandError extends Error {
    public ServiceCommandError(String message) {
        super(message);
    }
}
