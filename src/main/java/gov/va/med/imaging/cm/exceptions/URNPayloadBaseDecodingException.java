/*
 * Checked exception that carries only a message; it is raised when an image instance id cannot be
 * decoded.
 */
package gov.va.med.imaging.cm.exceptions;

public class URNPayloadBaseDecodingException
extends Exception
{
	public URNPayloadBaseDecodingException(String message) {
		super(message);
	}
}
