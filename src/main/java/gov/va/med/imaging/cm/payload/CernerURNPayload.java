/*
 * Holds the decoded text of an image instance id, as built by the payload factory.
 */
package gov.va.med.imaging.cm.payload;

public class CernerURNPayload
{
	private final String payloadData;

	public CernerURNPayload(String payloadData) {
		this.payloadData = payloadData;
	}

	public String getPayloadData() {
		return payloadData;
	}
}
