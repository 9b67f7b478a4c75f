/*
 * Treats null and the zero-length string alike as empty; whitespace counts as content.
 */
package gov.va.med.imaging;

public class StringUtil
{
	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
