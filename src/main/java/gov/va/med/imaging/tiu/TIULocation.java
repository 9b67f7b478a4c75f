/*
 * A TIU location: an AbstractTIUItem that adds only its own type.
 */
package gov.va.med.imaging.tiu;

public class TIULocation
extends AbstractTIUItem
{
	public TIULocation(TIUItemURN urn, String name) {
		super(urn, name);
	}
}
