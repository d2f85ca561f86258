// Stand-in for com.crashlytics.android.answers.ShareEvent (Fabric Answers is not served).
package com.crashlytics.android.answers;

public class ShareEvent extends AnswersEvent<ShareEvent> {
    public ShareEvent putContentName(String value) {
        return put("contentName", value);
    }
}
