/*
 * Callback with one method that receives an int when a transition is done.
 */
package com.welrolio.world.boy.classic.interfaces;

public interface TransitionListener 
{
	public void transitionDone(int number);
}
