/*
 * Wraps an array of CountProvider handles whose first count slots are in use; clear resets those
 * slots to nullHandle and sets count to 0.
 */
package com.solvelix.wordcircle;

class HandleList2 {
	CountProvider[] items = new CountProvider[0];
	static CountProvider nullHandle = null;
	int count = 0;
	
public final HandleList2 asSelf(){return this;}

public final void clear(){
	for (int i = 0; i < this.count; i++) {
		this.items[i] = nullHandle;
	}
	this.count = 0;
}

public final CountProvider get(int i){
return this.items[i];
}

public final int size(){
return this.count;
}}
