/*
 * Orders strings with String.compareTo, by UTF-16 code unit.
 */
package com.solvelix.wordcircle;

class StringComparator15 extends ComparatorBase {
	
@Override
public final int compare(String a,String b){
return a.compareTo(b);}

public final StringComparator15 reset(){
super.init();
return this;
}}
