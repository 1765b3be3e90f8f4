/*
 * Drives Notifier and each channel's notifier and Util class end to end, then reads the logged
 * rows back over a pooled DatabaseManager connection. Every check goes through rows, which polls
 * query until the receiver's row count is reached and then asserts the count is exact, so a
 * duplicate or leftover row also fails. The attachment test also waits for its temporary files to
 * disappear once they are stored.
 */
package media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import media.email.EmailDTO;
import media.email.EmailNotifier;
import media.email.EmailUtil;
import media.pushNotification.PushNotificationConstant;
import media.pushNotification.PushNotificationDTO;
import media.pushNotification.PushNotificationNotifier;
import media.pushNotification.PushNotificationUtil;
import media.sms.SMSDTO;
import media.sms.SMSNotifier;
import media.sms.SMSUtil;

import org.junit.Test;

import databasemanager.DatabaseManager;

/**
 * Each job end to end against the MariaDB of DBML.properties, with schema.sql loaded. The
 * inserter threads write asynchronously, so every test waits for the rows of a receiver of its
 * own.
 */
public class NotifierTest {
	private final Notifier notifier = new Notifier();
	/**
	 * JUnit builds a new instance for each test, so each test filters on a fresh receiver and
	 * never counts another test's rows.
	 */
	private final String receiver = "test-" + UUID.randomUUID();

	@Test
	public void plainEmailIsLogged() throws Exception {
		long before = System.currentTimeMillis();
		notifier.sendEmail(receiver, 2, "cc@example.org", "Subject", "Body");

		List<Object[]> rows = rows("select ID, mailServer, receiverType, ccList, subject, message, insertionTime"
				+ " from email_log where receiver = ?", 1);
		Object[] row = rows.get(0);
		assertTrue((Long) row[0] > 0);
		// No mail server was passed in this call, so the column is expected to stay null.
		assertNull(row[1]);
		// subList(2, 6) picks receiverType, ccList, subject and message, in the same order as the
		// sendEmail arguments.
		assertEquals(Arrays.asList(2, "cc@example.org", "Subject", "Body"), Arrays.asList(row).subList(2, 6));
		// insertionTime is compared with the clock read before sending, so it is expected in epoch
		// milliseconds.
		assertTrue((Long) row[6] >= before);
	}

	@Test
	public void emailWithAttachmentsStoresEachFileAndDeletesIt() throws Exception {
		File first = tempFile("first");
		File second = tempFile("second");
		notifier.sendEmail(receiver, 1, null, "With files", "<b>Body</b>",
				new ArrayList<File>(Arrays.asList(first, second)), true, "mail.example.org");

		Object[] email = rows("select ID, mailServer from email_log where receiver = ?", 1).get(0);
		assertEquals("mail.example.org", email[1]);
		// Attachment rows are read only after both files are gone, which the test takes as the
		// sign that storing has finished.
		waitFor(() -> !first.exists() && !second.exists());
		List<Object[]> attachments = query("select ID, name, content from email_attachment where emailID = ? order by ID",
				email[0]);
		assertEquals(2, attachments.size());
		// The file listed first gets the smaller ID.
		assertTrue((Long) attachments.get(0)[0] < (Long) attachments.get(1)[0]);
		assertEquals(first.getName(), attachments.get(0)[1]);
		assertArrayEquals("first".getBytes(), (byte[]) attachments.get(0)[2]);
		assertEquals(second.getName(), attachments.get(1)[1]);
		assertArrayEquals("second".getBytes(), (byte[]) attachments.get(1)[2]);
	}

	@Test
	public void unreadableAttachmentThrowsAndNothingIsStored() throws Exception {
		File missing = new File("missing-" + UUID.randomUUID());
		try {
			notifier.sendEmail(receiver, 1, null, "Unreadable", "Body",
					new ArrayList<File>(Arrays.asList(missing)), false, null);
			fail("an unreadable attachment must be refused");
		} catch (RuntimeException expected) {
		}
		// Queued behind anything the refused call could have left on the queue.
		notifier.sendEmail(receiver, 1, null, "Readable", "Body");
		assertEquals("Readable", rows("select subject from email_log where receiver = ?", 1).get(0)[0]);
	}

	@Test
	public void smsIsLogged() throws Exception {
		notifier.sendSMS(receiver, 2, "Hello");

		Object[] row = rows("select receiverType, message, insertionTime from sms_log where receiver = ?", 1).get(0);
		assertEquals(2, row[0]);
		assertEquals("Hello", row[1]);
		assertTrue((Long) row[2] > 0);
	}

	@Test
	public void pushNotificationIsLogged() throws Exception {
		notifier.sendPushNotification(receiver, 2, "token-1", PushNotificationConstant.IOS, "Title", "Message");

		Object[] row = rows("select receiverType, deviceToken, deviceOSType, title, message"
				+ " from push_notification_log where receiver = ?", 1).get(0);
		assertEquals(Arrays.asList(2, "token-1", PushNotificationConstant.IOS, "Title", "Message"), Arrays.asList(row));
	}

