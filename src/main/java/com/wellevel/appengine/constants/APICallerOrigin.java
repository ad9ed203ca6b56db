/*
 * Pairs each caller origin with an integer code. fromInteger maps 1 and 2 back and returns null
 * for any other number.
 */
package com.wellevel.appengine.constants;

public enum APICallerOrigin {
    ACO_APP(1),
    ACO_SDK(2);

    private APICallerOrigin(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }

    /**
     * setValue changes the shared constant's code everywhere, but fromInteger still matches only
     * the literal 1 and 2.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public void setValue(APIDataSource value) {
        this.value = value.getValue();
    }

    public static APICallerOrigin fromInteger(int value) {
        switch (value) {
            case 1:
                return ACO_APP;
            case 2:
                return ACO_SDK;
            default:
                return null;
        }
    }
}
