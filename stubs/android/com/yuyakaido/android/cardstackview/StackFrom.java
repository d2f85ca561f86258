// Stand-in for card-stack-view's com.yuyakaido.android.cardstackview.StackFrom (the library is not served).
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None, Top, Bottom, Left, Right
}
