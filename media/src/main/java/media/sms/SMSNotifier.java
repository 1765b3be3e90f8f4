/*
 * Queues SMSDTO items for SMSInserter, and building the singleton starts the inserter's thread.
 * Any other notification type, or null, makes sendNotification throw a bare RuntimeException.
 */
package media.sms;

import interfaces.INotifier;

import media.NotificationDTO;

public class SMSNotifier implements INotifier {

	
	private static volatile SMSNotifier instance = null;
	
	private SMSNotifier() {
		SMSInserter.getInstance().startInsertion();
	}
	
	public static synchronized SMSNotifier getInstance() {
		if(instance == null){
			instance = new SMSNotifier();
		}
		return instance;
	}
	
	
	@Override
	public void sendNotification(NotificationDTO notificationDTO) throws InterruptedException {
		if(!(notificationDTO instanceof SMSDTO)){
			throw new RuntimeException();
		}
		SMSDTO smsDTO = (SMSDTO) notificationDTO;
		SMSUtil.putSMS(smsDTO);
	}

}
