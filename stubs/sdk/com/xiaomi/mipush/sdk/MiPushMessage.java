// Stands in for the Xiaomi push SDK's MiPushMessage (com.xiaomi.mipush.sdk): one pushed message.
package com.xiaomi.mipush.sdk;

/**
 * Holds only title, description and content; the Xiaomi SDK's message also carries an id and
 * extras.
 */
public class MiPushMessage {
    private String title;
    private String description;
    private String content;

    public MiPushMessage(String title, String description, String content) {
        this.title = title;
        this.description = description;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", description=" + description + ", content=" + content + "}";
    }
}
