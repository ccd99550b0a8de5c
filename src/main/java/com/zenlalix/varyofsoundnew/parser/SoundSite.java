/*
 * Plain holder for one site's scraping settings; the instance initializer gives every site ten tab
 * URL and pattern slots.
 */
package com.zenlalix.varyofsoundnew.parser;

public class SoundSite {
	public String siteUrl;
	public String siteName;
	public String[] tabUrl;
	public String[] tabRegexp;
	public String tabSearch;
	public String searchRegexp;
	public String pagesRegexp;
	public String soundRegexp;
	public String pageSearch;
	{
		tabUrl = new String[10];
		tabRegexp = new String[10];
	}
}
