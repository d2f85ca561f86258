// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric is not served): a plain marker base class.
package io.fabric.sdk.android;

public abstract class Kit {
}
