/*
 * Keeps the single static, unbounded queue that links EmailNotifier's callers to EmailInserter's
 * thread, plus a helper that copies a file into a temporary directory under a unique name.
 */
package media.email;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

public class EmailUtil {
	/**
	 * Unbounded, so put never waits for space, while take waits whenever the queue is empty.
	 */
	private static LinkedBlockingQueue<EmailDTO> emailQueue = new LinkedBlockingQueue<EmailDTO>();
	private static String fileStoreDirectory = "temp_files/";

	public static void putEmail(EmailDTO emailDTO)
			throws InterruptedException {
		emailQueue.put(emailDTO);
	}
	
	public static void putEmailList(ArrayList<EmailDTO> emailDTOList)
			throws InterruptedException {
		emailQueue.addAll(emailDTOList);
	}

	public static EmailDTO takeEmail() throws InterruptedException {
		return emailQueue.take();
	}
	
	public static void copyFile(File in) throws IOException {

		FileChannel inChannel = new FileInputStream(in).getChannel();
		// A random UUID suffix keeps copies of same-named files apart: for example, a.pdf becomes
		// temp_files/a.pdf_ followed by the UUID.
		File out = new File(fileStoreDirectory + in.getName() + "_" + UUID.randomUUID().toString() );
		FileChannel outChannel = null;
		try {
			outChannel = new FileOutputStream(out).getChannel();
			// transferTo may move fewer bytes than asked, so it runs until the whole file is copied.
			long position = 0;
			while (position < inChannel.size()) {
				position += inChannel.transferTo(position, inChannel.size() - position, outChannel);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (inChannel != null) {
				inChannel.close();
			}
			if (outChannel != null) {
				outChannel.close();
			}
		}
	}

}
