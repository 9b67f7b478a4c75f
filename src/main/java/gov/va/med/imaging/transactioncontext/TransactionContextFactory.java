/*
 * Gives each thread its own TransactionContext, made on that thread's first get and returned again
 * on every later get there.
 */
package gov.va.med.imaging.transactioncontext;

public class TransactionContextFactory
{
	private static final ThreadLocal<TransactionContext> contexts = ThreadLocal.withInitial(TransactionContext::new);

	public static TransactionContext get() {
		return contexts.get();
	}
}
