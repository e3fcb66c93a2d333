/*
 * Growable array of ParticleEmitter values that can hand out a BySequenceIterator reset onto
 * itself for traversal.
 */
package com.solvelix.wordcircle;

class TimelineList
{
    ParticleEmitter[] items;
    int size;
    
    public TimelineList(){
        this.items = new ParticleEmitter[0];
        this.size = 0;
    }
    
    public final int getSize() {
        return this.size;
    }
    
    public final BySequenceIterator toTimeline() {
        final BySequenceIterator nodeCursor = new BySequenceIterator();
        nodeCursor.reset(this);
        return nodeCursor;
    }
    
    public final void add(final ParticleEmitter particleEmitter) {
        // When full, capacity grows to size*2+10, so it runs 10, 30, 70; getSize, not
        // items.length, gives the live count.
        if (this.size == StringUtil.getLength(this.items)) {
            this.items = (ParticleEmitter[])StringUtil.resizeArray(this.items, this.size * 2 + 10, ParticleEmitter.class);
        }
        this.items[this.size] = particleEmitter;
        ++this.size;
    }
    
    public final TimelineList self() {
        return this;
    }
}
