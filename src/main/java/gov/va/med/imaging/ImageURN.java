/*
 * Image URN whose text is urn:image: followed by the instance id and the patient identifier joined
 * by a hyphen; it also keeps both values for direct access.
 */
package gov.va.med.imaging;

import gov.va.med.PatientIdentifier;

public class ImageURN
extends AbstractImagingURN
{
	private final String instanceId;
	private final PatientIdentifier patientIdentifier;

	public ImageURN(String instanceId, PatientIdentifier patientIdentifier) {
		// String.valueOf turns a null patient identifier into the text null instead of failing.
		super("image", instanceId, String.valueOf(patientIdentifier));
		this.instanceId = instanceId;
		this.patientIdentifier = patientIdentifier;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public PatientIdentifier getThePatientIdentifier() {
		return patientIdentifier;
	}
}
