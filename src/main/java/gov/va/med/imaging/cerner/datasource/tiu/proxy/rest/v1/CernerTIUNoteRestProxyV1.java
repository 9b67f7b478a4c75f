/*
 * Sends a create-note request for a Cerner-backed site to the CAMM REST service, built from data
 * gathered for one imaging note. createNote first resolves the patient's Cerner person id. It then
 * maps the note title's IEN to a document type key from the cached title collection and decodes
 * the image id payload. It can also resolve an encounter from the consult id, then POSTs a JSON
 * note input with the configured service credentials. The string the service returns becomes the
 * id of the resulting PatientTIUNoteURN, and several rejection paths set response code 406 on the
 * transaction context before throwing.
 */
package gov.va.med.imaging.cerner.datasource.tiu.proxy.rest.v1;

import gov.va.med.PatientIdentifier;
import gov.va.med.RoutingToken;
import gov.va.med.imaging.StringUtil;
import gov.va.med.imaging.cerner.datasource.proxy.CernerProxyUtilities;
import gov.va.med.imaging.cerner.datasource.proxy.rest.CernerRestPostClient;
import gov.va.med.imaging.cerner.datasource.tiu.objects.CernerTIUTitle;
import gov.va.med.imaging.cerner.datasource.tiu.objects.CernerTIUTitleCollection;
import gov.va.med.imaging.cerner.datasource.tiu.objects.TIUItemFactory;
import gov.va.med.imaging.cerner.datasource.tiu.proxy.rest.AbstractCernerTIUNoteRestProxy;
import gov.va.med.imaging.cm.configuration.CMDataSourceConfiguration;
import gov.va.med.imaging.cm.exceptions.URNPayloadBaseDecodingException;
import gov.va.med.imaging.cm.payload.CernerURNPayload;
import gov.va.med.imaging.cm.payload.CernerURNPayloadFactory;
import gov.va.med.imaging.cm.rest.translator.CammRestTranslator;
import gov.va.med.imaging.cm.rest.type.CammNoteInputType;
import gov.va.med.imaging.cm.rest.type.MediaObjectsType;
import gov.va.med.imaging.cm.rest.type.PersonnelType;
import gov.va.med.imaging.consult.ConsultURN;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.exceptions.URNFormatException;
import gov.va.med.imaging.fhir.translator.FHIREncounterWrapper;
import gov.va.med.imaging.fhir.util.FHIRCommonUtilities;
import gov.va.med.imaging.proxy.exceptions.ProxyServiceNotFoundException;
import gov.va.med.imaging.proxy.exchange.PostParameter;
import gov.va.med.imaging.proxy.services.ProxyService;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;
import gov.va.med.imaging.tiu.PatientTIUNoteURN;
import gov.va.med.imaging.tiu.TIUItemURN;
import gov.va.med.imaging.tiu.enums.TIUItem;
import gov.va.med.imaging.transactioncontext.TransactionContext;
import gov.va.med.imaging.transactioncontext.TransactionContextFactory;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.MediaType;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.logging.log4j.Logger;

