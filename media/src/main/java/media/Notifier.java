/*
 * Offers one entry point per channel: each method builds that channel's DTO from plain arguments
 * and passes it to the channel's singleton notifier. On the email path, EmailNotifier reads the
 * attachments and queues the message for a background thread to store, so sendEmail returns before
 * anything is written. An interrupt during the hand-off is printed and not rethrown, so callers
 * see no failure.
 */
package media;

import interfaces.INotifier;

import java.io.File;
import java.util.ArrayList;

import media.email.EmailDTO;
import media.email.EmailNotifier;
import media.pushNotification.PushNotificationDTO;
import media.pushNotification.PushNotificationNotifier;
import media.sms.SMSDTO;
import media.sms.SMSNotifier;

public class Notifier {
	public void sendPushNotification(String receiver, int receiverType,
		    String deviceToken, int osType, String title, String message) {	

		INotifier iNotifier = PushNotificationNotifier.getInstance();
		PushNotificationDTO pushNotificationDTO = new PushNotificationDTO();
		pushNotificationDTO.setReceiver(receiver);
        pushNotificationDTO.setReceiverType(receiverType);
		pushNotificationDTO.setTitle(title);
		pushNotificationDTO.setMessage(message);
		pushNotificationDTO.setDeviceToken(deviceToken);
		pushNotificationDTO.setDeviceOSType(osType);
		try {
			iNotifier.sendNotification(pushNotificationDTO);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Short form with no attachments, plain text and no mail server; the null attachment list is
	 * treated as empty downstream.
	 */
	public  void sendEmail(String receiver, int receiverType, String ccList,
		    String subject, String body ) {
		sendEmail(receiver, receiverType, ccList, subject, body, null, false, null);
	}
	public void sendEmail(String receiver, int receiverType, String ccList,
		    String subject, String body, ArrayList<File> attachements, boolean isHtml, String mailServer) {		
		// The first call here builds EmailNotifier, whose constructor starts the storing thread.
		INotifier iNotifier = EmailNotifier.getInstance();
		EmailDTO emailDTO = new EmailDTO();
		emailDTO.setReceiver(receiver);
        emailDTO.setReceiverType(receiverType);
		emailDTO.setCcList(ccList);
		emailDTO.setSubject(subject);
		emailDTO.setMessage(body);
		// The caller's list replaces the DTO's default empty list, and its files are deleted once
		// the message is stored.
		emailDTO.setFileList(attachements);
		emailDTO.setHtml(isHtml);
		emailDTO.setMailServer(mailServer);
		try {
			iNotifier.sendNotification(emailDTO);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void sendSMS(String receiver, int receiverType, String message) {		
		INotifier iNotifier = SMSNotifier.getInstance();		
		SMSDTO smsDTO = new SMSDTO();
		smsDTO.setReceiver(receiver);
        smsDTO.setReceiverType(receiverType);
		smsDTO.setMessage(message);
		try {
			iNotifier.sendNotification(smsDTO);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	

}
