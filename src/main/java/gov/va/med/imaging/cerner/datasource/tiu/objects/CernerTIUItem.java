/*
 * Ien and name pair read from XML; it serves both authors and locations.
 */
package gov.va.med.imaging.cerner.datasource.tiu.objects;

public class CernerTIUItem
{
	private String ien;
	private String name;

	public String getIen() {
		return ien;
	}

	public String getName() {
		return name;
	}
}
