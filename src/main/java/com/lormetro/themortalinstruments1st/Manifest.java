/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.lormetro.themortalinstruments1st;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lormetro.themortalinstruments1st.permission.C2D_MESSAGE";
    }
}
