/*
 * A plain serializable record for one row of the home screen's book list; that list is written to
 * a file as a whole and read back on the next start.
 */
package com.solsalin.bikhreimoti.model;

import java.io.Serializable;

/**
 * One entry of the book index: a PDF file, where it is downloaded from, the printed pages it
 * covers and whether it is on the device yet.
 */
public class Book implements Serializable
{
	/**
	 * Saved lists are checked against this value when they are read, so changing it makes every
	 * list already on a device fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String fileName;
	private String url;
	/**
	 * Printed page numbers; HomeTest shows that on load the home screen replaces both (a saved 1
	 * in the fourth entry comes back as 235), so of the saved fields only the downloaded flag
	 * matters.
	 */
	private int fromPage;
	private int toPage;
	private boolean bookDownloaded;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public int getFromPage()
	{
		return fromPage;
	}

	public void setFromPage(int fromPage)
	{
		this.fromPage = fromPage;
	}

	public int getToPage()
	{
		return toPage;
	}

	public void setToPage(int toPage)
	{
		this.toPage = toPage;
	}

	public boolean isBookDownloaded()
	{
		return bookDownloaded;
	}

	public void setBookDownloaded(boolean bookDownloaded)
	{
		this.bookDownloaded = bookDownloaded;
	}
}
