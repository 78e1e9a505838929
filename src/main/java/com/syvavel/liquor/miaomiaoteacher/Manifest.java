/*
 * Exposes one permission name, JPUSH_MESSAGE, as a compile-time string constant.
 */
package com.syvavel.liquor.miaomiaoteacher;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.syvavel.liquor.miaomiaoteacher.permission.JPUSH_MESSAGE";
    }
}
