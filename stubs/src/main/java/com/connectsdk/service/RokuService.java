// Stand-in for ConnectSDK (not served): a TV's Roku service; it launches channels and opens the channel store over Roku ECP (port 8060 of the TV).
package com.connectsdk.service;

import com.connectsdk.core.AppInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

public class RokuService extends DeviceService implements Launcher {

    public RokuService(String serviceName, ServiceDescription serviceDescription, ConnectableDevice device) {
        super(serviceName, serviceDescription, device);
    }

    /** POST launch/<id>, with the fields of params (a JSONObject) as the query. */
    @Override
    public void launchAppWithInfo(AppInfo appInfo, Object params, AppLaunchListener listener) {
        StringBuilder path = new StringBuilder("launch/").append(encode(appInfo.getId()));
        if (params instanceof JSONObject) {
            JSONObject fields = (JSONObject) params;
            String separator = "?";
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                path.append(separator).append(encode(key)).append('=').append(encode(fields.opt(key).toString()));
                separator = "&";
            }
        }
        post(path.toString(), listener);
    }

    /** POST install/<id>: the TV's channel store installs the channel. */
    @Override
    public void launchAppStore(String appId, AppLaunchListener listener) {
        post("install/" + encode(appId), listener);
    }

    private void post(String path, AppLaunchListener listener) {
        String url = "http://" + device.getIpAddress() + ":8060/" + path;
        Thread request = new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream body = connection.getOutputStream()) {
                    body.flush();
                }
                int code = connection.getResponseCode();
                if (code / 100 == 2) {
                    // This stub answers a session without the launched app's id, unlike
                    // ConnectSDK, whose session names that app.
                    answer(listener, new LaunchSession(null));
                } else {
                    answerError(listener, "HTTP " + code + " for POST " + url);
                }
            } catch (IOException e) {
                answerError(listener, "Could not POST " + url + ": " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "roku-ecp");
        request.setDaemon(true);
        request.start();
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
