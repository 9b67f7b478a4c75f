/*
 * Serves TIU note operations for a Cerner site by splitting note creation into two calls.
 * createTIUNote contacts no remote service: it checks the patient against the consult, derives a
 * numeric id from a hash of the note fields, and caches the parameters under the resulting
 * PatientTIUNoteURN. associateImageWithTIUNote later reads those parameters back with the image
 * URN's patient and that note URN. It then passes them, with the image instance id, to a lazily
 * created CernerTIUNoteRestProxyV1 that actually creates the note. Title, author and location
 * searches filter cached item collections, and most other operations return fixed values.
 */
package gov.va.med.imaging.cerner.datasource.tiu.v1;

import gov.va.med.PatientIdentifier;
import gov.va.med.RoutingToken;
import gov.va.med.imaging.AbstractImagingURN;
import gov.va.med.imaging.ImageURN;
import gov.va.med.imaging.artifactsource.ResolvedArtifactSource;
import gov.va.med.imaging.cerner.datasource.proxy.CernerProxyUtilities;
import gov.va.med.imaging.cerner.datasource.tiu.AbstractCernerTIUDataSourceService;
import gov.va.med.imaging.cerner.datasource.tiu.CernerTIUTranslator;
import gov.va.med.imaging.cerner.datasource.tiu.objects.CernerTIUAuthorCollection;
import gov.va.med.imaging.cerner.datasource.tiu.objects.CernerTIULocationCollection;
import gov.va.med.imaging.cerner.datasource.tiu.objects.CernerTIUTitle;
import gov.va.med.imaging.cerner.datasource.tiu.objects.CernerTIUTitleCollection;
import gov.va.med.imaging.cerner.datasource.tiu.objects.TIUItemFactory;
import gov.va.med.imaging.cerner.datasource.tiu.proxy.rest.v1.CernerTIUNoteRestProxyV1;
import gov.va.med.imaging.cm.configuration.CMDataSourceConfiguration;
import gov.va.med.imaging.cm.datasource.cache.CMTIUNoteCache;
import gov.va.med.imaging.consult.ConsultURN;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.exceptions.URNFormatException;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;
import gov.va.med.imaging.tiu.PatientTIUNote;
import gov.va.med.imaging.tiu.PatientTIUNoteURN;
import gov.va.med.imaging.tiu.TIUAuthor;
import gov.va.med.imaging.tiu.TIUItemURN;
import gov.va.med.imaging.tiu.TIULocation;
import gov.va.med.imaging.tiu.TIUNoteParameters;
import gov.va.med.imaging.tiu.TIUTitle;
import gov.va.med.imaging.tiu.enums.TIUItem;
import gov.va.med.imaging.tiu.enums.TIUNoteRequestStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.Logger;

