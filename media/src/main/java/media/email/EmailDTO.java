/*
 * Extends the shared notification fields with email data: subject, cc list, HTML flag, mail
 * server, the files to attach and their loaded contents. EmailNotifier fills the contents from the
 * files, and EmailInserter stores the fields and contents and then deletes the files.
 */
package media.email;

import java.io.File;
import java.util.ArrayList;

import media.NotificationDTO;

public class EmailDTO extends NotificationDTO {
	private String subject;	
	private String ccList;
	private boolean isHtml;
	private String mailServer;
	
	/**
	 * Both lists start empty, so iterating works when no setter is called; setFileList can still
	 * put null here, and EmailNotifier and EmailInserter each check for that.
	 */
	private ArrayList<File> fileList = new ArrayList<File>();
	private ArrayList<FileContent> fileContentList = new ArrayList<FileContent>();
	
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getCcList() {
		return ccList;
	}
	public void setCcList(String ccList) {
		this.ccList = ccList;
	}
	public boolean isHtml() {
		return isHtml;
	}
	public void setHtml(boolean isHtml) {
		this.isHtml = isHtml;
	}
	public ArrayList<File> getFileList() {
		return fileList;
	}
	public void setFileList(ArrayList<File> fileList) {
		this.fileList = fileList;
	}
	public String getMailServer() {
		return mailServer;
	}
	public void setMailServer(String mailServer) {
		this.mailServer = mailServer;
	}
	public ArrayList<FileContent> getFileContentList() {
		return fileContentList;
	}
	public void setFileContentList(ArrayList<FileContent> fileContentList) {
		this.fileContentList = fileContentList;
	}
	
	
	/**
	 * Prints the file list but not the loaded file contents.
	 */
	@Override
	public String toString() {
		return "EmailDTO [subject=" + subject + ", ccList=" + ccList + ", isHtml=" + isHtml + ", mailServer="
				+ mailServer + ", fileList=" + fileList + ", getID()=" + getID() + ", getSender()=" + getSender()
				+ ", getReceiver()=" + getReceiver() + ", getMessage()=" + getMessage() + ", getStatus()=" + getStatus()
				+ ", getInsertionTime()=" + getInsertionTime() + ", getFetchingTime()=" + getFetchingTime()
				+ ", getSendingTime()=" + getSendingTime() + ", getReceiverType()=" + getReceiverType() + "]";
	}
	
	

}
