/*
 * begin records a target, a slot and the current frame count, and writes that frame into the
 * target's slot field. matches then holds only for that same target object and frame.
 */
package com.solvelix.wordcircle;

class TimedTarget {
	int slot = 0;
	int startedAt = 0;
	AssetLoader target = null;
	
public final int begin(AssetLoader target,int slot){
this.startedAt=ClockSource.getFrameCount();
this.target=target;
this.slot=slot;
if(target != null){
target.slot=this.startedAt;
}
return 0;
}

public final boolean matches(AssetLoader findNode,int timestamp){
return findNode != null && timestamp == this.startedAt && findNode == this.target;
}

public final TimedTarget asSelf(){return this;}}
