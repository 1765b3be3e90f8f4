/*
 * Marks the email inserter type; adds nothing to IInserter.
 */
package interfaces;

public interface IEmailInserter extends IInserter {
}
