/*
 * Declares a type that holds no state and has no behaviour.
 */
package gov.va.med.imaging.tiu;

public class PatientTIUNote
{
}
