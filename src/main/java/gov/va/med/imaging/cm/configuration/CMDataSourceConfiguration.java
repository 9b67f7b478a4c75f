/*
 * Process-wide data source properties, read on first use from cm-datasource.properties in the
 * configuration folder and cached in a static field. The folder comes from the vixconfig system
 * property, with a fixed default when it is unset. Each getter reads one named key, so a missing
 * key gives null, except isCammDebug, which gives false.
 */
package gov.va.med.imaging.cm.configuration;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;

public class CMDataSourceConfiguration
extends Properties
{
	/**
	 * Stays null until a load succeeds, so every later call tries to read the file again.
	 */
	private static CMDataSourceConfiguration configuration = null;

	public static File getConfigurationFolder() {
		// Resolved on every call, so changing the system property redirects later loads and file
		// lookups.
		return new File(System.getProperty("vixconfig", "/VixConfig"));
	}

	/** Null while the file cannot be read. */
	public static synchronized CMDataSourceConfiguration getConfiguration() {
		if(configuration == null)
		{
			try(Reader reader = new FileReader(new File(getConfigurationFolder(), "cm-datasource.properties")))
			{
				CMDataSourceConfiguration loaded = new CMDataSourceConfiguration();
				loaded.load(reader);
				// Published only after load completes, so a failed read never exposes a partly
				// filled instance.
				configuration = loaded;
			}
			catch(IOException ioX)
			{
				// The error is only logged, and no exception reaches the caller.
				LogManager.getLogger(CMDataSourceConfiguration.class).error("Unable to read the CM data source configuration: " + ioX.getMessage());
			}
		}
		return configuration;
	}

	public String getCammUrl() {
		return getProperty("cammUrl");
	}

	public String getFhirUrl() {
		return getProperty("fhirUrl");
	}

	public String getCammServicePath() {
		return getProperty("cammServicePath");
	}

	public String getCammCreateNotePath() {
		return getProperty("cammCreateNotePath");
	}

	public boolean isCammDebug() {
		// parseBoolean is true only for the text true, in any letter case, so an absent key or any
		// other value means false.
		return Boolean.parseBoolean(getProperty("cammDebug"));
	}

	public String getCammDisplay() {
		return getProperty("cammDisplay");
	}

	public String getCammAction() {
		return getProperty("cammAction");
	}

	public String getCammStatus() {
		return getProperty("cammStatus");
	}

	public String getCammNoteFormat() {
		return getProperty("cammNoteFormat");
	}

	public String getCammServiceUser() {
		return getProperty("cammServiceUser");
	}

	public ServicePassword getCammServicePwd() {
		// Wraps the value, which may be null, in a holder whose constructor is private, so only
		// this class can create one.
		return new ServicePassword(getProperty("cammServicePwd"));
	}

	public String getPreferLocalCache() {
		return getProperty("preferLocalCache");
	}

	public String getClusterCacheNode() {
		return getProperty("clusterCacheNode");
	}

	public String getSmbUser() {
		return getProperty("smbUser");
	}

	public String getSmbPhrase() {
		return getProperty("smbPhrase");
	}

	public static class ServicePassword
	{
		private final String value;

		private ServicePassword(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
