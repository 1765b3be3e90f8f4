/*
 * Keeps one unbounded static queue linking SMSNotifier, which puts items, to SMSInserter's thread,
 * which takes them. Put never waits for space, and take blocks while the queue is empty.
 */
package media.sms;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class SMSUtil {

	private static LinkedBlockingQueue<SMSDTO> smsQueue = new LinkedBlockingQueue<SMSDTO>();

	public static void putSMS(SMSDTO smsLogDTO) throws InterruptedException {
		smsQueue.put(smsLogDTO);
	}

	public static void putSMSList(ArrayList<SMSDTO> smsLogDTOList) throws InterruptedException {
		smsQueue.addAll(smsLogDTOList);
	}

	public static SMSDTO takeSMS() throws InterruptedException {
		return smsQueue.take();
	}

}
