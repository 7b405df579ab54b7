package com.tcs.socialsoccer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Generated from the app manifest; holds the C2D_MESSAGE permission name it declares.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.tcs.socialsoccer.permission.C2D_MESSAGE";
    }
}
