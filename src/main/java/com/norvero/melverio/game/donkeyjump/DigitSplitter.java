package com.norvero.melverio.game.donkeyjump;

public class DigitSplitter {

    public static int splitDigits(int src, int[] dest) {
        return splitDigits(src, dest, dest.length);
    }

    // Writes the decimal digits of src right-aligned into dest[0..size) and
    // returns the index of the leading digit.
    public static int splitDigits(int src, int[] dest, int size) {
        // The last digit is always written, so 0 yields one digit and returns size - 1. E.g. 407
        // with size 5 fills dest[2..4] with 4, 0, 7 and returns 2.
        int index = size - 1;

        dest[index] = src % 10;
        src -= dest[index];
        --index;

        int stage = 100;
        int stageBase = 10;

        // This stops when no higher digits remain or dest is full; digits that do not fit are
        // dropped, and leading slots stay untouched.
        while (index >= 0 && src >= stageBase) {
            int value = src % stage;
            dest[index] = value / stageBase;
            src -= value;
            --index;
            stageBase = stage;
            stage *= 10;
        }

        return ++index;
    }

}
