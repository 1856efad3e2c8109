/*
 * A callback that reports a finished task by its int ID, with either a string or a boolean result.
 */
package com.solsalin.bikhreimoti;

public interface IUpdate {
	public void update(int taskID, String result);
	public void update(int taskID, boolean result);
}
