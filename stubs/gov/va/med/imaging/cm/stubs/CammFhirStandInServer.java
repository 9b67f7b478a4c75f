package gov.va.med.imaging.cm.stubs;

import gov.va.med.imaging.StringUtil;
import gov.va.med.imaging.cm.configuration.CMDataSourceConfiguration;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the CAMM create-note service and the Cerner FHIR server, which cannot be had here.
 * It serves the Patient and Encounter resources of a data file and records the notes posted.
 */
public class CammFhirStandInServer
{
	public final List<JsonNode> notes = new CopyOnWriteArrayList<JsonNode>();
	private final ObjectMapper mapper = new ObjectMapper();
	private final HttpServer server;

	public CammFhirStandInServer(CMDataSourceConfiguration config, File dataFile) throws IOException {
		JsonNode data = mapper.readTree(dataFile);
		URI camm = URI.create(config.getCammUrl());
		String authorization = "Basic " + Base64.getEncoder().encodeToString((config.getCammServiceUser() + ":"
				+ config.getCammServicePwd().getValue()).getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("localhost", camm.getPort()), 0);
		server.createContext(camm.getPath() + config.getCammServicePath() + config.getCammCreateNotePath(), exchange -> {
			JsonNode note = mapper.readTree(exchange.getRequestBody());
			if(!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization")))
				reply(exchange, 401, "");
			else if(!note.hasNonNull("personId") || StringUtil.isEmpty(note.path("documentTypeKey").textValue())
					|| StringUtil.isEmpty(note.path("mediaObjects").path("mediaIdentifier").textValue()))
				reply(exchange, 400, "");
			else
			{
				notes.add(note);
				reply(exchange, 200, String.valueOf(1000 + notes.size()));
			}
		});
		for(String type : new String[] {"Patient", "Encounter"})
		{
			server.createContext(URI.create(config.getFhirUrl()).getPath() + "/" + type, exchange -> {
				String query = exchange.getRequestURI().getQuery();
				String path = exchange.getRequestURI().getPath();
				// Unlike a FHIR search answer, this Bundle carries no type such as searchset.
				ObjectNode bundle = mapper.createObjectNode().put("resourceType", "Bundle");
				for(JsonNode resource : data.path(type))
				{
					if(query == null && path.endsWith("/" + resource.path("id").asText()))
					{
						reply(exchange, 200, resource.toString());
						return;
					}
					// Any identifier value equal to the text after the query's first '=' counts as
					// a match, whatever the parameter or system. FHIR applies each search
					// parameter on its own and, for a system|value token, checks the system too.
					if(query != null && resource.path("identifier").findValuesAsText("value").contains(query.substring(query.indexOf('=') + 1)))
						bundle.withArray("entry").addObject().set("resource", resource);
				}
				if(query == null)
					reply(exchange, 404, "");
				else
					reply(exchange, 200, bundle.toString());
			});
		}
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** Arguments: the configuration folder, the data file. */
	public static void main(String[] args) throws IOException {
		System.setProperty("vixconfig", args[0]);
		new CammFhirStandInServer(CMDataSourceConfiguration.getConfiguration(), new File(args[1]));
	}
}
