/*
 * Serializable holder for one orientation string, which starts as the literal "Portrait |
 * Landscape" until a setter call replaces it.
 */
package com.solsalin.bikhreimoti.model;

import java.io.Serializable;

public class MySettings implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String orientation;

	public MySettings()
	{
		this.orientation = "Portrait | Landscape";
	}
	
	public String getOrientation()
	{
		return orientation;
	}

	public void setOrientation(String orientation)
	{
		this.orientation = orientation;
	}
}
