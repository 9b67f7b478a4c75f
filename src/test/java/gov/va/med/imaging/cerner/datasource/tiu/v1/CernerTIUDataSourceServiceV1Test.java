/*
 * Tests CernerTIUDataSourceServiceV1 against a CammFhirStandInServer, which is started once for
 * the whole class from stubs/data.json and answers its patient, encounter and note posting calls.
 * The server and the configuration singleton are shared by every test. Posted notes therefore pile
 * up in server.notes across tests, which is why tests read the last entry or compare counts. Any
 * test that changes a configuration property puts it back in finally. Notes are made through
 * createNote, which always uses the same title, location, epoch date and text.
 */
package gov.va.med.imaging.cerner.datasource.tiu.v1;

import static org.junit.Assert.*;

import gov.va.med.PatientIdentifier;
import gov.va.med.RoutingToken;
import gov.va.med.imaging.ImageURN;
import gov.va.med.imaging.artifactsource.ResolvedArtifactSource;
import gov.va.med.imaging.cm.configuration.CMDataSourceConfiguration;
import gov.va.med.imaging.cm.stubs.CammFhirStandInServer;
import gov.va.med.imaging.consult.ConsultURN;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.tiu.PatientTIUNoteURN;
import gov.va.med.imaging.tiu.TIUItemURN;
import gov.va.med.imaging.transactioncontext.TransactionContextFactory;

import java.io.File;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

public class CernerTIUDataSourceServiceV1Test
{
	private static final PatientIdentifier PATIENT = new PatientIdentifier("1006184063V088473");
	private static final PatientIdentifier OTHER_PATIENT = new PatientIdentifier("1008523099V750023");
	private static final String MEDIA_1 = "TUVESUEtMQ"; // MEDIA-1 in URL-safe Base64
	private static CammFhirStandInServer server;
	private final RoutingToken token = new RoutingToken("200CRNR");
	private final CernerTIUDataSourceServiceV1 service = new CernerTIUDataSourceServiceV1(
			new ResolvedArtifactSource("200", "200CRNR"), CernerTIUDataSourceServiceV1.SUPPORTED_PROTOCOL);

