/*
 * URN for a TIU item at a site, e.g. urn:tiuitem:200-1 for site 200, item 1. The item id is also
 * kept for getItemId.
 */
package gov.va.med.imaging.tiu;

import gov.va.med.imaging.AbstractImagingURN;

public class TIUItemURN
extends AbstractImagingURN
{
	private final String itemId;

	public TIUItemURN(String siteNumber, String itemId) {
		super("tiuitem", siteNumber, itemId);
		this.itemId = itemId;
	}

	public String getItemId() {
		return itemId;
	}
}
