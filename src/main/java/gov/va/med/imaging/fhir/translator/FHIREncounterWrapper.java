/*
 * Immutable pair of an encounter id and the person id taken from the encounter's subject
 * reference, as built by FHIRCommonUtilities.
 */
package gov.va.med.imaging.fhir.translator;

public class FHIREncounterWrapper
{
	private final String encounterId;
	private final String personId;

	public FHIREncounterWrapper(String encounterId, String personId) {
		this.encounterId = encounterId;
		this.personId = personId;
	}

	public String getEncounterId() {
		return encounterId;
	}

	public String getPersonId() {
		return personId;
	}
}
