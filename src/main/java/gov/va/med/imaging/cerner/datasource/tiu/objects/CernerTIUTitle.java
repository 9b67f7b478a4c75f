/*
 * Title record read from XML with an ien, document type key, keyword and title; the translator
 * uses only the ien and the title.
 */
package gov.va.med.imaging.cerner.datasource.tiu.objects;

public class CernerTIUTitle
{
	private String ien;
	private String documentTypeKey;
	private String keyword;
	private String title;

	public String getIen() {
		return ien;
	}

	public String getDocumentTypeKey() {
		return documentTypeKey;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getTitle() {
		return title;
	}
}
