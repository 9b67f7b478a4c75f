/*
 * Wraps the title records that TIUItemFactory reads for the title item.
 */
package gov.va.med.imaging.cerner.datasource.tiu.objects;

import java.util.List;

public class CernerTIUTitleCollection
{
	private final List<CernerTIUTitle> titles;

	public CernerTIUTitleCollection(List<CernerTIUTitle> titles) {
		this.titles = titles;
	}

	public List<CernerTIUTitle> getTitles() {
		return titles;
	}
}
