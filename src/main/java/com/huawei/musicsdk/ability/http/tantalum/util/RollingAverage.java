/*
 * Exponentially weighted average: a window of 4 at value 10 given sample 18 becomes 10 + (18 - 10)
 * / 4 = 12.
 */
package com.huawei.musicsdk.ability.http.tantalum.util;

/**
 * Average of the last samples: each update moves the value by 1/windowLength of the difference.
 */
public class RollingAverage {
    private final int windowLength;
    private float value;

    public RollingAverage(int windowLength, float initialValue) {
        this.windowLength = windowLength;
        this.value = initialValue;
    }

    public synchronized float update(float sample) {
        // A larger window makes the value move more slowly toward new samples.
        value += (sample - value) / windowLength;
        return value;
    }

    public synchronized float value() {
        return value;
    }
}
