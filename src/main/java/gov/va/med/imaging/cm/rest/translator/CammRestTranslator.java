/*
 * Overloaded factories that fill the public fields of the note-creation request types: media
 * objects, personnel, and the note input that nests both.
 */
package gov.va.med.imaging.cm.rest.translator;

import gov.va.med.imaging.cm.rest.type.CammNoteInputType;
import gov.va.med.imaging.cm.rest.type.MediaObjectsType;
import gov.va.med.imaging.cm.rest.type.PersonnelType;

public class CammRestTranslator
{
	public static MediaObjectsType translate(String display, String mediaIdentifier) {
		MediaObjectsType mediaObjects = new MediaObjectsType();
		mediaObjects.display = display;
		mediaObjects.mediaIdentifier = mediaIdentifier;
		return mediaObjects;
	}

	/**
	 * personnelId is a boxed Double, so null can be passed to leave it unset.
	 */
	public static PersonnelType translate(Double personnelId, String action, String status) {
		PersonnelType personnel = new PersonnelType();
		personnel.personnelId = personnelId;
		personnel.action = action;
		personnel.status = status;
		return personnel;
	}

	/**
	 * Assigns every argument field for field with no checks; the nested objects are stored by
	 * reference, so later changes to them show in the input.
	 */
	public static CammNoteInputType translate(String debugMessage, String documentTypeKey, int personId,
			MediaObjectsType mediaObjects, String noteFormat, String noteText, PersonnelType personnel, String encounterId) {
		CammNoteInputType noteInput = new CammNoteInputType();
		noteInput.debugMessage = debugMessage;
		noteInput.documentTypeKey = documentTypeKey;
		noteInput.personId = personId;
		noteInput.mediaObjects = mediaObjects;
		noteInput.noteFormat = noteFormat;
		noteInput.noteText = noteText;
		noteInput.personnel = personnel;
		noteInput.encounterId = encounterId;
		return noteInput;
	}
}
