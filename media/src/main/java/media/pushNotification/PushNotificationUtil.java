/*
 * Holds one unbounded static FIFO queue shared between the push notifier, which puts items, and
 * the inserter thread, which takes them.
 */
package media.pushNotification;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class PushNotificationUtil {
	private static LinkedBlockingQueue<PushNotificationDTO> pushNotificationQueue = new LinkedBlockingQueue<PushNotificationDTO>();

	public static void putPushNotification(PushNotificationDTO pushNotificationDTO)
			throws InterruptedException {
		pushNotificationQueue.put(pushNotificationDTO);
	}

	public static void putPushNotificationList(
			ArrayList<PushNotificationDTO> pushNotificationDTOList) throws InterruptedException {
		// addAll adds elements one at a time and does not block, since the queue has no capacity
		// limit. A null element throws NullPointerException after earlier elements are already
		// queued.
		pushNotificationQueue.addAll(pushNotificationDTOList);
	}

	public static PushNotificationDTO takePushNotification() throws InterruptedException {
		return pushNotificationQueue.take();
	}
}
