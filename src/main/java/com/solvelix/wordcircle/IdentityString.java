/*
 * Returns its string argument unchanged; asSelf returns the instance.
 */
package com.solvelix.wordcircle;

class IdentityString extends BackgroundTask {
	
public static String identity(String value){
return value;}

public final IdentityString asSelf(){return this;}}
