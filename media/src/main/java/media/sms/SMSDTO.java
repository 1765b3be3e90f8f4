/*
 * Subtype of NotificationDTO that SMSNotifier requires through its instanceof check.
 */
package media.sms;

import media.NotificationDTO;

public class SMSDTO extends NotificationDTO{

}
