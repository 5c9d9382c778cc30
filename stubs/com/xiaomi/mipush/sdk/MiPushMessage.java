// Stand-in for the Xiaomi push SDK's MiPushMessage: a pushed message and its content.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    /**
     * Only content is kept; the SDK's message also has a message id, title, description, topic,
     * alias and extras.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
