/*
 * Growable string array whose first count parts are joined with no separator.
 */
package com.solvelix.wordcircle;

class StringList
{
    String[] parts = StringUtil.emptyStrings;
    int count = 0;


    /**
     * Capacity is at least 1 because add grows by doubling the current length, and a zero-length
     * array would stay at zero.
     */
    public final StringList withCapacity(int capacity)
    {
        if (capacity < 1) { capacity = 1; }
        this.parts = StringUtil.newEmptyStrings(capacity);

        return this;
    }

    public final void add(String part)
    {
        if (this.count == StringUtil.getLength(this.parts))
        {
            this.parts = StringUtil.resizeStrings(this.parts, StringUtil.getLength(this.parts) * 2);
        }

        this.parts[this.count] = part;
        this.count = this.count + 1;
    }

    ///
    /// <returns>The first 'this.count' parts concatenated into a single string</returns>
    public final String join()
    {
        // With fewer than two parts, slot 0 is returned uncopied, so an empty list returns
        // whatever that slot holds. Otherwise "ab" and "c" give "abc".
        if (this.count < 2) return this.parts[0];

        String[] segments = (String[]) StringUtil.copyRange(this.parts, 0, this.count);
        return StringUtil.join("", segments);
    }
}
