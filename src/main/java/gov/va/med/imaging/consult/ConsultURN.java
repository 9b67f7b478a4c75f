/*
 * Consult URN whose text is urn:consult: followed by the consult id and the patient identifier
 * joined by a hyphen; it keeps both values, and the example builds one for the note it creates.
 */
package gov.va.med.imaging.consult;

import gov.va.med.PatientIdentifier;
import gov.va.med.imaging.AbstractImagingURN;

public class ConsultURN
extends AbstractImagingURN
{
	private final String consultId;
	private final PatientIdentifier patientIdentifier;

	public ConsultURN(String consultId, PatientIdentifier patientIdentifier) {
		super("consult", consultId, String.valueOf(patientIdentifier));
		this.consultId = consultId;
		this.patientIdentifier = patientIdentifier;
	}

	public String getConsultId() {
		return consultId;
	}

	public PatientIdentifier getThePatientIdentifier() {
		return patientIdentifier;
	}
}
