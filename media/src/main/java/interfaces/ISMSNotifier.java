/*
 * Marks the SMS notifier type; adds nothing to INotifier.
 */
package interfaces;

public interface ISMSNotifier extends INotifier {
}
