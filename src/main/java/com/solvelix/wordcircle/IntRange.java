/*
 * Holds an inclusive span of ints from low to high, empty when low exceeds high; next hands out
 * values from the low end, compareRange orders two spans and mergeWith joins touching ones.
 */
package com.solvelix.wordcircle;

class IntRange
{
    int low = 0;
    int high = 0;

    public final IntRange set(int low_value, int high_value)
    {
        low = low_value;
        high = high_value;

        return this;
    }

    public final IntRange setPoint(int value)
    {
        IntRange range = this;
        range.low = value;
        range.high = value;
        return this;
    }

    public final int compareRange(IntRange other)
    {
        int result = 0;
        IntRange range = this;
        // Returns -1 when this span lies wholly below other, 1 when wholly above, and 0 on any
        // overlap: [1,3] against [4,6] gives -1, while [1,5] against [4,6] gives 0.
        if(range.high < other.low)
        {
            result = -1;
        }
        else
        {
            if(range.low > other.high)
            {
                result = 1;
            }
        }
        return result;
    }

    public final int next()
    {
        int current = low;
        // The span shrinks from the low end; once low passes high, isEmpty turns true.
        ++low;
        return current;
    }

    public final boolean isEmpty()
    {
        return low > high;
    }

    // Joins an adjacent range onto either end of this one.
    public final boolean mergeWith(IntRange other)
    {
        IntRange range = this;
        // Overlapping or gapped spans return false. [5,7] with [2,4] gives 5-4=1, so low becomes
        // 2; [5,7] with [8,9] gives 7-8=-1, so high becomes 9.
        if(range.low - other.high == 1)
        { 
            range.low = other.low;
            return true;
        }
        if(range.high - other.low == -1)
        { 
            range.high = other.high;
            return true;
        }
        return false;
    }

}
