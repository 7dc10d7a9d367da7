/*
 * Holds one permission-name string constant, nested in a permission class inside Manifest.
 */
package com.seltaro.onlinemoneyearngames;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pictorious.statusmania.permission.C2D_MESSAGE";
    }
}
