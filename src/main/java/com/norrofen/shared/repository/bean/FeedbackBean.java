/*
 * Immutable value object for one feedback submission: the app's identity, device details, the
 * user's contact and the message text.
 */
package com.norrofen.shared.repository.bean;

/**
 * Feedback request body (POST common/feedback), serialized field by field as JSON.
 */
public class FeedbackBean {
    /**
     * The fields have no getters and are read only through field-by-field serialization, so
     * renaming one changes its JSON key.
     */
    private final String appId;
    private final String appName;
    private final String appVersion;
    private final String platform;
    private final String deviceModel;
    private final String flavor;
    private final String contact;
    private final String content;

    /**
     * Arguments are stored as given, in this order; nothing is checked or trimmed.
     */
    public FeedbackBean(String appId, String appName, String appVersion, String platform,
                        String deviceModel, String flavor, String contact, String content) {
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;
        this.platform = platform;
        this.deviceModel = deviceModel;
        this.flavor = flavor;
        this.contact = contact;
        this.content = content;
    }
}
