/*
 * Builds the URN text once, at construction, and returns it unchanged from toString.
 */
package gov.va.med.imaging;

import java.io.Serializable;

public abstract class AbstractImagingURN
implements Serializable
{
	private final String urn;

	protected AbstractImagingURN(String namespace, String... parts) {
		// Joins the parts with hyphens, so namespace image with parts 12 and 345 gives
		// urn:image:12-345.
		this.urn = "urn:" + namespace + ":" + String.join("-", parts);
	}

	@Override
	public String toString() {
		return urn;
	}
}
