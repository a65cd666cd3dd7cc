// Stand-in for ConnectSDK (not served): the capability to launch an app (channel) on a TV or open its store page.
package com.connectsdk.service.capability;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.sessions.LaunchSession;

public interface Launcher {
    /** params: a JSONObject whose fields go with the launch, or null. */
    void launchAppWithInfo(AppInfo appInfo, Object params, AppLaunchListener listener);

    void launchAppStore(String appId, AppLaunchListener listener);

    interface AppLaunchListener extends ResponseListener<LaunchSession> {
    }
}
