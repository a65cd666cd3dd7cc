// Stand-in for ConnectSDK (not served): a stand-in TV found on this machine; it connects, pairs by PIN when it asks for one, and offers its services' capabilities.
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class ConnectableDevice {
    private final String friendlyName;
    private final String ipAddress;
    private final String modelName;
    /** The PIN the TV asks for when pairing, or empty. */
    private final String pin;
    private final List<DeviceService> services = new ArrayList<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private DeviceService.PairingType pairingType = DeviceService.PairingType.NONE;
    private boolean connected;
    private boolean awaitingPin;

    /** A service named Roku (any case) is a RokuService; every service has this manufacturer (may be null). */
    public ConnectableDevice(String friendlyName, String ipAddress, List<String> serviceNames, String modelName,
                             String pin, String manufacturer) {
        this.friendlyName = friendlyName;
        this.ipAddress = ipAddress;
        this.modelName = modelName;
        this.pin = pin == null ? "" : pin;
        for (String name : serviceNames) {
            ServiceDescription description = new ServiceDescription(manufacturer);
            services.add(name.toLowerCase(Locale.ROOT).equals("roku")
                    ? new RokuService(name, description, this)
                    : new DeviceService(name, description, this));
        }
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public Collection<DeviceService> getServices() {
        return Collections.unmodifiableList(services);
    }

    /** The names of the TV's services joined with ", ", or null when it has none. */
    public String getConnectedServiceNames() {
        if (services.isEmpty()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (DeviceService service : services) {
            names.add(service.getServiceName());
        }
        return String.join(", ", names);
    }

    /** The first service that has the capability, or null. */
    public <T> T getCapability(Class<T> capability) {
        for (DeviceService service : services) {
            if (capability.isInstance(service)) {
                return capability.cast(service);
            }
        }
        return null;
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    public void setPairingType(DeviceService.PairingType pairingType) {
        this.pairingType = pairingType;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /**
     * Ready at once when the TV asks for no PIN. Otherwise, with pairing type PIN_CODE or MIXED, pairing is
     * required (PIN_CODE) until sendPairingKey gets the TV's PIN; with any other pairing type the connection fails.
     */
    public void connect() {
        boolean ready;
        boolean asksPin;
        synchronized (this) {
            if (connected || pin.isEmpty()) {
                connected = true;
            } else if (pairingType == DeviceService.PairingType.PIN_CODE || pairingType == DeviceService.PairingType.MIXED) {
                awaitingPin = true;
            }
            ready = connected;
            asksPin = awaitingPin;
        }
        if (ready) {
            notifyListeners(listener -> listener.onDeviceReady(this));
        } else if (asksPin) {
            DeviceService service = services.isEmpty() ? null : services.get(0);
            notifyListeners(listener -> listener.onPairingRequired(this, service, DeviceService.PairingType.PIN_CODE));
        } else {
            ServiceCommandError error = new ServiceCommandError(
                    friendlyName + " asks for a PIN, which pairing type " + pairingType + " does not send");
            notifyListeners(listener -> listener.onConnectionFailed(this, error));
        }
    }

    /** The PIN typed for a TV that asked for one: the right one makes it ready, a wrong one fails the connection. */
    public void sendPairingKey(String pairingKey) {
        boolean right;
        synchronized (this) {
            if (!awaitingPin) {
                return;
            }
            awaitingPin = false;
            right = pin.equals(pairingKey);
            connected = right;
        }
        if (right) {
            notifyListeners(listener -> listener.onDeviceReady(this));
        } else {
            ServiceCommandError error = new ServiceCommandError("Wrong PIN for " + friendlyName);
            notifyListeners(listener -> listener.onConnectionFailed(this, error));
        }
    }

    /** Stops what the TV plays and reports the disconnection. */
    public void disconnect() {
        synchronized (this) {
            connected = false;
            awaitingPin = false;
        }
        for (DeviceService service : services) {
            service.stopPlaying();
        }
        notifyListeners(listener -> listener.onDeviceDisconnected(this));
    }

    /** Posted to the main looper; the listeners are those registered when it runs. */
    private void notifyListeners(Consumer<ConnectableDeviceListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ConnectableDeviceListener listener : listeners) {
                event.accept(listener);
            }
        });
    }
}
