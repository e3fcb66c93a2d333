package com.solvelix.wordcircle;

class ZOrderComparator extends SortableItemList {

    ZOrderComparator() {}

    @Override
    public final int compare(SceneNode3 a, SceneNode3 b) {
        // Orders by template value, and by tag value when those tie. The subtraction assumes the
        // differences fit in an int.
        int aCode = a.getTemplateValue();
        int bCode = b.getTemplateValue();
        if (aCode == bCode) {
            return a.getTagValue() - b.getTagValue();
        }
        return aCode - bCode;
    }

    public final ZOrderComparator reset() {
        super.getThis();
        return this;
    }
}
