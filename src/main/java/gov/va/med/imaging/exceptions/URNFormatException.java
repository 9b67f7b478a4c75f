/*
 * Checked exception that carries only the message passed to its constructor.
 */
package gov.va.med.imaging.exceptions;

public class URNFormatException
extends Exception
{
	public URNFormatException(String message) {
		super(message);
	}
}
