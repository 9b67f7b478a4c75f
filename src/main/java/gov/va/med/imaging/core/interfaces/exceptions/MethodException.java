/*
 * Checked exception for failed operations, built from a message or wrapping a lower-level cause.
 */
package gov.va.med.imaging.core.interfaces.exceptions;

public class MethodException
extends Exception
{
	public MethodException(String message) {
		super(message);
	}

	public MethodException(Throwable cause) {
		super(cause);
	}
}
