/*
 * Declares one permission-name string as a constant inside a nested holder class.
 */
package com.nornenix.game.ncmnq.mi;

public final class Manifest {

    public static final class permission {
        public static final String TT_PANGOLIN = "com.nornenix.game.kdygxls.mi.openadsdk.permission.TT_PANGOLIN";
    }
}
