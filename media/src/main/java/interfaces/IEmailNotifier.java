/*
 * Marks the email notifier type; adds nothing to INotifier.
 */
package interfaces;

public interface IEmailNotifier extends INotifier {
}
