/*
 * Wraps a single ProxyService and returns it only when the requested type equals that service's
 * own type. Any other type throws ProxyServiceNotFoundException.
 */
package gov.va.med.imaging.proxy.services;

import gov.va.med.imaging.proxy.exceptions.ProxyServiceNotFoundException;

public class ProxyServices
{
	private final ProxyService service;

	public ProxyServices(ProxyService service) {
		this.service = service;
	}

	public ProxyService getProxyService(ProxyServiceType type)
	throws ProxyServiceNotFoundException
	{
		// Enum values compare by identity, so a null type never matches and throws too. A null
		// service would fail here with NullPointerException.
		if(service.getProxyServiceType() != type)
			throw new ProxyServiceNotFoundException("No " + type + " service");
		return service;
	}
}
