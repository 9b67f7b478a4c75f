/*
 * Holds one value that the POST client serializes to JSON as a request body.
 */
package gov.va.med.imaging.proxy.exchange;

public class PostParameter
{
	private final Object value;

	public PostParameter(Object value, String contentType) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
