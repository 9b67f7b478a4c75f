/*
 * Personnel entry nested in the note input: id, action and status.
 */
package gov.va.med.imaging.cm.rest.type;

public class PersonnelType
{
	public Double personnelId;
	public String action;
	public String status;
}
