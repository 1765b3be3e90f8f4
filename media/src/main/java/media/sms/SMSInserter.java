/*
 * Runs a background thread that takes SMS items from SMSUtil's queue and writes each one as a row
 * in sms_log, using a pooled connection per row. The singleton's constructor does nothing, so rows
 * are only written after startInsertion runs, which SMSNotifier's constructor triggers. A database
 * error is logged at fatal level and that row is dropped, while the loop continues.
 */
package media.sms;

import databasemanager.DatabaseManager;

import interfaces.ISMSInserter;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

public class SMSInserter implements ISMSInserter {

	public static Logger logger = Logger.getLogger(SMSInserter.class);
	/**
	 * Unlike the push inserter's flag, this one belongs to the instance. The worker sets it
	 * through SMSInserter.this before entering its loop.
	 */
	private boolean running = false;

	private static volatile SMSInserter instance = null;

	private SMSInserter() {
		
	}

	public static synchronized SMSInserter getInstance() {
		if (instance == null) {
			instance = new SMSInserter();
		}
		return instance;
	}

	private void insert(SMSDTO smsDTO) throws InterruptedException {
		Connection connection = null;
		PreparedStatement ps = null;
		String sql = null;

		try {
			connection = DatabaseManager.getInstance().getConnection();

			// The bind order below must match these columns: sender, receiver, receiverType,
			// message, then insertionTime as System.currentTimeMillis at write time.
			sql = "insert into sms_log(sender, receiver, receiverType, message, insertionTime) VALUES(?,?,?,?,?)";

			ps = connection.prepareStatement(sql);

			int index = 1;

			ps.setObject(index++, smsDTO.getSender());
			ps.setObject(index++, smsDTO.getReceiver());
			ps.setObject(index++, smsDTO.getReceiverType());
			ps.setObject(index++, smsDTO.getMessage());
			ps.setObject(index++, System.currentTimeMillis());

			ps.execute();

		} catch (Exception ex) {
			logger.fatal(ex);
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
			}
			try {
				if (connection != null) {
					DatabaseManager.getInstance().freeConnection(connection);
				}
			} catch (Exception e) {
			}
		}
		logger.debug("Done");
	}

	@Override
	public void startInsertion() {
		Thread senderThread = new Thread(new Runnable() {
			public void run() {
				SMSInserter.this.running = true;
				while (running) {

					try {
						// Blocks until SMSNotifier queues an item. An interrupt is printed and the
						// loop waits again.
						SMSDTO smsDTO = SMSUtil.takeSMS();
						logger.debug(smsDTO);
						insert(smsDTO);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});

		senderThread.start();
	}
}
