/*
 * A small stand-in written for this project, replacing XUpdate (com.xuexiang.xupdate),
 * which cannot be had here. Only what the app calls.
 */
package com.xuexiang.xupdate;

import android.content.Context;

public final class XUpdate {

    private XUpdate() {
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
