/*
 * Wraps location records; TIUItemFactory returns one for any item other than title or author.
 */
package gov.va.med.imaging.cerner.datasource.tiu.objects;

import java.util.List;

public class CernerTIULocationCollection
{
	private final List<CernerTIUItem> locations;

	public CernerTIULocationCollection(List<CernerTIUItem> locations) {
		this.locations = locations;
	}

	public List<CernerTIUItem> getLocations() {
		return locations;
	}
}
