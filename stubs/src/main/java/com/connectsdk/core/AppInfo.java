// Stand-in for ConnectSDK (not served): the app a TV launches, by id and name.
package com.connectsdk.core;

public class AppInfo {
    private final String id;
    private String name;

    public AppInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
