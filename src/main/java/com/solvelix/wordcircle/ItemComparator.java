package com.solvelix.wordcircle;

// Sorts descending by the first item, then by the second item, then by avatar name
class ItemComparator extends SortableList
{
    public final ItemComparator reset() { super.self(); return this; }

    @Override
    public final int compare(FriendProfile a, FriendProfile b)
    {
        int aFirst = a.getItem(0);
        int bFirst = b.getItem(0);

        // Larger values sort first, so both item comparisons are descending.
        if (aFirst < bFirst)
            return 1;
        else if (aFirst > bFirst)
            return -1;

        int aSecond =  a.getItem(1);
        int bSecond = b.getItem(1);

        if (aSecond < bSecond)
            return 1;
        else if (aSecond > bSecond)
            return -1;

        // Ties are broken ascending by avatar name, case-sensitive.
        return a.getAvatarName().compareTo(b.getAvatarName());
    }
}
