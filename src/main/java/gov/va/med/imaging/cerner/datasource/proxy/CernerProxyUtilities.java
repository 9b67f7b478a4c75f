/*
 * Static helpers for the data source: one turns the loaded configuration into a proxy service list
 * with a single entry, and the other looks up a patient's FHIR resource id.
 */
package gov.va.med.imaging.cerner.datasource.proxy;

import gov.va.med.PatientIdentifier;
import gov.va.med.imaging.StringUtil;
import gov.va.med.imaging.cm.configuration.CMDataSourceConfiguration;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.fhir.util.FHIRCommonUtilities;
import gov.va.med.imaging.proxy.services.ProxyService;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;

public class CernerProxyUtilities
{
	public static ProxyServices getProxyServices(CMDataSourceConfiguration configuration, String siteNumber,
			String proxyName, String version, ProxyServiceType type) {
		// Returns null, not an empty list, when no configuration has loaded or it has no cammUrl,
		// so callers must check before use.
		if(configuration == null || StringUtil.isEmpty(configuration.getCammUrl()))
			return null;
		return new ProxyServices(new ProxyService(type, configuration.getCammUrl()));
	}

	public static String getCernerPatientId(String repositoryId, PatientIdentifier patientIdentifier)
	throws MethodException
	{
		// Searches FHIR Patient resources by the identifier's value and takes the first entry's
		// id; when nothing matches, the path gives a missing node and textValue returns null.
		return FHIRCommonUtilities.search("Patient", patientIdentifier.getValue()).path("id").textValue();
	}
}
