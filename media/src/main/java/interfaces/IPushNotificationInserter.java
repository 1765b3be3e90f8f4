/*
 * Marks the push-notification inserter type; adds nothing to IInserter.
 */
package interfaces;

public interface IPushNotificationInserter extends IInserter {
}
