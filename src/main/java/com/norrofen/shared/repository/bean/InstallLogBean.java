/*
 * Immutable holder of six install-log strings (app id, name, version, platform, device model and
 * flavor), all set once in the constructor.
 */
package com.norrofen.shared.repository.bean;

public class InstallLogBean {
    private final String appId;
    private final String appName;
    private final String appVersion;
    private final String platform;
    private final String deviceModel;
    private final String flavor;

    public InstallLogBean(String appId,
                            String appName,
                            String appVersion,
                            String platform,
                            String deviceModel,
                            String flavor) {
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;
        this.platform = platform;
        this.deviceModel = deviceModel;
        this.flavor = flavor;
    }
}
