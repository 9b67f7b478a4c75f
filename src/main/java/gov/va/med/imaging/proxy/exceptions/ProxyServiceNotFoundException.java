/*
 * Checked exception that carries only the message passed to its constructor.
 */
package gov.va.med.imaging.proxy.exceptions;

public class ProxyServiceNotFoundException
extends Exception
{
	public ProxyServiceNotFoundException(String message) {
		super(message);
	}
}
