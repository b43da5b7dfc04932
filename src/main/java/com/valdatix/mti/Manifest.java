/*
 * Holds three custom permission name constants, each made of the app's package name followed by a
 * .permission suffix.
 */
package com.valdatix.mti;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.valdatix.mti" +
                ".permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.valdatix.mti" +
                ".permission.RECEIVE_ADM_MESSAGE";
        public static final String UA_DATA = "com.valdatix.mti" +
                ".permission.UA_DATA";
    }
}
