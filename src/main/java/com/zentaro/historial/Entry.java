/*
 * Holds one history record pairing a page name with its time string.
 */
package com.zentaro.historial;

public class Entry
{
				public String time;
				public String pageName;
				
				public Entry(final String pagename, final String time)
				{
								this.time=time;
								this.pageName=pagename;
				}
				
}
