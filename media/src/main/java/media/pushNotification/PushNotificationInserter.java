/*
 * Runs a background thread that drains push notifications from the shared queue in
 * PushNotificationUtil and writes each one as a row in push_notification_log. startInsertion
 * starts that thread, which blocks on takePushNotification until
 * PushNotificationNotifier.sendNotification puts an item. Each row gets its own pooled connection
 * from DatabaseManager, and the connection goes back to the pool in a finally block. Database
 * errors are logged and swallowed, so a row that fails to write is dropped and the loop moves on
 * to the next item.
 */
package media.pushNotification;

import databasemanager.DatabaseManager;

import interfaces.IPushNotificationInserter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class PushNotificationInserter implements IPushNotificationInserter {
	Logger logger = Logger.getLogger(PushNotificationInserter.class);
	/**
	 * The worker thread sets this flag to true and uses it as its loop condition. Because it is
	 * static, every thread started by startInsertion shares the one flag.
	 */
	private static boolean running = false;
	
	private static volatile PushNotificationInserter instance = null;
	
	private PushNotificationInserter() {
		
	}
	
	/**
	 * Synchronized, so concurrent first calls create only one instance. The constructor does
	 * nothing, so no thread runs until startInsertion is called.
	 */
	public static synchronized PushNotificationInserter getInstance() {
		if(instance == null){
			instance = new PushNotificationInserter();
		}
		return instance;
	}
	
	private ArrayList<DeviceTokenDTO> getDeviceTokens(PushNotificationDTO pushNotificationDTO) {
		Connection connection = null;
		PreparedStatement ps = null;
		String sql = null;
		ResultSet resultSet = null;
		ArrayList<DeviceTokenDTO> tokenList = new ArrayList<DeviceTokenDTO>(); 
		 try {
			connection = DatabaseManager.getInstance().getConnection();
			
			sql = "select * from device_token where userName = ? and userType = ?";
			
			ps = connection.prepareStatement(sql);
			
			int index = 1;
			
			ps.setObject(index++, pushNotificationDTO.getReceiver());
			ps.setObject(index++, pushNotificationDTO.getReceiverType());
			
			resultSet = ps.executeQuery();
			
			while(resultSet.next()){
				DeviceTokenDTO deviceTokenDTO = new DeviceTokenDTO();
				deviceTokenDTO.setID(resultSet.getLong("ID"));
				deviceTokenDTO.setUsername(resultSet.getString("userName"));
				deviceTokenDTO.setUserType(resultSet.getInt("userType"));
				deviceTokenDTO.setDeviceToken(resultSet.getString("deviceToken"));
				deviceTokenDTO.setDeviceOSType(resultSet.getInt("deviceOSType"));
				tokenList.add(deviceTokenDTO);
			}
			return tokenList;
		} catch (Exception ex) {
			logger.fatal(ex);
		}  finally {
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
		 return null; 
	}
	
	private void insert(ArrayList<DeviceTokenDTO> deviceTokenList, PushNotificationDTO pushNotificationDTO) throws InterruptedException {

		if(deviceTokenList.size() == 0){
			return;
		}
		Connection connection = null;
		PreparedStatement ps = null;
		String sql = null;		  

		try {
			connection = DatabaseManager.getInstance().getConnection();
			sql = "insert into push_notification_log(sender, receiver, receiverType,"
					+ " deviceToken, deviceOSType, title,  message, insertionTime) VALUES(?,?,?,?,?,?,?,?)";
			ps = connection.prepareStatement(sql);

			for (DeviceTokenDTO deviceTokenDTO : deviceTokenList) {
				int index = 1;
				
				ps.setObject(index++, pushNotificationDTO.getSender());
				ps.setObject(index++, pushNotificationDTO.getReceiver());
				ps.setObject(index++, pushNotificationDTO.getReceiverType());
				ps.setObject(index++, deviceTokenDTO.getDeviceToken());
				ps.setObject(index++, deviceTokenDTO.getDeviceOSType());
				ps.setObject(index++, pushNotificationDTO.getTitle());
				ps.setObject(index++, pushNotificationDTO.getMessage());
				ps.setObject(index++, System.currentTimeMillis());
				ps.addBatch();
			}

			ps.executeBatch();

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
	
	/**
	 * Writes one log row, taking the device token and OS type straight from the DTO. Any
	 * exception, including one from getConnection, is logged at fatal level and not rethrown, so
	 * the caller can't tell a stored row from a lost one.
	 */
	private void insert(PushNotificationDTO pushNotificationDTO) throws InterruptedException {
		
		Connection connection = null;
		PreparedStatement ps = null;
		String sql = null;		  

		try {
			connection = DatabaseManager.getInstance().getConnection();
			sql = "insert into push_notification_log(sender, receiver, receiverType,"
					+ " deviceToken, deviceOSType, title, message, insertionTime) VALUES(?,?,?,?,?,?,?,?)";
			ps = connection.prepareStatement(sql);

				
			// The bind order must match the column list in sql: sender, receiver, receiverType,
			// deviceToken, deviceOSType, title, message, insertionTime. insertionTime is the epoch
			// milliseconds at write time.
			int index = 1;
				
			ps.setObject(index++, pushNotificationDTO.getSender());
			ps.setObject(index++, pushNotificationDTO.getReceiver());
			ps.setObject(index++, pushNotificationDTO.getReceiverType());
			ps.setObject(index++, pushNotificationDTO.getDeviceToken());
			ps.setObject(index++, pushNotificationDTO.getDeviceOSType());
			ps.setObject(index++, pushNotificationDTO.getTitle());
			ps.setObject(index++, pushNotificationDTO.getMessage());
			ps.setObject(index++, System.currentTimeMillis());
				
			ps.execute();

		} catch (Exception ex) {
			logger.fatal(ex);
		} finally {
			// Each release has its own try, so a failure closing the statement still lets the
			// connection go back to the pool.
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
	
	/**
	 * Each call starts a new thread. Calling it twice gives two consumers of the same queue, each
	 * taking different items, and their order across threads is not kept.
	 */
	@Override
	public void startInsertion() {
		Thread senderThread = new Thread(new Runnable() {
			public void run() {
				PushNotificationInserter.running = true;
				while (running) {

					try {
						// Blocks until an item is queued. An interrupt lands in the catch below
						// and is printed, and the loop waits again because running stays true.
						PushNotificationDTO pushNotificationDTO = PushNotificationUtil.takePushNotification();
						logger.debug(pushNotificationDTO);
						insert(pushNotificationDTO);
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