	@Test
	public void listsPutOnTheQueuesGetARowForEachItem() throws Exception {
		// Each notifier is obtained before the lists go straight to the Util classes, without
		// passing through Notifier.
		EmailNotifier.getInstance();
		SMSNotifier.getInstance();
		PushNotificationNotifier.getInstance();
		ArrayList<EmailDTO> emails = new ArrayList<EmailDTO>();
		ArrayList<SMSDTO> smses = new ArrayList<SMSDTO>();
		ArrayList<PushNotificationDTO> pushNotifications = new ArrayList<PushNotificationDTO>();
		for (int i = 0; i < 2; i++) {
			// Only the receiver is set; every other field keeps its default.
			emails.add(withReceiver(new EmailDTO()));
			smses.add(withReceiver(new SMSDTO()));
			pushNotifications.add(withReceiver(new PushNotificationDTO()));
		}
		EmailUtil.putEmailList(emails);
		SMSUtil.putSMSList(smses);
		PushNotificationUtil.putPushNotificationList(pushNotifications);

		// Two rows per table are expected, one for each list item.
		rows("select ID from email_log where receiver = ?", 2);
		rows("select ID from sms_log where receiver = ?", 2);
		rows("select ID from push_notification_log where receiver = ?", 2);
	}

	@Test
	public void notifiersRefuseAnotherChannelsNotification() throws Exception {
		// Each notifier gets a DTO of another channel and must throw a RuntimeException.
		assertRefused(EmailNotifier.getInstance(), withReceiver(new SMSDTO()));
		assertRefused(SMSNotifier.getInstance(), withReceiver(new PushNotificationDTO()));
		assertRefused(PushNotificationNotifier.getInstance(), withReceiver(new EmailDTO()));
	}

	@Test
	public void copyFileCopiesTheBytesIntoTempFiles() throws Exception {
		// copyFile writes into temp_files under the working directory; mkdirs makes sure listFiles
		// below finds a directory and does not return null.
		File directory = new File("temp_files");
		directory.mkdirs();
		File source = tempFile("copied bytes");
		EmailUtil.copyFile(source);

		File[] copies = directory.listFiles((dir, name) -> name.startsWith(source.getName() + "_"));
		assertEquals(1, copies.length);
		// This throws IllegalArgumentException, failing the test, unless the text after the source
		// name and underscore is a UUID.
		UUID.fromString(copies[0].getName().substring(source.getName().length() + 1));
		assertArrayEquals("copied bytes".getBytes(), Files.readAllBytes(copies[0].toPath()));
		copies[0].delete();
		source.delete();
	}

	private void assertRefused(interfaces.INotifier notifier, NotificationDTO notificationDTO) throws Exception {
		try {
			notifier.sendNotification(notificationDTO);
			fail(notifier.getClass().getSimpleName() + " took " + notificationDTO.getClass().getSimpleName());
		} catch (RuntimeException expected) {
		}
	}

	/**
	 * Returns its argument with its own type, so a new DTO can be set up inline.
	 */
	private <T extends NotificationDTO> T withReceiver(T notificationDTO) {
		notificationDTO.setReceiver(receiver);
		return notificationDTO;
	}

	private static File tempFile(String content) throws Exception {
		File file = File.createTempFile("attachment", ".txt");
		Files.write(file.toPath(), content.getBytes());
		return file;
	}

	/** Waits up to 20 s for the receiver's rows to reach count, then checks there are no more. */
	private List<Object[]> rows(String sql, int count) throws Exception {
		// The second query runs after the wait, so the exact count check also sees any extra row
		// that arrived meanwhile.
		waitFor(() -> query(sql, receiver).size() >= count);
		List<Object[]> rows = query(sql, receiver);
		assertEquals(count, rows.size());
		return rows;
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Polls every 100 ms for up to 20 s; once the deadline passes, assertFalse fails with
		// "timed out".
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertFalse("timed out", System.currentTimeMillis() > deadline);
			Thread.sleep(100);
		}
	}

	private static List<Object[]> query(String sql, Object parameter) throws Exception {
		// The connection goes back to the pool in finally, even when the query throws.
		Connection connection = DatabaseManager.getInstance().getConnection();
		// Under JDBC, closing the statement also closes its result set.
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			ps.setObject(1, parameter);
			ResultSet resultSet = ps.executeQuery();
			List<Object[]> rows = new ArrayList<Object[]>();
			while (resultSet.next()) {
				Object[] row = new Object[resultSet.getMetaData().getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					Object value = resultSet.getObject(i + 1);
					// Blob columns become byte arrays so assertArrayEquals can compare them; Blob
					// positions start at 1, and the length is cast to int.
					row[i] = value instanceof Blob ? ((Blob) value).getBytes(1, (int) ((Blob) value).length()) : value;
				}
				rows.add(row);
			}
			return rows;
		} finally {
			DatabaseManager.getInstance().freeConnection(connection);
		}
	}
}
