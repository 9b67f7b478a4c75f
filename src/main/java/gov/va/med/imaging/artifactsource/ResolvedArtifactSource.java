/*
 * Immutable pair of a site number and a repository id; the data source service keeps one, and the
 * example fills both from its first two arguments.
 */
package gov.va.med.imaging.artifactsource;

public class ResolvedArtifactSource
{
	private final String siteNumber;
	private final String repositoryId;

	public ResolvedArtifactSource(String siteNumber, String repositoryId) {
		this.siteNumber = siteNumber;
		this.repositoryId = repositoryId;
	}

	public String getSiteNumber() {
		return siteNumber;
	}

	public String getRepositoryId() {
		return repositoryId;
	}
}
