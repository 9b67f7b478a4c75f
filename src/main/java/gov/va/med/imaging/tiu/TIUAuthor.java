/*
 * A TIU note author: an AbstractTIUItem that adds only its own type.
 */
package gov.va.med.imaging.tiu;

public class TIUAuthor
extends AbstractTIUItem
{
	public TIUAuthor(TIUItemURN urn, String name) {
		super(urn, name);
	}
}
