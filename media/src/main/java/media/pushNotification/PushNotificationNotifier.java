/*
 * Accepts notifications for push delivery and puts them on PushNotificationUtil's queue, where
 * PushNotificationInserter's thread picks them up. Creating the singleton starts that thread, so
 * nothing queued is stored until getInstance has been called once.
 */
package media.pushNotification;

import interfaces.IPushNotificationNotifier;

import media.NotificationDTO;

import org.apache.log4j.Logger;

public class PushNotificationNotifier implements IPushNotificationNotifier {

	Logger logger = Logger.getLogger(PushNotificationDTO.class);
	
	private static volatile PushNotificationNotifier instance = null;
	
	private PushNotificationNotifier() {
		PushNotificationInserter.getInstance().startInsertion();
	}
	
	public static synchronized PushNotificationNotifier getInstance() {
		if(instance == null){
			instance = new PushNotificationNotifier();
		}
		return instance;
	}
	
	@Override
	public void sendNotification(NotificationDTO notificationDTO) throws InterruptedException {
		// Any other NotificationDTO subtype, or null, fails this check and raises an unchecked
		// RuntimeException with no message.
		if(!(notificationDTO instanceof PushNotificationDTO)){
			throw new RuntimeException();
		}
		PushNotificationDTO pushNotificationDTO = (PushNotificationDTO) notificationDTO; 
		PushNotificationUtil.putPushNotification(pushNotificationDTO);
	}

}
