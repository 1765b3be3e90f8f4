/*
 * Drains the shared email queue on a background thread and stores each message in the database:
 * one email_log row, then one email_attachment row per loaded file, linked by the message ID.
 * After storage, the source files are deleted. The class is a singleton, and EmailNotifier's
 * constructor calls startInsertion.
 */
package media.email;

import databasemanager.DatabaseManager;

import interfaces.IEmailInserter;

import java.io.File;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.sql.rowset.serial.SerialBlob;

import org.apache.log4j.Logger;

public class EmailInserter implements IEmailInserter{
	public static Logger logger = Logger.getLogger(EmailInserter.class);
	private boolean running = false;
	private static volatile EmailInserter instance;
	
	private  EmailInserter() {
	}
	/**
	 * Synchronized so that two first callers cannot build two instances.
	 */
	public static synchronized EmailInserter getInstance() {
		if(instance ==null) {
			instance = new EmailInserter();
		}
		return instance;
	}

	/**
	 * A failure while storing is logged and not rethrown, so the loop moves on to the next
	 * message; a connection that was obtained is handed back to DatabaseManager.
	 */
	private void insert(EmailDTO emailDTO) throws InterruptedException {		
		Connection connection = null;
		PreparedStatement ps = null;
		String sql = null;
		try {
			connection = DatabaseManager.getInstance().getConnection();
			sql = "insert into email_log(ID, sender, mailServer, receiver, receiverType, ccList, subject, message, insertionTime) VALUES(?,?,?,?,?,?,?,?,?)";
			ps = connection.prepareStatement(sql);
			int index = 1;
			// The ID comes from a per-table sequence and is reused as emailID on each attachment
			// row.
			long emailID = DatabaseManager.getInstance().getNextSequenceId("email_log");
			ps.setObject(index++, emailID);
			ps.setObject(index++, emailDTO.getSender());
			ps.setObject(index++, emailDTO.getMailServer());
			ps.setObject(index++, emailDTO.getReceiver());
			ps.setObject(index++, emailDTO.getReceiverType());
			ps.setObject(index++, emailDTO.getCcList());
			ps.setObject(index++, emailDTO.getSubject());
			ps.setObject(index++, emailDTO.getMessage());			
			ps.setObject(index++, System.currentTimeMillis());	 	
			ps.execute();
			ps.close();
			sql = "insert into email_attachment(ID, emailID, name, content) values(?,?,?,?)";
			ps = connection.prepareStatement(sql);
			// Counting skips running an empty batch when the message has no attachments.
			int count = 0;
			
			for (FileContent fileContent : emailDTO.getFileContentList()) {				
				index = 1;	
		    	long attachmentID = DatabaseManager.getInstance().getNextSequenceId("email_attachment");
				ps.setLong(index++, attachmentID);
				ps.setLong(index++, emailID);
				ps.setString(index++, fileContent.getFile().getName());
				// The bytes were read earlier by EmailNotifier, so building the blob does not
				// touch the file.
				Blob blob = new SerialBlob(fileContent.getBytes());
				ps.setBlob(index++, blob);
				ps.addBatch();
				count++;
			}	
			if(count >0) {				
				ps.executeBatch(); // insert the attachment records
			}
						
			//now delete the files from the directory
			if(emailDTO.getFileList() != null) {				
				// Files are removed only after both inserts succeed; an earlier exception skips
				// this step and leaves them on disk.
				for (File file : emailDTO.getFileList()) {
					file.delete();
				}
			}
			
		} catch (Exception ex) {
			logger.fatal("", ex);
		} finally {
			
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception ex2) {
			}
			try {
				if (connection != null) {
					DatabaseManager.getInstance().freeConnection(connection);
				}
			} catch (Exception ex2) {
			}
				
		}
		logger.debug("Done");
	}
	
	@Override
	public void startInsertion() {

		Thread senderThread = new Thread(new Runnable() {

			@Override
			public void run() {
				running = true;
				while (running) {
					try {
						// Blocks until EmailNotifier queues a message.
						EmailDTO emailDTO = EmailUtil.takeEmail();
						logger.debug(emailDTO);
						insert(emailDTO);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
		senderThread.start();

	}

}
