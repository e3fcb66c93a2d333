/*
 * Abstract base for stateful items that holds shared text fields (label, id, title, tag), an order
 * number and six flags, with accessors for each. Every setter stores its value and returns 0.
 * Subclasses supply the autoplay setting, the completion check, the source object, start and
 * attach. configure takes a config string and returns 0 without changing any field.
 */
package com.solvelix.wordcircle;

abstract class BaseState {
	String label = "";
	boolean ready = false;
	boolean locked = false;
	String id = "";
	String title = "";
	public final boolean isActive(){return this.active;}
	
	boolean finished = false;
	boolean active = false;
	public final int setOrder(int value){this.order=value;return 0;}
	
	public final String getTitle(){return this.title;}
	public final int setTitle(String value){this.title=value;return 0;}
	public final boolean isFinished(){return this.finished;}
	public final int setEnabled(boolean value){this.enabled=value;return 0;}
	public final String getTag(){return this.tag;}
	
	public abstract int setAutoPlay(boolean value);
	public final String getId(){return this.id;}
	public final boolean isEnabled(){return this.enabled;}
	
	int order = 0;
	boolean selected = false;
	/**
	 * setLabel and getLabel are the only concrete accessors not marked final, so they are the ones
	 * a subclass can override.
	 */
	public int setLabel(String value){this.label=value;return 0;}
	
	public final BaseState asSelf(){return this;}
	public final int setSelected(boolean value){this.selected=value;return 0;}
	public String getLabel(){return this.label;}
	public final boolean isSelected(){return this.selected;}
	public final int setActive(boolean value){this.active=value;return 0;}
	
	boolean enabled = false;
	public final int setId(String value){this.id=value;return 0;}

public abstract boolean isDone();
public abstract JsonObject2 getSource();
public abstract int start(String cb,JsonObject2 source,ResourceCallback callback);
public abstract int attach(ParamsBuilder p);

public final int getOrder(){
return this.order;
}
String tag = "";

public final int configure(final String config){
return 0;
}

public final boolean isReady(){
return this.ready;
}

public final boolean isLocked(){
return this.locked;
}}
