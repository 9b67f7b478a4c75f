/*
 * Declares an enum with no constants, so it has no values.
 */
package gov.va.med.imaging.tiu.enums;

public enum TIUNoteRequestStatus
{
}
