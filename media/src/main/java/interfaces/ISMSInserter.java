/*
 * Marks the SMS inserter type; adds nothing to IInserter.
 */
package interfaces;

public interface ISMSInserter extends IInserter {
}
