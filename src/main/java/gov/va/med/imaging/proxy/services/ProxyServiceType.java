/*
 * Lists the proxy service kinds that ProxyServices can be asked for. At present metadata is the
 * only one.
 */
package gov.va.med.imaging.proxy.services;

public enum ProxyServiceType
{
	metadata
}
