/*
 * Holds the external-storage write permission name as a string constant.
 */
package com.galberio;

public final class Manifest {
    public static final class permission {
        public final static String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    }
}
