/*
 * Integer codes for an email's processing status and for the kind of receiver.
 */
package media.email;

public class EmailConstant {
	public static final int INSERTED = 0;
	public static final int FETCHED = 1;
	public static final int SUCCUSSFULLY_SENT = 2;
	public static final int FAILED_TO_SEND = -1;
	
	public static final int RECEIVER_SYSTEM_USER = 1;
	public static final int RECEIVER_OISF_USER = 2;
}
