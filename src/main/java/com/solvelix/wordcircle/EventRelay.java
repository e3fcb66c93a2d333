/*
 * Forwards each report to the static listener, and drops it while no listener is assigned.
 */
package com.solvelix.wordcircle;

class EventRelay {
	static EventReporter listener = null;
	
public static void report(String category,String action,String label,int value,int customDimension){
if(EventRelay.listener != null){
EventRelay.listener.report(category,action,label,value,customDimension);
}
}}
