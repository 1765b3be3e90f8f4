/*
 * Accepts email DTOs, reads every attached file into memory and puts the message on EmailUtil's
 * queue for EmailInserter's thread to store. Creating the singleton starts that thread, so storing
 * begins with the first getInstance call.
 */
package media.email;

import interfaces.IEmailNotifier;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import media.NotificationDTO;

import org.apache.log4j.Logger;

public class EmailNotifier implements IEmailNotifier{
	Logger logger = Logger.getLogger(EmailNotifier.class);
	private static volatile EmailNotifier instance;
	
	private EmailNotifier() {
		EmailInserter.getInstance().startInsertion();
	}

	public static synchronized EmailNotifier getInstance() {
		if (instance == null) {
			instance = new EmailNotifier();
		}
		return instance;
	}

	@Override
	public void sendNotification(NotificationDTO notificationDTO) throws InterruptedException{
		// Any other DTO type is rejected with an unchecked exception.
		if(!(notificationDTO instanceof EmailDTO)) {
			throw new RuntimeException();
		}
		EmailDTO emailDTO = (EmailDTO)notificationDTO;
		logger.debug(emailDTO);
		try {
			// Loading the files here, before queueing, lets the inserter work from bytes even
			// though it deletes the files afterwards.
			emailDTO.setFileContentList(getFileContentList(emailDTO.getFileList()));
			logger.debug(emailDTO);
		} catch (IOException e) {
			// If something goes wrong with file, then do not send it.
			throw new RuntimeException();
		}
		EmailUtil.putEmail(emailDTO);
	}
	
	private ArrayList<FileContent> getFileContentList(ArrayList<File> fileList) throws IOException{
		// A null list yields an empty one, so the inserter's attachment loop runs zero times.
		if(fileList == null) {
			return new ArrayList<FileContent>();
		}
		ArrayList<FileContent> fileContentList = new ArrayList<FileContent>();
		for (File file : fileList) {
			FileContent fileContent = new FileContent();
			fileContent.setFile(file);
			fileContent.setBytes(Files.readAllBytes(fileContent.getFile().toPath()));
			fileContentList.add(fileContent);
			logger.debug("Content " + new String(fileContent.getBytes()));
		}
		return fileContentList;
		
	}
		

	

}
