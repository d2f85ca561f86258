// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served): with() only keeps the kits; nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Kit[] kits = new Kit[0];

    public static Fabric with(Context context, Kit... kits) {
        Fabric.kits = kits;
        return new Fabric();
    }
}
