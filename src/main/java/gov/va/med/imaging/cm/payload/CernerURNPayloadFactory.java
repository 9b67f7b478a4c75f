/*
 * Decodes an image instance id into a payload object and reports every failure as
 * URNPayloadBaseDecodingException.
 */
package gov.va.med.imaging.cm.payload;

import gov.va.med.imaging.StringUtil;
import gov.va.med.imaging.cm.exceptions.URNPayloadBaseDecodingException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class CernerURNPayloadFactory
{
	/** The instance id of a Cerner image is the URL-safe Base64 of its CAMM media identifier. */
	public static CernerURNPayload decodePayload(String instanceId)
	throws URNPayloadBaseDecodingException
	{
		try
		{
			// Null and empty ids throw IllegalArgumentException into the catch below, just like
			// bad Base64, so callers see only one exception type.
			if(StringUtil.isEmpty(instanceId))
				throw new IllegalArgumentException("empty");
			// The URL-safe decoder rejects + and /, and the decoded bytes are read as UTF-8.
			return new CernerURNPayload(new String(Base64.getUrlDecoder().decode(instanceId), StandardCharsets.UTF_8));
		}
		catch(IllegalArgumentException iaX)
		{
			throw new URNPayloadBaseDecodingException("Not a Base64 image id [" + instanceId + "]: " + iaX.getMessage());
		}
	}
}
