/*
 * Reads FHIR JSON over HTTP from the configured fhirUrl using Jackson. read fetches one path,
 * search takes the resource of the first bundle entry for an identifier, and wrap turns an
 * Encounter into an id pair. A lookup that finds nothing gives null, and other read failures
 * become MethodException.
 */
package gov.va.med.imaging.fhir.util;

import gov.va.med.imaging.cm.configuration.CMDataSourceConfiguration;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.fhir.translator.FHIREncounterWrapper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;

public class FHIRCommonUtilities
{
	private static final ObjectMapper mapper = new ObjectMapper();

	public static FHIREncounterWrapper getEncounterById(String encounterId)
	throws MethodException
	{
		return wrap(read("Encounter/" + encounterId));
	}

	/** The FIN arrives with its "FIN" prefix. */
	public static FHIREncounterWrapper getEncounterIdByFin(String fin)
	throws MethodException
	{
		// substring(3) drops the first three characters, so FIN12345 searches for 12345; a shorter
		// string throws StringIndexOutOfBoundsException.
		return wrap(search("Encounter", fin.substring(3)));
	}

	public static JsonNode search(String type, String identifier)
	throws MethodException
	{
		// A bundle with no entries yields a missing node rather than an error.
		return read(type + "?identifier=" + identifier).path("entry").path(0).path("resource");
	}

	private static FHIREncounterWrapper wrap(JsonNode encounter) {
		if(encounter.isMissingNode())
			return null;
		String subject = encounter.path("subject").path("reference").asText();
		// The person id is the text after the first slash, so Patient/42 gives 42; with no slash,
		// indexOf returns -1 and the whole text is kept.
		return new FHIREncounterWrapper(encounter.path("id").textValue(), subject.substring(subject.indexOf('/') + 1));
	}

	private static JsonNode read(String path)
	throws MethodException
	{
		try
		{
			return mapper.readTree(new URL(CMDataSourceConfiguration.getConfiguration().getFhirUrl() + "/" + path));
		}
		catch(FileNotFoundException fnfX)
		{
			// A 404 from the URL connection surfaces as FileNotFoundException, so a resource that
			// is not found becomes a missing node and wrap returns null.
			return MissingNode.getInstance();
		}
		catch(IOException ioX)
		{
			throw new MethodException(ioX);
		}
	}
}
