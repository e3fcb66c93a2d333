/*
 * Growable list of SlotSprite in which the first count slots of items are in use and freed slots
 * are set back to nullItem. Entries match only by reference (sameItem). copy hands the list to an
 * ArrayCursor4.
 */
package com.solvelix.wordcircle;

class SlotList {
	SlotSprite[] items = new SlotSprite[0];
	static SlotSprite nullItem = null;
	int count = 0;
	
public final void clear(){
	for (int i = 0; i < this.count; i++) {
		this.items[i] = nullItem;
	}
	this.count = 0;
}

public final SlotSprite get(int i){
return this.items[i];
}

public final int size(){
return this.count;
}

public final ArrayCursor4 copy(){
ArrayCursor4 c=new ArrayCursor4();
c.setSource(this);return c;}


public final void add(SlotSprite item){
// A full array grows to count*2+10 slots: 0, 10, 30, 70.
if((this.count == ArrayUtil.getLength(this.items))){
items=(SlotSprite[])ArrayUtil.resizeArray(this.items,(this.count*2+10),SlotSprite.class);
}
this.items[this.count] = item;this.count=this.count+1;
return;
}

public final void removeAt(int i){
int c=this.count;
int o=(i);
while(o<c-1){this.items[o] = this.items[o+1];
o=o+1;
}
this.count=this.count-1;this.items[this.count] = nullItem;
}

public final void removeAll(SlotSprite value){
int c=this.count;
int i=0;
while(i<this.count){if(this.sameItem(this.items[i],value)){
// j skips the whole run of matches starting at i, then the rest is copied down over that run, so
// count drops by the run length j-i.
int j=i+1;
// after compacting, scanning resumes right behind the first removed slot
int next=j;
while((j<this.count && this.sameItem(this.items[j],value))){j=j+1;
}
while(j<this.count){this.items[i] = this.items[j];
i=i+1;
j=j+1;
}
this.count=this.count-(j-i);
i=next;
}

else{i=i+1;
}
}
// Slots from the new count up to the old one are blanked.
int ex=this.count;
while(ex<c){this.items[ex] = nullItem;
ex=ex+1;
}
}

public final boolean sameItem(SlotSprite a,SlotSprite b){
return a==b;}
public final SlotList asSelf(){return this;}}
