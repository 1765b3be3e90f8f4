/*
 * Holds the fields shared by every notification channel: an ID, sender and receiver, message text,
 * a status code and three timestamps. Channel subclasses add their own fields, and Notifier fills
 * an instance of one before handing it to that channel's notifier.
 */
package media;

public class NotificationDTO {
	private long ID;

	private String sender;
	private String receiver;
	private String message;
	
	/**
	 * Defaults to 1, the value EmailConstant names RECEIVER_SYSTEM_USER; each Notifier method
	 * overwrites it with the caller's value.
	 */
	private int receiverType = 1;
	
	/**
	 * Starts at 0, the value EmailConstant names INSERTED.
	 */
	private int status = 0;
	/**
	 * The three times are plain longs; EmailInserter stores System.currentTimeMillis() as the
	 * insertion time rather than this field.
	 */
	private long insertionTime;
	private long fetchingTime;
	private long sendingTime;
	
	public long getID() {
		return ID;
	}
	public void setID(long iD) {
		ID = iD;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getReceiver() {
		return receiver;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getInsertionTime() {
		return insertionTime;
	}
	public void setInsertionTime(long insertionTime) {
		this.insertionTime = insertionTime;
	}
	public long getFetchingTime() {
		return fetchingTime;
	}
	public void setFetchingTime(long fetchingTime) {
		this.fetchingTime = fetchingTime;
	}
	public long getSendingTime() {
		return sendingTime;
	}
	public void setSendingTime(long sendingTime) {
		this.sendingTime = sendingTime;
	}
	public int getReceiverType() {
		return receiverType;
	}
	public void setReceiverType(int receiverType) {
		this.receiverType = receiverType;
	}
	
	
	@Override
	public String toString() {
		return "NotificationDTO [ID=" + ID + ", sender=" + sender + ", receiver=" + receiver + ", message=" + message
				+ ", receiverType=" + receiverType + ", status=" + status + ", insertionTime=" + insertionTime
				+ ", fetchingTime=" + fetchingTime + ", sendingTime=" + sendingTime + "]";
	}
}
