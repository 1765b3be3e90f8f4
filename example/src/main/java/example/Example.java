package example;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import media.Notifier;
import media.email.EmailConstant;
import media.pushNotification.PushNotificationConstant;
import media.sms.SMSConstant;

/**
 * A caller's part: one email with an attachment, one SMS and one push notification, all to the
 * receiver "example-user", sent through media.Notifier.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		File attachment = File.createTempFile("example-attachment", ".txt");
		Files.write(attachment.toPath(), "Attached by the Back end example".getBytes());
		ArrayList<File> attachments = new ArrayList<File>();
		attachments.add(attachment);

		Notifier notifier = new Notifier();
		notifier.sendEmail("example-user", EmailConstant.RECEIVER_SYSTEM_USER, null, "Example email",
				"<p>Sent by the Back end example</p>", attachments, true, "mail.example.org");
		notifier.sendSMS("example-user", SMSConstant.RECEIVER_SYSTEM_USER, "Example SMS");
		notifier.sendPushNotification("example-user", PushNotificationConstant.RECEIVER_SYSTEM_USER,
				"example-device-token", PushNotificationConstant.ANDROID, "Example push", "Sent by the Back end example");
		System.out.println("Queued for example-user: an email with " + attachment.getName()
				+ ", an SMS and a push notification");

		// The inserter threads write in the background and never end by themselves.
		Thread.sleep(5000);
		System.out.println("Done: see email_log, email_attachment, sms_log and push_notification_log");
		System.exit(0);
	}
}
