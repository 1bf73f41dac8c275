/*
 * Grows or shrinks arrays to a new character count, and reuses the given array when its length
 * already matches.
 */
package com.ixtefen.gxx.game.widget.digitalclock;

/**
 * Resizes FlipDigitClock's per-character arrays, keeping the rows that fit.
 */
final class DigitArrays
{
    private DigitArrays()
    {
    }

    static float[][] resize(float[][] rows, int length)
    {
        if (rows != null && rows.length == length)
        {
            // The caller's own array comes back, not a copy.
            return rows;
        }
        float[][] result = new float[length][];
        if (rows != null)
        {
            // Row references are copied, not the rows: 3 rows resized to 5 keep rows 0 to 2 and
            // leave rows 3 and 4 null.
            System.arraycopy(rows, 0, result, 0, Math.min(length, rows.length));
        }
        return result;
    }

    static float[][] resize(float[][] rows, int length, int rowLength)
    {
        float[][] result = resize(rows, length);
        for (int i = 0; i < length; i++)
        {
            // Rows that are missing or of the wrong width are replaced with zeroed ones; matching
            // rows keep their values.
            if (result[i] == null || result[i].length != rowLength)
            {
                result[i] = new float[rowLength];
            }
        }
        return result;
    }

    static boolean[] resize(boolean[] flags, int length)
    {
        if (flags != null && flags.length == length)
        {
            return flags;
        }
        // Old flags are not kept, so a new length gives all false.
        return new boolean[length];
    }
}