public class CernerTIUDataSourceServiceV1 
extends AbstractCernerTIUDataSourceService
{
	/**
	 * Public protocol constant for this data source.
	 */
	public static final String SUPPORTED_PROTOCOL = "cm";	
	
	private final static String DATASOURCE_VERSION = "1";
	/**
	 * Created on the first getProxy call and reused for the life of this service instance.
	 */
	private CernerTIUNoteRestProxyV1 proxy = null;
	
	public CernerTIUDataSourceServiceV1(ResolvedArtifactSource resolvedArtifactSource, String protocol) {
		super(resolvedArtifactSource, protocol);
	}

	@Override
	protected ProxyServices getProxyServices() {
		// The proxy services are fetched once for the site number, proxy name, version and
		// metadata type, then kept in the inherited field. A null result is fetched again on the
		// next call.
		if(cernerProxyServices == null) {
			cernerProxyServices = CernerProxyUtilities.getProxyServices(getCernerConfiguration(), 
					getSite().getSiteNumber(), getProxyName(), getDataSourceVersion(), ProxyServiceType.metadata);
		}
		return cernerProxyServices;
	}
	
	@Override
	protected String getDataSourceVersion() {
		return CernerTIUDataSourceServiceV1.DATASOURCE_VERSION;
	}
	
	@Override
	protected CernerTIUNoteRestProxyV1 getProxy() 
	throws ConnectionException 
	{
		if(proxy == null)
		{
			ProxyServices proxyServices = getProxyServices();
			// Without proxy services no proxy can be built, so the failure is reported with the
			// site number.
			if(proxyServices == null)
				throw new ConnectionException("Did not receive any applicable services for site [" + getSite().getSiteNumber() + "]");
			// The proxy is always built with instanceUrlEscaped set to false.
			proxy = new CernerTIUNoteRestProxyV1(proxyServices, getCernerConfiguration(), 
					false);
		}
		return proxy;
	}	
	
	@Override
	protected ProxyServiceType getProxyServiceType() {
		return ProxyServiceType.metadata;
	}
	
	@Override
	public boolean isVersionCompatible() {		
		return true;
	}	
 
	//Methods that require implementation
		@Override
		public PatientTIUNoteURN createTIUNote(RoutingToken globalRoutingToken,
				TIUItemURN noteUrn, PatientIdentifier patientIdentifier,
				TIUItemURN locationUrn, Date noteDate, ConsultURN consultUrn,
				String noteText) throws MethodException, ConnectionException
		{
			// The call fails only when both a patient identifier and a consult URN are given and
			// the consult's patient differs. A null on either side skips the check.
			if(!(patientIdentifier == null || consultUrn == null 
					|| patientIdentifier.equals(consultUrn.getThePatientIdentifier())))
			{
				throw new MethodException("Mismatched patientID from ConsultURN and PatientIdentifier");
			}
			try {
				return createTempTIUNote(globalRoutingToken, noteUrn, patientIdentifier, locationUrn, noteDate, consultUrn, noteText);
			}
			catch(MethodException mX) {
				// The caller receives a new MethodException wrapping the original.
				throw new MethodException(mX);
			}
		}

		// Builds a temporary note URN from a hash of the note parameters and caches the parameters under it
		private PatientTIUNoteURN createTempTIUNote(
				RoutingToken globalRoutingToken, TIUItemURN noteUrn,
				PatientIdentifier patientIdentifier, TIUItemURN locationUrn,
				Date noteDate, ConsultURN consultUrn, String noteText) throws MethodException, ConnectionException {
			
			// The hash starts from super.hashCode(), so the id depends on that value as well as
			// the note fields.
			final int prime = 31;
			int result = super.hashCode();
			// Each null field contributes 0. Non-null fields contribute the hash of their item id,
			// value, date, text or consult id, folded in as result = 31 * result + h.
			result = prime * result + ((noteUrn == null) ? 0 : noteUrn.getItemId().hashCode());
			result = prime * result + ((patientIdentifier == null) ? 0 : patientIdentifier.getValue().hashCode());
			result = prime * result + ((locationUrn == null) ? 0 : locationUrn.getItemId().hashCode());
			result = prime * result + ((noteDate == null) ? 0 : noteDate.hashCode());
			result = prime * result + ((noteText == null) ? 0 : noteText.hashCode());
			result = prime * result + ((consultUrn == null) ? 0 : consultUrn.getConsultId().hashCode());
			// Negation makes the id non-negative except for Integer.MIN_VALUE, whose negation
			// overflows back to itself.
			if (result < 0)
				result *= -1;
			PatientTIUNoteURN urn = null;
			
			try {
				// The note URN's id is the decimal string of the hash, under this site's
				// repository id.
				urn = PatientTIUNoteURN.create(getSite().getRepositoryId(), String.valueOf(result), patientIdentifier);
			} catch (URNFormatException urnfX) {
				throw new MethodException(urnfX);
			}
			
			TIUNoteParameters params = new TIUNoteParameters(globalRoutingToken, noteUrn, patientIdentifier, locationUrn, noteDate, consultUrn, noteText);
			
			try
			{
				// The parameters are stored under the patient and this URN. The local-cache
				// preference is read as a case-insensitive "true", and the cluster node and SMB
				// credentials come from the site configuration.
				CMTIUNoteCache.cacheTIUNoteParams(patientIdentifier, urn, params, getCernerConfiguration().getPreferLocalCache().equalsIgnoreCase("true"), getCernerConfiguration().getClusterCacheNode(), getCernerConfiguration().getSmbUser(), getCernerConfiguration().getSmbPhrase());
					return urn;
			}
			catch(MethodException mX)
			{
				throw new MethodException(mX);
				
			}
		}

		@Override
		public Boolean associateImageWithTIUNote(AbstractImagingURN imagingUrn,
				PatientTIUNoteURN tiuItemIdentifier) throws MethodException,
				ConnectionException {
			Logger logger = getLogger();
			//Check to see whether this is a Cerner-specific URN
			if(!(imagingUrn instanceof ImageURN))
			{
				logger.error("Attempted non-Cerner associateImageWithTIUNote");
				throw new MethodException("URN is not for Cerner.");
			}
			ImageURN urn = (ImageURN)imagingUrn;
			
			// A null result means the note was never cached for this patient, or an input or the
			// configuration was missing.
			TIUNoteParameters params = getNoteParametersFromCache(urn,tiuItemIdentifier);
		
			PatientTIUNoteURN noteUrn = null;
			
			//Get the rest of the parameters from cache
			if(params != null)
			{
				//The encoded instance ID is passed on to the proxy,
				//which decodes it and sends it in the POST body.
				String encodedImageId = urn.getInstanceId();											
				noteUrn = this.getProxy().createNote(params.getGlobalRoutingToken(), params.getNoteUrn(), params.getPatientIdentifier(),
						params.getLocationUrn(), params.getNoteDate(), params.getConsultUrn(), params.getNoteText(), encodedImageId);
				// The proxy returns null when the person id is unresolved or the POST yields no
				// body, which becomes false here.
				return (noteUrn != null);
			}
			else
			{
				logger.error("Note Parameters do not exist for this patient.  Cannot assign Image object Id to a patient note.");
				throw new MethodException("Note Parameters did not match patient for Image Object Id.");
			}
			
		}

		public TIUNoteParameters getNoteParametersFromCache(ImageURN urn, PatientTIUNoteURN tiuItemIdentifier) throws MethodException {		
			return getNoteParametersFromCache(urn.getThePatientIdentifier(), tiuItemIdentifier);						
		}
		
		public TIUNoteParameters getNoteParametersFromCache(PatientIdentifier patientId,PatientTIUNoteURN tiuItemIdentifier) throws MethodException {		
			Logger logger = getLogger();
			// Null input returns null rather than throwing; the caller in
			// associateImageWithTIUNote turns that into a MethodException.
			if(patientId == null || tiuItemIdentifier == null)
			{
				logger.debug("getNoteParametersFromCache received invalid input");
				return null;
			}
			
			logger.debug("getNoteParametersFromCache patientId: " +patientId.toString() + " tiuItemIdentifier: " + tiuItemIdentifier.toString());
					
			try
			{
				CMDataSourceConfiguration config = getCernerConfiguration();
				if(config == null)
				{
					logger.debug("Unable to retrieve CMDataSourceConfiguration in getNoteParametersFromCache");
					return null;
				}
				
				// The lookup uses the same cache flags and credentials as cacheTIUNoteParams, so
				// both sides reach the same cache.
				return CMTIUNoteCache.getTIUNoteCachedParams(patientId,
						tiuItemIdentifier,
						config.getPreferLocalCache().equalsIgnoreCase("true"),
						config.getClusterCacheNode(), 
						config.getSmbUser(), 
						config.getSmbPhrase());
			}
			catch (Exception e)
			{
				logger.debug("Received exception in getNoteParametersFromCache");
				e.printStackTrace();
				// Any failure, including a checked cache error, is rethrown wrapped in a
				// MethodException after the stack trace is printed.
				throw new MethodException(e);
			}				
		}

		@Override
		public List<TIUTitle> getMatchingTIUNotes(RoutingToken globalRoutingToken,
				String searchText, String titleList) throws MethodException,
				ConnectionException {
			// Titles are read from the cached title collection, not from a remote call, and
			// filtered by the search text for this site.
			CernerTIUTitleCollection cernerTIUTitleCollection = 
					(CernerTIUTitleCollection) TIUItemFactory.getTIUItems(TIUItem.title);
			
			List<TIUTitle> tiuTitles = CernerTIUTranslator.translateTIUTitleFields(
					cernerTIUTitleCollection.getTitles(), getSite().getSiteNumber(), 
					searchText);
			
			return tiuTitles;
		}
				
		@Override
		public List<TIUAuthor> getAuthors(RoutingToken globalRoutingToken, String searchText)
		throws MethodException,	ConnectionException
		{
			// Authors come from the cached author collection, filtered the same way.
			CernerTIUAuthorCollection cernerTIUAuthorCollection = 
					(CernerTIUAuthorCollection) TIUItemFactory.getTIUItems(TIUItem.author);
			
			List<TIUAuthor> tiuAuthors = CernerTIUTranslator.translateTIUAuthorFields(
					cernerTIUAuthorCollection.getAuthors(), getSite().getSiteNumber(), 
					searchText);
			
			return tiuAuthors;
		}

		@Override
		public List<TIULocation> getLocations(RoutingToken globalRoutingToken,
				String searchText) throws MethodException, ConnectionException {
			
			
			// Locations come from the cached location collection, filtered the same way.
			CernerTIULocationCollection cernerTIULocationCollection = 
					(CernerTIULocationCollection) TIUItemFactory.getTIUItems(TIUItem.location);
			
			List<TIULocation> tiuLocations = CernerTIUTranslator.translateTIULocationFields(
					cernerTIULocationCollection.getLocations(), getSite().getSiteNumber(), 
					searchText);
			
			return tiuLocations;
		}
		
					
		@Override
		public Boolean electronicallySignTIUNote(PatientTIUNoteURN tiuNoteUrn,
				String electronicSignature) throws MethodException,	ConnectionException {
			
			//Return true for now
			return Boolean.TRUE;
		}

		@Override
		public Boolean electronicallyFileTIUNote(PatientTIUNoteURN tiuNoteUrn) 
		throws MethodException, ConnectionException {
			
			//Return true for now
			return Boolean.TRUE;
		}
		
		@Override
		public Boolean isTIUNoteAConsult(TIUItemURN tiuNoteUrn)
				throws MethodException, ConnectionException {
			
			// Notes from this source are never reported as consults.
			return Boolean.FALSE;
		}
		
		@Override
		public Boolean isNoteValidAdvanceDirective(TIUItemURN noteUrn)
				throws MethodException, ConnectionException {
			//Look for the title with this IEN whose keyword or title is ADVANCE DIRECTIVE
	
			String ien = noteUrn.getItemId();
					
			CernerTIUTitleCollection titleCollection = (CernerTIUTitleCollection) TIUItemFactory.getTIUItems(TIUItem.title);
			if(titleCollection != null)
			{				
			  List<CernerTIUTitle> items = titleCollection.getTitles();
			  if(items != null)
			  {
				if(!items.isEmpty())
				{									
					for(CernerTIUTitle item : items)
					{						
						if(item != null)
						{							
							// A note is an advance directive when some title has the same IEN and
							// its keyword or title equals "ADVANCE DIRECTIVE", ignoring case. A
							// null collection, null list or no match gives false.
							if( ien.equals(item.getIen()) && (item.getKeyword().equalsIgnoreCase("ADVANCE DIRECTIVE") || item.getTitle().equalsIgnoreCase("ADVANCE DIRECTIVE")) )
							{
							return Boolean.valueOf(true);
							}					
						}
					}
				} 
				
			  }
			}
		    return Boolean.valueOf(false);
			
		}
		
		@Override
		public Boolean isPatientNoteValidAdvanceDirective(PatientTIUNoteURN noteUrn)
				throws MethodException, ConnectionException {
						
			// Patient note URNs are never reported as advance directives here.
			return Boolean.FALSE;
		}
				
		//Methods that require stubs
		
		@Override
		public List<PatientTIUNote> getPatientTIUNotes(RoutingToken globalRoutingToken,
				TIUNoteRequestStatus noteStatus,
				PatientIdentifier patientIdentifier,
				Date fromDate, Date toDate, String authorDuz, int count, boolean ascending)
				throws MethodException, ConnectionException {
			// Always an empty, modifiable list, whatever the filters.
			return new ArrayList<PatientTIUNote>();
		}

		@Override
		public String getTIUNoteText(PatientTIUNoteURN noteUrn)
				throws MethodException, ConnectionException {
			
			// Note text is always returned as an empty string.
			return "";
		}

		@Override
		public PatientTIUNoteURN createTIUNoteAddendum(PatientTIUNoteURN noteUrn,
				Date date, String addendumText) throws MethodException,
				ConnectionException {
			// No addendum is created; the input URN is returned unchanged.
			return noteUrn;
		}

		@Override
		public Boolean isTIUNoteValid(RoutingToken globalRoutingToken,
				TIUItemURN noteUrn, PatientTIUNoteURN tiuNoteUrn,
				String typeIndex) throws MethodException, ConnectionException {					
			
			//Return true for now
			return Boolean.TRUE;
		}					
}
