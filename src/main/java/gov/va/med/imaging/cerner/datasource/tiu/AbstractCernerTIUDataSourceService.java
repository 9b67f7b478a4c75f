/*
 * Base for TIU note data sources: it holds the resolved site and supplies a logger, the shared
 * configuration and a proxy name, and it leaves every note operation to subclasses. Subclasses
 * provide the proxy services, the version string, the REST proxy and its service type. They also
 * implement the title, author and location lookups, note creation, image association, signing,
 * filing, addenda and validity checks. Every operation reports failures as MethodException or
 * ConnectionException.
 */
package gov.va.med.imaging.cerner.datasource.tiu;

import gov.va.med.PatientIdentifier;
import gov.va.med.RoutingToken;
import gov.va.med.imaging.AbstractImagingURN;
import gov.va.med.imaging.artifactsource.ResolvedArtifactSource;
import gov.va.med.imaging.cerner.datasource.tiu.proxy.rest.AbstractCernerTIUNoteRestProxy;
import gov.va.med.imaging.cm.configuration.CMDataSourceConfiguration;
import gov.va.med.imaging.consult.ConsultURN;
import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.proxy.services.ProxyServiceType;
import gov.va.med.imaging.proxy.services.ProxyServices;
import gov.va.med.imaging.tiu.PatientTIUNote;
import gov.va.med.imaging.tiu.PatientTIUNoteURN;
import gov.va.med.imaging.tiu.TIUAuthor;
import gov.va.med.imaging.tiu.TIUItemURN;
import gov.va.med.imaging.tiu.TIULocation;
import gov.va.med.imaging.tiu.TIUTitle;
import gov.va.med.imaging.tiu.enums.TIUNoteRequestStatus;

import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractCernerTIUDataSourceService
{
	private final ResolvedArtifactSource resolvedArtifactSource;
	/**
	 * Starts null and nothing in this class assigns it, so a subclass must set it before relying
	 * on it.
	 */
	protected ProxyServices cernerProxyServices = null;

	public AbstractCernerTIUDataSourceService(ResolvedArtifactSource resolvedArtifactSource, String protocol) {
		this.resolvedArtifactSource = resolvedArtifactSource;
	}

	protected ResolvedArtifactSource getSite() {
		return resolvedArtifactSource;
	}

	protected Logger getLogger() {
		// Looked up on each call by the runtime class, so log output is attributed to the concrete
		// subclass.
		return LogManager.getLogger(getClass());
	}

	protected CMDataSourceConfiguration getCernerConfiguration() {
		// Every subclass gets the same process-wide instance, and callers must handle a null
		// result.
		return CMDataSourceConfiguration.getConfiguration();
	}

	protected String getProxyName() {
		// Uses the concrete subclass's simple name, so each subclass gets a distinct proxy name
		// without overriding.
		return getClass().getSimpleName();
	}

	protected abstract ProxyServices getProxyServices();

	protected abstract String getDataSourceVersion();

	/**
	 * Declared to throw ConnectionException, so building the proxy can fail before any request is
	 * made.
	 */
	protected abstract AbstractCernerTIUNoteRestProxy getProxy() throws ConnectionException;

	protected abstract ProxyServiceType getProxyServiceType();

	public abstract boolean isVersionCompatible();

	/**
	 * Takes the note title as noteUrn, plus an optional location, consult and the note text, and
	 * returns the created note's identifier; the example passes null for the location.
	 */
	public abstract PatientTIUNoteURN createTIUNote(RoutingToken globalRoutingToken, TIUItemURN noteUrn,
			PatientIdentifier patientIdentifier, TIUItemURN locationUrn, Date noteDate, ConsultURN consultUrn,
			String noteText) throws MethodException, ConnectionException;

	/**
	 * Links an imaging URN, such as an ImageURN, to a note that already exists and reports the
	 * outcome as a Boolean.
	 */
	public abstract Boolean associateImageWithTIUNote(AbstractImagingURN imagingUrn, PatientTIUNoteURN tiuItemIdentifier)
	throws MethodException, ConnectionException;

	/**
	 * Returns titles for the search text together with a title list; the example passes null for
	 * the list.
	 */
	public abstract List<TIUTitle> getMatchingTIUNotes(RoutingToken globalRoutingToken, String searchText, String titleList)
	throws MethodException, ConnectionException;

	public abstract List<TIUAuthor> getAuthors(RoutingToken globalRoutingToken, String searchText)
	throws MethodException, ConnectionException;

	public abstract List<TIULocation> getLocations(RoutingToken globalRoutingToken, String searchText)
	throws MethodException, ConnectionException;

	/**
	 * Signing takes the note identifier and the signature text; filing below needs only the
	 * identifier.
	 */
	public abstract Boolean electronicallySignTIUNote(PatientTIUNoteURN tiuNoteUrn, String electronicSignature)
	throws MethodException, ConnectionException;

	public abstract Boolean electronicallyFileTIUNote(PatientTIUNoteURN tiuNoteUrn)
	throws MethodException, ConnectionException;

	/**
	 * The advance directive checks come in two forms: one for a title URN and one for a patient
	 * note URN.
	 */
	public abstract Boolean isTIUNoteAConsult(TIUItemURN tiuNoteUrn)
	throws MethodException, ConnectionException;

	public abstract Boolean isNoteValidAdvanceDirective(TIUItemURN noteUrn)
	throws MethodException, ConnectionException;

	public abstract Boolean isPatientNoteValidAdvanceDirective(PatientTIUNoteURN noteUrn)
	throws MethodException, ConnectionException;

	/**
	 * Filters cover note status, patient, date range and author DUZ, with a count and a sort
	 * direction; how they combine is up to the subclass.
	 */
	public abstract List<PatientTIUNote> getPatientTIUNotes(RoutingToken globalRoutingToken, TIUNoteRequestStatus noteStatus,
			PatientIdentifier patientIdentifier, Date fromDate, Date toDate, String authorDuz, int count, boolean ascending)
	throws MethodException, ConnectionException;

	public abstract String getTIUNoteText(PatientTIUNoteURN noteUrn)
	throws MethodException, ConnectionException;

	/**
	 * Adds dated text to an existing note and returns the identifier of the addendum it creates.
	 */
	public abstract PatientTIUNoteURN createTIUNoteAddendum(PatientTIUNoteURN noteUrn, Date date, String addendumText)
	throws MethodException, ConnectionException;

	/**
	 * Takes a title-style TIUItemURN and a patient note URN together, plus a type index, for one
	 * validity check.
	 */
	public abstract Boolean isTIUNoteValid(RoutingToken globalRoutingToken, TIUItemURN noteUrn, PatientTIUNoteURN tiuNoteUrn,
			String typeIndex) throws MethodException, ConnectionException;
}
