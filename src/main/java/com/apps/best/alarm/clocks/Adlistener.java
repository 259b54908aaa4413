/*
 * Callback interface with one method for success and one for failure.
 */
package com.apps.best.alarm.clocks;

public interface Adlistener {

	public void adListenerSuccess();
	
	public void adListenerFailed();
}
