/*
 * Command-line walk-through of the version 1 data source. It builds the service for site args[0]
 * and repository args[1], then prints the titles, authors and locations that match search text
 * args[2]. It checks whether title ien args[4] is a valid advance directive. Finally it creates a
 * note for patient args[3] with consult args[5], then associates image args[6] with that note.
 */
package gov.va.med.imaging.cerner.datasource.tiu.example;

import gov.va.med.PatientIdentifier;
import gov.va.med.RoutingToken;
import gov.va.med.imaging.ImageURN;
import gov.va.med.imaging.artifactsource.ResolvedArtifactSource;
import gov.va.med.imaging.cerner.datasource.tiu.v1.CernerTIUDataSourceServiceV1;
import gov.va.med.imaging.consult.ConsultURN;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.tiu.PatientTIUNoteURN;
import gov.va.med.imaging.tiu.TIUItemURN;
import gov.va.med.imaging.transactioncontext.TransactionContextFactory;

import java.util.Date;

public class CernerTIUExample
{
	public static void main(String[] args) throws Exception {
		CernerTIUDataSourceServiceV1 service = new CernerTIUDataSourceServiceV1(
				new ResolvedArtifactSource(args[0], args[1]), CernerTIUDataSourceServiceV1.SUPPORTED_PROTOCOL);
		RoutingToken token = new RoutingToken(args[1]);
		System.out.println("Titles: " + service.getMatchingTIUNotes(token, args[2], null));
		System.out.println("Authors: " + service.getAuthors(token, args[2]));
		System.out.println("Locations: " + service.getLocations(token, args[2]));
		// The title URN reuses the site number from args[0] with the ien from args[4].
		TIUItemURN title = new TIUItemURN(args[0], args[4]);
		System.out.println("Advance directive: " + service.isNoteValidAdvanceDirective(title));
		PatientIdentifier patient = new PatientIdentifier(args[3]);
		try
		{
			// Passes null for the location and the current time as the note date.
			PatientTIUNoteURN note = service.createTIUNote(token, title, patient, null, new Date(),
					new ConsultURN(args[5], patient), "Image note");
			System.out.println("Temporary note: " + note);
			System.out.println("Filed: " + service.associateImageWithTIUNote(new ImageURN(args[6], patient), note));
		}
		catch(MethodException mX)
		{
			// A MethodException from creation or association is printed with the response code
			// from the transaction context instead of ending the program; other exceptions still
			// leave main.
			System.out.println(mX.getMessage() + ", response code " + TransactionContextFactory.get().getResponseCode());
		}
	}
}
