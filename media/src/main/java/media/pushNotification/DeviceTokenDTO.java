/*
 * Plain holder filled through setters. Only the device token and OS type have getters, so the ID,
 * username and user type cannot be read back outside this class.
 */
package media.pushNotification;

/**
 * One device registered to a user, as PushNotificationInserter.getDeviceTokens reads it.
 */
public class DeviceTokenDTO {
	private long ID;
	private String username;
	private int userType;
	private String deviceToken;
	/**
	 * Kept as an int; nothing here checks its range.
	 */
	private int deviceOSType;
	
	public void setID(long iD) {
		ID = iD;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public String getDeviceToken() {
		return deviceToken;
	}
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	public int getDeviceOSType() {
		return deviceOSType;
	}
	public void setDeviceOSType(int deviceOSType) {
		this.deviceOSType = deviceOSType;
	}
}
