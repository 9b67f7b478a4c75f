/*
 * Checked exception for requests that got no answer, such as I/O failures in the POST client.
 */
package gov.va.med.imaging.core.interfaces.exceptions;

public class ConnectionException
extends Exception
{
	public ConnectionException(String message) {
		super(message);
	}
}
