/*
 * Holds either a single score or a start and end range. isRange says which fields apply.
 */
package com.selvario.client.android.app.common.model2;

/**
 * Little class to store a 'score' value or a range of them.
 */
public class RangeOrValue {

    public int start;
    public int end = 1;
    public int value = 0;
    public boolean isRange = false;

    /**
     * Every field is set here, so the defaults in the field declarations are always overwritten.
     */
    public RangeOrValue(int start, int end, int value, boolean isRange) {
        this.start = start;
        this.end = end;
        this.value = value;
        this.isRange = isRange;
    }

    public static RangeOrValue ofRange(int start, int end) {
        // A range always carries value 0.
        return new RangeOrValue(start, end, 0, true);
    }

    public static RangeOrValue ofValue(int value){
        // A single value always has start and end set to 0.
        return new RangeOrValue(0, 0, value, false);
    }

}
