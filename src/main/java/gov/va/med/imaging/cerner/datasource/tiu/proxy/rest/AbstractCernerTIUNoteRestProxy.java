/*
 * Base for REST proxies that create TIU notes. It keeps the proxy services and configuration it is
 * given, builds request URLs from the proxy service's connection URL, records the data source
 * method and version in the transaction context, and fixes the metadata timeout. Subclasses choose
 * the proxy service, its type and the REST path. They also add security and instance headers to
 * each HTTP method and perform note creation, which also receives an image id.
 */
package gov.va.med.imaging.cerner.datasource.tiu.proxy.rest;

import gov.va.med.PatientIdentifier;
import gov.va.med.RoutingToken;
import gov.va.med.imaging.cm.configuration.CMDataSourceConfiguration;
import gov.va.med.imaging.consult.ConsultURN;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.proxy.services.ProxyService;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;
import gov.va.med.imaging.tiu.PatientTIUNoteURN;
import gov.va.med.imaging.tiu.TIUItemURN;
import gov.va.med.imaging.transactioncontext.TransactionContextFactory;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractCernerTIUNoteRestProxy
{
	/**
	 * Sixty seconds, handed to subclasses through getMetadataTimeoutMs.
	 */
	private static final int METADATA_TIMEOUT_MS = 60000;
	protected final ProxyServices proxyServices;
	protected final CMDataSourceConfiguration cernerServerConfiguration;

	public AbstractCernerTIUNoteRestProxy(ProxyServices proxyServices, CMDataSourceConfiguration cernerServerConfiguration,
			boolean instanceUrlEscaped) {
		this.proxyServices = proxyServices;
		this.cernerServerConfiguration = cernerServerConfiguration;
	}

	protected Logger getLogger() {
		return LogManager.getLogger(getClass());
	}

	protected CMDataSourceConfiguration getCernerServerConfiguration() {
		return cernerServerConfiguration;
	}

	protected void setDataSourceMethodAndVersion(String dataSourceMethodAndVersion) {
		// Stores the value in the context returned by TransactionContextFactory.get(), where later
		// code, such as the example's error output, reads that context back.
		TransactionContextFactory.get().setDataSourceMethodAndVersion(dataSourceMethodAndVersion);
	}

	protected String getWebResourceUrl(String path, Map<String, String> urlParameterKeyValues) {
		// The base URL comes from the subclass's getProxyService, and path is appended exactly as
		// given, with no separator added between them.
		StringBuilder url = new StringBuilder(getProxyService().getConnectionURL()).append(path);
		char separator = '?';
		for(Map.Entry<String, String> parameter : urlParameterKeyValues.entrySet())
		{
			// Only values are form-encoded and keys go in as given, so path /notes with a=x y
			// gives /notes?a=x+y; a null value throws NullPointerException.
			url.append(separator).append(parameter.getKey()).append('=')
				.append(URLEncoder.encode(parameter.getValue(), StandardCharsets.UTF_8));
			// The first parameter opens the query with ? and later ones use &, in the map's
			// iteration order; an empty map adds no query at all.
			separator = '&';
		}
		return url.toString();
	}

	protected int getMetadataTimeoutMs() {
		return METADATA_TIMEOUT_MS;
	}

	public abstract ProxyServiceType getProxyServiceType();

	protected abstract String getRestServicePath();

	/**
	 * Matches the service's createTIUNote but also takes an image id.
	 */
	public abstract PatientTIUNoteURN createNote(RoutingToken globalRoutingToken, TIUItemURN noteUrn,
			PatientIdentifier patientIdentifier, TIUItemURN locationUrn, Date noteDate, ConsultURN consultUrn,
			String noteText, String imageId) throws MethodException, ConnectionException;

	public abstract ProxyService getProxyService();

	/**
	 * Subclasses add authentication headers to the request, and the flag chooses whether the extra
	 * security context is included.
	 */
	protected abstract void addSecurityContextToHeader(HttpClient client, HttpMethodBase httpMethod,
			boolean includeVistaSecurityContext);

	protected abstract void addOptionalInstanceHeaders(HttpMethodBase httpMethod);
}
