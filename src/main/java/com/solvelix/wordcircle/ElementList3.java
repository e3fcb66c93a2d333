/*
 * Keeps ServiceConnector entries in a growable array, with count marking how many slots are used.
 */
package com.solvelix.wordcircle;

class ElementList3 {
    int count = 0;
    ServiceConnector[] entries = new ServiceConnector[0];

    public final int reset(boolean flag) {
        return 0;
    }

    public final ElementList3 self() {
        return this;
    }

    public final void add(ServiceConnector entry) {
        if (this.count == StringUtil.getLength(this.entries)) {
            // When the array is full, capacity grows to count*2+10: 0 to 10, then 30, then 70.
            this.entries = (ServiceConnector[])StringUtil.resizeArray(this.entries, this.count * 2 + 10, ServiceConnector.class);
        }

        ServiceConnector[] entries = this.entries;
        int count = this.count;
        entries[count] = entry;
        this.count = count + 1;
    }
}
