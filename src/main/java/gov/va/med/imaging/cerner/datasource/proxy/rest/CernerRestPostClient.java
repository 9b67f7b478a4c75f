/*
 * Sends JSON bodies by HTTP POST through one Apache Commons HttpClient, which the constructor sets
 * up once with the URL, content type, timeouts and basic credentials. executeRequest serializes
 * each parameter's value with Jackson and posts it. A status outside 2xx becomes a MethodException
 * that carries the response body, and an I/O failure becomes a ConnectionException, so callers can
 * tell a refused request from an unreachable server.
 */
package gov.va.med.imaging.cerner.datasource.proxy.rest;

import gov.va.med.imaging.core.interfaces.exceptions.ConnectionException;
import gov.va.med.imaging.core.interfaces.exceptions.MethodException;
import gov.va.med.imaging.proxy.exchange.PostParameter;

import java.io.IOException;

import javax.ws.rs.core.MediaType;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.logging.log4j.LogManager;

import com.fasterxml.jackson.databind.ObjectMapper;

public class CernerRestPostClient
{
	private static final ObjectMapper mapper = new ObjectMapper();
	private final String url;
	private final String contentType;
	private final boolean debug;
	private final HttpClient client = new HttpClient();

	public CernerRestPostClient(String url, MediaType mediaType, int timeoutMs, String user, String phrase, boolean debug) {
		this.url = url;
		// Rebuilds type/subtype from the media type, which drops parameters such as charset; the
		// request entity supplies UTF-8 separately.
		this.contentType = mediaType.getType() + "/" + mediaType.getSubtype();
		this.debug = debug;
		client.getState().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, phrase));
		// Preemptive authentication sends the credentials with the first request instead of
		// waiting for a challenge.
		client.getParams().setAuthenticationPreemptive(true);
		// The same timeout bounds both waiting for socket data and opening the connection.
		client.getParams().setSoTimeout(timeoutMs);
		client.getHttpConnectionManager().getParams().setConnectionTimeout(timeoutMs);
	}

	public <T> T executeRequest(Class<T> responseClass, PostParameter[] parameters)
	throws MethodException, ConnectionException
	{
		String body = null;
		for(PostParameter parameter : parameters)
		{
			PostMethod post = new PostMethod(url);
			try
			{
				String json = mapper.writeValueAsString(parameter.getValue());
				if(debug)
					LogManager.getLogger(getClass()).info("POST " + url + ": " + json);
				post.setRequestEntity(new StringRequestEntity(json, contentType, "UTF-8"));
				int status = client.executeMethod(post);
				body = post.getResponseBodyAsString();
				// Integer division groups codes by hundreds, so 201 gives 2 and passes, while 404
				// gives 4 and throws.
				if(status / 100 != 2)
					throw new MethodException("POST to " + url + " answered " + status + ": " + body);
			}
			catch(IOException ioX)
			{
				throw new ConnectionException("No answer to POST to " + url + ": " + ioX.getMessage());
			}
			finally
			{
				// Runs on success and failure alike, so the connection returns to the manager
				// before the next post or the exception leaves.
				post.releaseConnection();
			}
		}
		// Only the last response body is kept; an empty parameter array or an empty body gives
		// null.
		return body == null || body.isEmpty() ? null : responseClass.cast(body);
	}
}
