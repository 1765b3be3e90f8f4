/*
 * Marks the push-notification notifier type; adds nothing to INotifier.
 */
package interfaces;

public interface IPushNotificationNotifier extends INotifier {

	
}
