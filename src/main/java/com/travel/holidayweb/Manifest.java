/*
 * Holds the app's two custom permission names as string constants for code to reference.
 */
package com.travel.holidayweb;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.travel.holidayweb.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.travel.holidayweb.permission.MAPS_RECEIVE";
    }
}
