/*
 * Integer codes for SMS delivery status and receiver kind, plus the string property names for
 * sender, receiver, message, url and unicode.
 */
package media.sms;

public class SMSConstant {
	public static final int INSERTED = 0;
	public static final int FETCHED = 1;
	public static final int SUCCUSSFULLY_SENT = 2;
	public static final int FAILED_TO_SEND = -1;
	
	public static final int RECEIVER_SYSTEM_USER = 1;
	public static final int RECEIVER_OISF_USER = 2;
	
	public static final String senderPropertyName = "senderField";
	public static final String receiverPropertyName = "receiverField";
	public static final String messagePropertyName = "messageField";
	public static final String urlPropertyName = "url";
	public static final String unicodePropertyName = "unicode";
}
