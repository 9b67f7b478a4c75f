/*
 * Builds patient TIU note URNs only through create, which checks every part before it calls the
 * private constructor.
 */
package gov.va.med.imaging.tiu;

import gov.va.med.PatientIdentifier;
import gov.va.med.imaging.AbstractImagingURN;
import gov.va.med.imaging.exceptions.URNFormatException;

public class PatientTIUNoteURN
extends AbstractImagingURN
{
	private PatientTIUNoteURN(String repositoryId, String id, String patientId) {
		super("ptiunote", repositoryId, id, patientId);
	}

	public static PatientTIUNoteURN create(String repositoryId, String id, PatientIdentifier patientIdentifier)
	throws URNFormatException
	{
		// A null identifier becomes a null part, which the loop below rejects.
		String patientId = patientIdentifier == null ? null : patientIdentifier.getValue();
		for(String part : new String[] {repositoryId, id, patientId})
		{
			// Each part must be one or more ASCII letters or digits. So 1006184063V088473 passes,
			// while null, an empty string, or text containing '-' or '.' throws
			// URNFormatException.
			if(part == null || !part.matches("[A-Za-z0-9]+"))
				throw new URNFormatException("Invalid part [" + part + "] of a patient TIU note URN");
		}
		return new PatientTIUNoteURN(repositoryId, id, patientId);
	}
}
