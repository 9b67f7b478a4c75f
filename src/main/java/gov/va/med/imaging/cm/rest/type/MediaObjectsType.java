/*
 * Display text and media identifier pair nested inside the note input.
 */
package gov.va.med.imaging.cm.rest.type;

public class MediaObjectsType
{
	public String display;
	public String mediaIdentifier;
}
