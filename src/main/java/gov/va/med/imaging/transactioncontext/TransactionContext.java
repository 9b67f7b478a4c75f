/*
 * Holds per-transaction data: an id drawn from a random UUID when the object is made, which never
 * changes, plus a response code and a data source method and version that can be set.
 */
package gov.va.med.imaging.transactioncontext;

import java.util.UUID;

public class TransactionContext
{
	private final String transactionId = UUID.randomUUID().toString();
	/**
	 * Null until set. The tests clear it and later expect 406 after a note fails to be filed.
	 */
	private String responseCode;
	private String dataSourceMethodAndVersion;

	public String getTransactionId() {
		return transactionId;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setDataSourceMethodAndVersion(String dataSourceMethodAndVersion) {
		this.dataSourceMethodAndVersion = dataSourceMethodAndVersion;
	}
}
