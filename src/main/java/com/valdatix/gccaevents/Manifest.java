/*
 * Holds three custom permission names, each qualified by the app's package name, as constants that
 * other code can reference instead of repeating string literals.
 */
package com.valdatix.gccaevents;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.valdatix.gccaevents.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE="com.valdatix.gccaevents.permission.RECEIVE_ADM_MESSAGE";
        public static final String UA_DATA="com.valdatix.gccaevents.permission.UA_DATA";
    }
}
