/*
 * Wraps the author records that TIUItemFactory reads for the author item.
 */
package gov.va.med.imaging.cerner.datasource.tiu.objects;

import java.util.List;

public class CernerTIUAuthorCollection
{
	private final List<CernerTIUItem> authors;

	public CernerTIUAuthorCollection(List<CernerTIUItem> authors) {
		this.authors = authors;
	}

	public List<CernerTIUItem> getAuthors() {
		return authors;
	}
}