	@BeforeClass
	public static void startServer() throws Exception {
		// vixconfig is set before getConfiguration runs, so the configuration is read from the
		// config folder. That configuration also gives the server its URLs, paths and credentials.
		System.setProperty("vixconfig", "config");
		server = new CammFhirStandInServer(CMDataSourceConfiguration.getConfiguration(), new File("stubs/data.json"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Title 200-1 and location 200-201 are the items the search test shows as CLINICAL IMAGE NOTE
	 * and CARDIOLOGY CLINIC. The consult may be null.
	 */
	private PatientTIUNoteURN createNote(PatientIdentifier patient, ConsultURN consult) throws Exception {
		return service.createTIUNote(token, new TIUItemURN("200", "1"), patient, new TIUItemURN("200", "201"), new Date(0),
				consult, "Note text");
	}

	@Test
	public void searchesTakeTheItemsWhoseNameStartsWithTheText() throws Exception {
		// Matching ignores case and keeps the data's order: lowercase c picks both titles starting
		// with C, and an empty text matches all three locations.
		assertEquals("[CLINICAL IMAGE NOTE (urn:tiuitem:200-1), CARDIOLOGY CONSULT (urn:tiuitem:200-3)]",
				service.getMatchingTIUNotes(token, "c", null).toString());
		assertEquals("[SMITH,JOHN (urn:tiuitem:200-101), SMYTHE,ANN (urn:tiuitem:200-102)]",
				service.getAuthors(token, "Sm").toString());
		assertEquals("[CARDIOLOGY CLINIC (urn:tiuitem:200-201), CARE COORDINATION (urn:tiuitem:200-202)]",
				service.getLocations(token, "car").toString());
		assertEquals(3, service.getLocations(token, "").size());
	}

	@Test
	public void advanceDirectiveIsKnownByItsTitle() throws Exception {
		// Title 200-2 counts as an advance directive; title 200-1, the clinical image note, does
		// not.
		assertTrue(service.isNoteValidAdvanceDirective(new TIUItemURN("200", "2")));
		assertFalse(service.isNoteValidAdvanceDirective(new TIUItemURN("200", "1")));
	}

	@Test
	public void createdNoteIsCachedUnderItsOwnUrnForItsPatientOnly() throws Exception {
		PatientTIUNoteURN note = createNote(PATIENT, new ConsultURN("FIN555", PATIENT));
		// Two notes for the same patient that differ only in their consult get different URNs, so
		// neither replaces the other in the cache.
		assertNotEquals(note.toString(), createNote(PATIENT, new ConsultURN("ENC97", PATIENT)).toString());
		assertEquals("Note text", service.getNoteParametersFromCache(PATIENT, note).getNoteText());
		// The cache can also be read through an image URN. That image's patient must match the
		// note's, so OTHER_PATIENT's image gives null rather than an error.
		assertEquals("FIN555", service.getNoteParametersFromCache(new ImageURN(MEDIA_1, PATIENT), note).getConsultUrn().getConsultId());
		assertNull(service.getNoteParametersFromCache(new ImageURN(MEDIA_1, OTHER_PATIENT), note));
		// Creation is refused when the consult belongs to a patient other than the note's.
		assertThrows(MethodException.class, () -> createNote(PATIENT, new ConsultURN("FIN556", OTHER_PATIENT)));
	}

	@Test
	public void clusterCacheKeepsNotesOnTheShare() throws Exception {
		CMDataSourceConfiguration config = CMDataSourceConfiguration.getConfiguration();
		String phrase = config.getSmbPhrase();
		// With preferLocalCache set to false, the note cache lives on the share. The setting is
		// global, hence the restore in finally.
		config.setProperty("preferLocalCache", "false");
		try
		{
			PatientTIUNoteURN note = createNote(OTHER_PATIENT, null);
			assertEquals("Note text", service.getNoteParametersFromCache(OTHER_PATIENT, note).getNoteText());
			assertNull(service.getNoteParametersFromCache(PATIENT, note));
			// With a wrong smbPhrase the share cannot be used. Creating a note fails, and reading
			// back the note stored earlier fails with the underlying error kept as the cause.
			config.setProperty("smbPhrase", "wrong");
			assertThrows(MethodException.class, () -> createNote(PATIENT, null));
			assertNotNull(assertThrows(MethodException.class,
					() -> service.associateImageWithTIUNote(new ImageURN(MEDIA_1, OTHER_PATIENT), note)).getCause());
		}
		finally
		{
			config.setProperty("preferLocalCache", "true");
			config.setProperty("smbPhrase", phrase);
		}
	}

	@Test
	public void noteIsFiledWithItsImage() throws Exception {
		PatientTIUNoteURN note = createNote(PATIENT, new ConsultURN("FIN555", PATIENT));
		assertTrue(service.associateImageWithTIUNote(new ImageURN(MEDIA_1, PATIENT), note));
		// The last entry is the note just posted, since entries from earlier tests stay in the
		// list.
		JsonNode sent = server.notes.get(server.notes.size() - 1);
		// personId and encounterId come from the server's FHIR data, so consult FIN555 must
		// resolve to encounter 97. The media identifier is sent in its decoded form, not as the
		// Base64 text held in the URN.
		assertEquals(12345, sent.path("personId").asInt());
		assertEquals("2513", sent.path("documentTypeKey").asText());
		assertEquals("MEDIA-1", sent.path("mediaObjects").path("mediaIdentifier").asText());
		assertEquals("97", sent.path("encounterId").asText());
	}

	@Test
	public void notesThatCannotBeFiledAreNotPosted() throws Exception {
		// The count is taken first because earlier tests may already have posted notes.
		int posted = server.notes.size();
		PatientTIUNoteURN note = createNote(PATIENT, null);
		// Each bad image is refused before anything is posted: an id that cannot be parsed, a note
		// URN in place of an image, and another patient's image.
		assertThrows(MethodException.class, () -> service.associateImageWithTIUNote(new ImageURN("***", PATIENT), note));
		assertThrows(MethodException.class, () -> service.associateImageWithTIUNote(note, note));
		assertThrows(MethodException.class, () -> service.associateImageWithTIUNote(new ImageURN(MEDIA_1, OTHER_PATIENT), note));
		// The context belongs to the thread and outlives earlier calls, so the code is cleared to
		// show that the 406 comes from the next call.
		TransactionContextFactory.get().setResponseCode(null);
		PatientTIUNoteURN otherEncounter = createNote(PATIENT, new ConsultURN("ENC98", PATIENT));
		assertThrows(MethodException.class, () -> service.associateImageWithTIUNote(new ImageURN(MEDIA_1, PATIENT), otherEncounter));
		assertEquals("406", TransactionContextFactory.get().getResponseCode());
		PatientIdentifier unknown = new PatientIdentifier("1009999999V999999");
		// A patient that the FHIR data does not know gives false rather than an exception, even
		// though creating that note succeeded.
		assertFalse(service.associateImageWithTIUNote(new ImageURN(MEDIA_1, unknown), createNote(unknown, null)));
		// None of the calls above reached the note endpoint.
		assertEquals(posted, server.notes.size());
	}
}
