/*
 * Adds a title, a device token and an OS type to the fields inherited from NotificationDTO, each a
 * plain field with a getter and setter.
 */
package media.pushNotification;

import media.NotificationDTO;

/**
 * Push notification; deviceOSType takes PushNotificationConstant.ANDROID or IOS.
 */
public class PushNotificationDTO extends NotificationDTO {
	private String title;
	private String deviceToken;
	/**
	 * Any int is stored as given; nothing here checks it.
	 */
	private int deviceOSType;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
