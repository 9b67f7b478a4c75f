/*
 * A TIU note title: an AbstractTIUItem that adds only its own type.
 */
package gov.va.med.imaging.tiu;

public class TIUTitle
extends AbstractTIUItem
{
	public TIUTitle(TIUItemURN urn, String name) {
		super(urn, name);
	}
}
