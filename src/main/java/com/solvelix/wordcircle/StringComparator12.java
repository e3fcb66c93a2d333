/*
 * Red-black tree ordered by case-sensitive String.compareTo on its keys.
 */
package com.solvelix.wordcircle;

class StringComparator12 extends RedBlackTree6
{
    public final StringComparator12 reset() { super.self(); return this; }

    @Override
    public final int compare(String a, String b) { return a.compareTo(b);  }
}
