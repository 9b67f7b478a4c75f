/*
 * Base for TIU items that pair a TIUItemURN with a display name. toString gives the name, then the
 * URN in parentheses, e.g. SMITH,JOHN (urn:tiuitem:200-101).
 */
package gov.va.med.imaging.tiu;

public abstract class AbstractTIUItem
{
	private final TIUItemURN urn;
	private final String name;

	protected AbstractTIUItem(TIUItemURN urn, String name) {
		this.urn = urn;
		this.name = name;
	}

	@Override
	public String toString() {
		return name + " (" + urn + ")";
	}
}
