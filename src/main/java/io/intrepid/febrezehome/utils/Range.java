package io.intrepid.febrezehome.utils;

/**
 * An integer range from lower to upper, both ends included.
 */
public class Range {

    private final int lower;
    private final int upper;

    public Range(int lower, int upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public int getLower() {
        return lower;
    }

    /**
     * Distance from lower to upper, e.g. 70 for 30..100.
     */
    public int extent() {
        return upper - lower;
    }
}
