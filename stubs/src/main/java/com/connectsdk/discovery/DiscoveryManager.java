// Stand-in for ConnectSDK (not served): finds the stand-in TVs that a setting names, one after another.
package com.connectsdk.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.RokuEcpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The TVs come from the Java system property {@code connectsdk.tvs}: entries separated by {@code ;}, fields
 * by {@code |}:
 * <pre>name|address|services|model|pin[|manufacturer]</pre>
 * <ul>
 * <li>name: the friendly name (the app also reads brands from it: "samsung", "roku", "sony"/"bravia",
 *   "fire tv"/"firetv", "web os"/"webos"/"[lg]").</li>
 * <li>address: an IP address of this machine, e.g. 127.0.0.2 (a Roku TV answers ECP at port 8060 there).</li>
 * <li>services: comma-separated service names. The app lowercases the joined names and looks for "roku",
 *   "chromecast", "webos", "dlna", "firetv", "androidtv" ("androidtv2" for version 2) and "vizio"; a Fire TV
 *   whose only service is "DIAL" is left out of the list. So use e.g. {@code Roku}, {@code Chromecast},
 *   {@code webOS TV}, {@code DLNA}, {@code FireTV}, {@code AndroidTV}, {@code AndroidTV2}, {@code Vizio},
 *   {@code DIAL}. The app tests no service name for Samsung: a Samsung TV is one whose manufacturer or name
 *   says "samsung", or whose services name DLNA and no other brand. A service named Roku launches channels.</li>
 * <li>model: the model name (the app reads "bravia" from it).</li>
 * <li>pin: empty, or the PIN the TV asks for when pairing.</li>
 * <li>manufacturer (optional): what the TV's services report as manufacturer, e.g. {@code Samsung Electronics},
 *   {@code LG Electronics}, {@code Roku}, {@code Amazon}, {@code Sony}, {@code Vizio}; none when left out.</li>
 * </ul>
 * Example: {@code -Dconnectsdk.tvs="Living Room|127.0.0.2|Roku, DIAL|3930X||Roku;Kitchen|127.0.0.3|webOS TV, DLNA|OLED55|1234"}.
 * start() reports TV i (from 0) found after (i + 1) x 500 ms, on the main looper.
 */
public class DiscoveryManager {
    private static DiscoveryManager instance;

    private final Map<String, ConnectableDevice> compatibleDevices = new LinkedHashMap<>();
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> rokuAddresses = new ArrayList<>();

    private DiscoveryManager() {
    }

    /** Makes a new manager; one made before stops finding TVs and its Roku servers stop. */
    public static synchronized void init(Context context) {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
            for (String address : instance.rokuAddresses) {
                RokuEcpServer.stop(address);
            }
        }
        instance = new DiscoveryManager();
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call DiscoveryManager.init(Context) first");
        }
        return instance;
    }

    /** The TVs found so far, by address. */
    public Map<String, ConnectableDevice> getCompatibleDevices() {
        return Collections.unmodifiableMap(compatibleDevices);
    }

    /** The listener hears the TVs found from now on. */
    public void addListener(DiscoveryManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The listener hears no more TVs. */
    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    /** Reads the setting and reports each TV found, one after another. */
    public void start() {
        String setting = System.getProperty("connectsdk.tvs", "");
        int index = 0;
        for (String entry : setting.split(";")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] fields = entry.split("\\|", -1);
            if (fields.length < 5) {
                throw new IllegalArgumentException("connectsdk.tvs entry needs name|address|services|model|pin: " + entry);
            }
            List<String> serviceNames = new ArrayList<>();
            for (String name : fields[2].split(",")) {
                if (!name.trim().isEmpty()) {
                    serviceNames.add(name.trim());
                }
            }
            String manufacturer = fields.length > 5 && !fields[5].trim().isEmpty() ? fields[5].trim() : null;
            ConnectableDevice device = new ConnectableDevice(fields[0].trim(), fields[1].trim(), serviceNames,
                    fields[3].trim(), fields[4].trim(), manufacturer);
            handler.postDelayed(() -> found(device), (index + 1) * 500L);
            index++;
        }
    }

    private void found(ConnectableDevice device) {
        if (device.getCapability(RokuService.class) != null) {
            RokuEcpServer.start(device.getIpAddress());
            rokuAddresses.add(device.getIpAddress());
        }
        compatibleDevices.put(device.getIpAddress(), device);
        for (DiscoveryManagerListener listener : listeners) {
            listener.onDeviceAdded(this, device);
        }
    }
}
