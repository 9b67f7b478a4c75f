/*
 * Pairs a ProxyServiceType with a connection URL string. Both are fixed at construction and are
 * returned unchanged by the getters, with no null or format checks.
 */
package gov.va.med.imaging.proxy.services;

public class ProxyService
{
	private final ProxyServiceType proxyServiceType;
	private final String connectionURL;

	public ProxyService(ProxyServiceType proxyServiceType, String connectionURL) {
		this.proxyServiceType = proxyServiceType;
		this.connectionURL = connectionURL;
	}

	public ProxyServiceType getProxyServiceType() {
		return proxyServiceType;
	}

	public String getConnectionURL() {
		return connectionURL;
	}
}
