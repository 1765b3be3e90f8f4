/*
 * Contract for accepting one notification; the hand-off may be interrupted.
 */
package interfaces;

import media.NotificationDTO;

public interface INotifier {
	void sendNotification(NotificationDTO notificationDTO) throws InterruptedException;
}
