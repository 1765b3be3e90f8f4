/*
 * Integer codes for a push notification's delivery status, the device operating system and the
 * kind of receiver, all kept as plain int constants.
 */
package media.pushNotification;

public class PushNotificationConstant {
	public static final int INSERTED = 0;
	public static final int FETCHED = 1;
	public static final int SUCCUSSFULLY_SENT = 2;
	public static final int FAILED_TO_SEND = -1;
	
	public static final int ANDROID = 1;
	public static final int IOS = 2;
	
	public static final int RECEIVER_SYSTEM_USER = 1;
	public static final int RECEIVER_OISF_USER = 2;
}
