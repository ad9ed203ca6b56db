/*
 * Pairs each data source with an integer code. fromInteger maps 1 and 2 back and returns null for
 * any other number.
 */
package com.wellevel.appengine.constants;

public enum APIDataSource {
    WELLEVEL_CLOUD(1),
    SDK_CACHE(2);

    private APIDataSource(int value) {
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

    public static APIDataSource fromInteger(int value) {
        switch (value) {
            case 1:
                return WELLEVEL_CLOUD;
            case 2:
                return SDK_CACHE;
            default:
                return null;
        }
    }
}
