package media.email;

import java.io.File;

/**
 * An attachment file and the bytes EmailNotifier read from it at send time.
 */
public class FileContent {
	private File file;
	private byte[] bytes;
	
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public byte[] getBytes() {
		return bytes;
	}
	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
}
