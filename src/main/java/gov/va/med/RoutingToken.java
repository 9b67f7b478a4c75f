/*
 * Serializable token that carries only a repository unique id; the example program builds one from
 * its repository id argument.
 */
package gov.va.med;

import java.io.Serializable;

public class RoutingToken
implements Serializable
{
	private final String repositoryUniqueId;

	public RoutingToken(String repositoryUniqueId) {
		this.repositoryUniqueId = repositoryUniqueId;
	}

	public String getRepositoryUniqueId() {
		return repositoryUniqueId;
	}
}
