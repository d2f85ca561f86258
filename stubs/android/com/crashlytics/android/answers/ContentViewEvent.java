// Stand-in for com.crashlytics.android.answers.ContentViewEvent (Fabric Answers is not served).
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {
    public ContentViewEvent putContentName(String value) {
        return put("contentName", value);
    }

    public ContentViewEvent putContentId(String value) {
        return put("contentId", value);
    }
}
