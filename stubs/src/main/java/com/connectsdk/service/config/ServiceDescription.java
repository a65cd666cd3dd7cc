// Stand-in for ConnectSDK (not served): what a TV's service says about itself (its manufacturer).
package com.connectsdk.service.config;

public class ServiceDescription {
    private final String manufacturer;

    public ServiceDescription(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getManufacturer() {
        return manufacturer;
    }
}
