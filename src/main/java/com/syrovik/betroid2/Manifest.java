package com.syrovik.betroid2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.syrovik.betroid2.permission.C2D_MESSAGE";
    }
}
