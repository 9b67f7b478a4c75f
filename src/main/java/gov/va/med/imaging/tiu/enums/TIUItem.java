/*
 * Enumerates the TIU item kinds: title, author and location.
 */
package gov.va.med.imaging.tiu.enums;

public enum TIUItem
{
	title, author, location
}
