// Stand-in for the Xiaomi push SDK's MiPushMessage: the message a pass-through push carries.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "content={" + content + "}";
    }
}
