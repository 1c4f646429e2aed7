/*
 * Holds the custom permission names for C2D and ADM message delivery as string constants.
 */
package com.ixtania.easycourier.customer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixtania.easycourier.customer.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.ixtania.easycourier.customer.permission.RECEIVE_ADM_MESSAGE";
    }
}
