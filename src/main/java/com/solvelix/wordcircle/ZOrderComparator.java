package com.solvelix.wordcircle;

class ZOrderComparator extends SortableItemList {

    ZOrderComparator() {}

    @Override
    public final int compare(SceneNode3 a, SceneNode3 b) {
        // Orders by layout order (from the template), and by tag value when those tie. The subtraction assumes the
        // differences fit in an int.
        int aCode = a.getLayoutOrder();
        int bCode = b.getLayoutOrder();
        if (aCode == bCode) {
            return a.getTagValue() - b.getTagValue();
        }
        return aCode - bCode;
    }

    public final ZOrderComparator reset() {
        super.self();
        return this;
    }
}
