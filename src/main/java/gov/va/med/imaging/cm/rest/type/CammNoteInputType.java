/*
 * Mutable request body with public fields, filled by CammRestTranslator and serialized by Jackson
 * as it stands.
 */
package gov.va.med.imaging.cm.rest.type;

public class CammNoteInputType
{
	public String debugMessage;
	public String documentTypeKey;
	public int personId;
	public MediaObjectsType mediaObjects;
	public String noteFormat;
	public String noteText;
	public PersonnelType personnel;
	public String encounterId;
}