public class CernerTIUNoteRestProxyV1
extends AbstractCernerTIUNoteRestProxy
{
	/**
	 * All configuration and proxy-service state is held by the superclass; this class adds only
	 * the create-note request and the hook overrides.
	 */
	public CernerTIUNoteRestProxyV1(
			ProxyServices proxyServices, 
			CMDataSourceConfiguration cernerServerConfiguration,
			boolean instanceUrlEscaped)
	throws ConnectionException
	{
		super(proxyServices, cernerServerConfiguration, instanceUrlEscaped);
	}
	
	@Override
	public ProxyServiceType getProxyServiceType() {
		// getProxyService looks up the service by this same type.
		return ProxyServiceType.metadata;
	}
	
	@Override
	protected String getRestServicePath()
	{
		// The two configured segments are joined with no separator, so any slash between them must
		// come from the configuration values.
		return getCernerServerConfiguration().getCammServicePath() + getCernerServerConfiguration().getCammCreateNotePath();
	}
	
	@Override
	public PatientTIUNoteURN createNote(
			RoutingToken globalRoutingToken, 
			TIUItemURN noteUrn,
			PatientIdentifier patientIdentifier, 
			TIUItemURN locationUrn, 
			Date noteDate, 
			ConsultURN consultUrn, 
			String noteText, 
			String imageId)
	throws MethodException, 
		ConnectionException 
	{				
		Logger logger = getLogger();	
		String cernerPatientID = null;		
		try {
			logger.debug("CernerTIUNoteRestProxyV1 getting Cerner Person Id for TIU Note proxy.");
			// The person id comes from the routing token's repository id plus the patient
			// identifier. A null id returns null without a response code, while a MethodException
			// is tagged 406 and rethrown.
			cernerPatientID = CernerProxyUtilities.getCernerPatientId(globalRoutingToken.getRepositoryUniqueId(), patientIdentifier);
			if (cernerPatientID == null) {
				logger.error("Cerner Person Id is null.");
				return null;
			}

		} catch (MethodException mX) {
			TransactionContextFactory.get().setResponseCode("406"); // Patient Identifier could not be resolved
			logger.error("CernerTIUNoteRestProxyV1 Error getting Person Id is null.");
			throw mX;
		}

		// The person id must be a decimal integer string; anything else makes Integer.valueOf
		// throw an unchecked NumberFormatException out of this method.
		int intPersonId = Integer.valueOf(cernerPatientID);

		TransactionContext transactionContext = TransactionContextFactory.get();
		logger.debug("CernerTIUNoteRestProxyV1.createNote, Transaction ["+ transactionContext.getTransactionId() + 
				"] initiated, patient to '"+ globalRoutingToken.getRepositoryUniqueId() + "'." );
		
		setDataSourceMethodAndVersion("createNote V1");

		// Nothing is ever put in this map, so getWebResourceUrl gets no key/value parameters.
		Map<String,String> urlParameterKeyValues = new HashMap<String, String>();

		//get document type key from CM title file
		CernerTIUTitleCollection cernerTiuTitleCollection = 
			(CernerTIUTitleCollection) TIUItemFactory.getTIUItems(TIUItem.title);
		// this gets the title IEN, not documentTypeKey
		String titleIen = noteUrn.getItemId();
		String documentTypeKey = null;
		// Linear scan where the first title whose IEN equals the note's item id supplies the key.
		// If no title matches, documentTypeKey stays null and is still sent, and the warning below
		// is only logged when the collection is empty.
		if (cernerTiuTitleCollection.getTitles().size() > 0)
		{
			for (CernerTIUTitle titleItem : cernerTiuTitleCollection.getTitles())
			{
				if (titleIen.equals(titleItem.getIen()))
				{
					// use title IEN value to find the document type key
					documentTypeKey = titleItem.getDocumentTypeKey();
					break;
				}
			}		// for loop
		} else {
			logger.warn("createNote - documentTypeKey is NULL for noteUrn = [" + noteUrn + "]." + System.lineSeparator() +
					"             Check if the title-tiu-datasource.xml file is in /VixConfig/ folder and correct !!!");
		}

		// The debug flag travels in the note input as the string "true" or "false".
		String debugMessage = String.valueOf(cernerServerConfiguration.isCammDebug());
		Double personnelId = new BigDecimal(1.0).doubleValue();  // hardcode
		
		// A failed decode throws below, so this placeholder is never what gets sent on a decode
		// failure.
		String decodedImageId = "{invalidImageId}";
		try {
			CernerURNPayload image = CernerURNPayloadFactory.decodePayload(imageId);
			decodedImageId = image.getPayloadData();
			
		}
		catch (URNPayloadBaseDecodingException e) {
			logger.error("CernerTIUNoteRestProxyV1.createNote - Failed to decode ImageId.");
			throw new MethodException("createNote - Failed to decode ImageId."+ e.getMessage());
		}

		// The media object pairs the configured display value with the decoded image id.
		MediaObjectsType mediaObjects = CammRestTranslator.translate(
				getCernerServerConfiguration().getCammDisplay(),
				decodedImageId
				);
		PersonnelType personnel = CammRestTranslator.translate(
				personnelId,
				getCernerServerConfiguration().getCammAction(),
				getCernerServerConfiguration().getCammStatus()
				);
		
		String encounterId = null;
		// The consult id picks the encounter source. "ENC12345" has its first three characters
		// dropped and "12345" looked up by id. "FIN9876" is passed whole, prefix included, to the
		// FIN lookup, and any other or empty id leaves encounterId null.
		if(consultUrn != null)
		{
			String consultId = consultUrn.getConsultId();
			String fin = null;
			//Check to see if the consultId begins with FIN or ENC (case insensitive)
			if(consultId == null || consultId.isEmpty())
			{
				logger.debug("Skipping encounterID lookup, received empty consultID from consultURN");
			}
			else if(consultId.toLowerCase().startsWith("fin"))
			{
				fin = consultId;
			}
			else if (consultId.toLowerCase().startsWith("enc"))
			{
				String passedEncounterId = consultId.substring(3);
				FHIREncounterWrapper few = FHIRCommonUtilities.getEncounterById(passedEncounterId);
				// The encounter must belong to the same person, compared case-insensitively; a
				// missing or foreign encounter is rejected with 406.
				if(few == null || (!cernerPatientID.equalsIgnoreCase(few.getPersonId())))
				{
					logger.error("The personId from Encounter "+(few==null?"null":few.getPersonId())+" doesnt match ICN-resolved value "+cernerPatientID);
					transactionContext.setResponseCode("406");
					throw new MethodException("EncounterID invalid");
				}
				else
				{
					encounterId = few.getEncounterId();
				}
			}
			
			if(fin != null && (!fin.isEmpty()))
			{
				// The ConsultID starts with FIN, so look up the encounter
				// using the FIN
				logger.debug("Translating Cerner FIN " + fin + " to EncounterID");
				FHIREncounterWrapper few = FHIRCommonUtilities.getEncounterIdByFin(fin);
				if(few == null || (!cernerPatientID.equalsIgnoreCase(few.getPersonId())))
				{
					logger.error("The personId from Encounter "+(few==null?"null":few.getPersonId())+" doesnt match ICN-resolved value "+cernerPatientID);
					transactionContext.setResponseCode("406");
					throw new MethodException("FIN invalid");
				}
				// Reached only when the FIN lookup found an encounter for this person; its id may
				// still be empty.
				encounterId = few.getEncounterId();
				
				// An empty encounter id does not stop the request; the note is posted with no
				// usable encounter.
				if(StringUtil.isEmpty(encounterId))
				{
					logger.warn("Unable to find an encounter using FIN#" + fin + " proceeding to load at patient level");
				}
			}
		}
		else
		{
			logger.debug("Skipping encounterID lookup, received null consultURN");
		}
		
		// encounterId is null here when the consult URN is null, its id is empty, or its prefix is
		// neither FIN nor ENC.
		CammNoteInputType noteInput = CammRestTranslator.translate(
				debugMessage,
				documentTypeKey,
				intPersonId,
				mediaObjects,
				getCernerServerConfiguration().getCammNoteFormat(),
				noteText,
				personnel, encounterId);
				
		String url = this.getWebResourceUrl(this.getRestServicePath(), urlParameterKeyValues);
		
		// authentication data comes from the site configuration
		final String user = getCernerServerConfiguration().getCammServiceUser();
		// The password is read from the configured secret's value just before building the client.
		final String inphrase = getCernerServerConfiguration().getCammServicePwd().getValue();
		logger.debug("Sending Ingest Note POST to " + url);
		logger.debug("Using Note Input: " + noteInput.toString());

		// The client sends JSON, uses the metadata timeout and takes its debug switch from the
		// same configuration flag as the note input.
		CernerRestPostClient postClient = 
				new CernerRestPostClient( url, 
						MediaType.APPLICATION_JSON_TYPE, 
						getMetadataTimeoutMs(),
						user, inphrase, getCernerServerConfiguration().isCammDebug() );
		
		PostParameter params = new PostParameter(noteInput, "application/json");		
		// The response body is read as a plain string and treated as the parent event id of the
		// created note.
		String parentEventId = postClient.executeRequest(String.class, new PostParameter[] {params}); 
		
		// A null body returns null without setting a response code; the caller in the data source
		// turns that into false.
		if (parentEventId == null) {
			logger.error("Got null results from Cerner Ingest TIU Note.");
			return null;
		}
		PatientTIUNoteURN urn = null;
		try {
			// The URN combines the repository id, the returned event id and the original patient
			// identifier; a malformed result is tagged 406.
			urn = PatientTIUNoteURN.create(globalRoutingToken.getRepositoryUniqueId(), parentEventId, patientIdentifier);
		} catch (URNFormatException urnfX) {
			TransactionContextFactory.get().setResponseCode("406");
			throw new MethodException(urnfX);
		}
		logger.debug("CernerTIUNoteRestProxyV1.createNote completed successfully, returning "+ urn);
		return urn;			 		
	}

	@Override
	public ProxyService getProxyService() {
		// A missing metadata service yields null instead of an exception.
		try {
			return proxyServices.getProxyService(getProxyServiceType());
		} catch (ProxyServiceNotFoundException psnfX) {
			return null;
		}
	}

	/**
	 * Empty body: this hook adds no security context headers.
	 */
	@Override
	protected void addSecurityContextToHeader(HttpClient client,
		HttpMethodBase httpMethod, boolean includeVistaSecurityContext) {
		
	}

	/**
	 * Empty body: this hook adds no instance headers.
	 */
	@Override
	protected void addOptionalInstanceHeaders(HttpMethodBase httpMethod) {
				
	}
	

}
