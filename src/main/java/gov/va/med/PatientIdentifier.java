/*
 * Wraps a patient id string as a serializable value whose equality, hash and text all come from
 * that string, so equal strings, or two nulls, compare equal.
 */
package gov.va.med;

import java.io.Serializable;
import java.util.Objects;

public class PatientIdentifier
implements Serializable
{
	private final String value;

	public PatientIdentifier(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PatientIdentifier && Objects.equals(value, ((PatientIdentifier) obj).value);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(value);
	}

	@Override
	public String toString() {
		// Returns the raw string; URN texts and cache keys embed it through string conversion.
		return value;
	}
}
