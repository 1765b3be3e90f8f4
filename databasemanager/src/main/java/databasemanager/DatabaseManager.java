/*
 * Keeps one shared pool of JDBC connections, set up from a properties file on the classpath. The
 * constructor reads the driver, URL and credentials, and then createDatabaseManager calls reLoad,
 * retrying on failure. reLoad closes everything, registers the driver and opens the first
 * connections into the free list. Callers borrow with getConnection and hand each connection back
 * with freeConnection. The free and allocated vectors and the creation-time map are shared state,
 * changed inside synchronized methods, and connections past the hold time are closed when next
 * checked out.
 */
package databasemanager;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

public class DatabaseManager {

	/**
	 * Number of connections reLoad opens and places in the free list at start; the pool then grows
	 * on demand.
	 */
	private int INITIAL_CONNECTIONS = 1;
	/**
	 * Maximum age in milliseconds (one hour), counted from when the connection was opened, not
	 * from when it was last used, and checked only at checkout.
	 */
	private long CONNECTION_HOLD_TIME = 3600000;
	private String m_driverClassName;
	private String m_databaseURL;
	private String m_userName;
	private String m_Password;
	private static volatile DatabaseManager instance=null;
	private Vector freeConnections = new Vector();
	private Vector allocatedConnections = new Vector();
	/*
	 * If curent time becomes greater than (Creation time + Hold time) Time then the
	 * Freed connection becomes invalid
	 */
	private HashMap connectionTimeMap = new HashMap();
	/**
	 * readConfigFile runs only in the constructor, so a new value must be set before the first
	 * getInstance call.
	 */
	public static String configFileName="DBML.properties";

	private DatabaseManager() {
		readConfigFile();
	}

	public static DatabaseManager getInstance() throws SQLException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		// The volatile field lets this check skip the lock, and createDatabaseManager checks again
		// under the class lock.
		if (instance==null)
			createDatabaseManager();
		return instance;
	}

	private static synchronized void createDatabaseManager() throws SQLException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		if (instance==null)
		{
			// The instance is published only after reLoad has run, so no caller sees an unready pool.
			DatabaseManager manager = new DatabaseManager();
			// Up to twenty attempts; after failure i+1 the thread sleeps i seconds (0, 1, ...,
			// 19), so twenty failures wait 190 seconds in total, while a success breaks out before
			// the sleep.
			for (int i=0;i<20;i++)
			{
				try
				{
					manager.reLoad();
					break;
				}catch(Throwable e)
				{
					System.err.println(e.getMessage());
				}
				try {
					Thread.sleep(i * 1000 );
				} catch (InterruptedException ie) {
					System.err.println(ie.getMessage());
				}	
			}
			instance = manager;
		}
	}

	/**
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws IOException
	 */
	public void reLoad() throws SQLException, ClassNotFoundException, IllegalAccessException, InstantiationException, IOException
	{
		try
		{
			// Closing first makes reLoad usable as a restart: every pooled connection is closed,
			// including ones callers still hold, and their creation times are dropped.
			closeAllConnections();
			/* This will automatically invoke the register
			 * call in static method of class
			 */
			DriverManager.registerDriver((Driver)Class.forName(m_driverClassName).newInstance());
			Connection[] con = new Connection[INITIAL_CONNECTIONS];
			System.err.println("DBML Initial Connections:"+INITIAL_CONNECTIONS);
			// Every connection is taken before any is returned; freeing each one straight away
			// would let the next getConnection reuse it instead of opening another.
			for(int i = 0 ; i < INITIAL_CONNECTIONS; i++)
			{
				con[i] = getConnection();
			}
			for(int i = 0 ; i < INITIAL_CONNECTIONS; i++)
			{
				freeConnection(con[i]);
			}
		}catch (SQLException sqlEx) {
			System.err.println(sqlEx.getMessage());
			throw sqlEx;
		}catch (ClassNotFoundException classEx) {
			System.err.println(classEx.getMessage());
			throw classEx;
		}catch (IllegalAccessException accessEx) {
			System.err.println(accessEx.getMessage());
			throw accessEx;
		}catch (InstantiationException instEx) {
			System.err.println(instEx.getMessage());
			throw instEx;
		}
	}

	/**
	 * @return Connection
	 * @throws SQLException
	 */
	public synchronized Connection getConnection() throws SQLException {
		Connection connection = null;
		Connection con = null;
		try
		{
			while(true)
			{
				// A new connection goes into the free list, so new and reused connections take the
				// same removal path below; credentials are left out only when both are null.
				if(freeConnections.isEmpty())
				{
					if((m_userName == null) && (m_Password == null))
					{
						con = DriverManager.getConnection(m_databaseURL);
						connectionTimeMap.put(con, System.currentTimeMillis());
						freeConnections.add(con);
					}
					else
					{
						con = DriverManager.getConnection(m_databaseURL, m_userName, m_Password);
						connectionTimeMap.put(con, System.currentTimeMillis());
						freeConnections.add(con);
					}
				}
				// Takes the oldest free connection; a null or closed entry is dropped and the loop
				// tries again.
				connection = (Connection) freeConnections.remove(0);
				if((connection == null) || (connection.isClosed()))
				{
					continue;
				}
				// Unboxing throws a NullPointerException for a connection with no recorded time,
				// so only connections obtained here should be passed to freeConnection.
				Long creationTime = (Long) connectionTimeMap.get(connection);
				// Example: a connection opened at t = 1000 is handed out while now is below
				// 3601000; after that it is closed and the loop gets or opens another.
				if(creationTime +CONNECTION_HOLD_TIME > System.currentTimeMillis())
				{
					allocatedConnections.add(connection);
					return connection;
				}
				else
				{
				   connectionTimeMap.remove(connection);
					try
					{
						connection.close();
					}
					catch(Throwable ex)
					{
						System.err.println("Failed to Close Connection");
					}
				}
			}//end while
		}//end try
		catch(SQLException sqlEx)
		{
			System.err.println(sqlEx.getMessage());
			throw sqlEx;
		}
	}

	/**
	 * @param connection
	 */
	public synchronized void freeConnection(Connection connection) {
		// A connection freed twice is listed only once; expiry is not checked here, so an old
		// connection stays in the free list until its next checkout.
		if(allocatedConnections.contains(connection))
			allocatedConnections.remove(connection);
		if(!freeConnections.contains(connection)) //Add only if not already present
			freeConnections.add(connection);
	}

	public synchronized void closeAllConnections() {

		Connection con;
		for(int i=0; i<freeConnections.size(); i++)
		{
			con = (Connection) freeConnections.get(i);
			try
			{
				if (!con.isClosed())
				con.close();
			}
			catch(Exception ex)
			{
				System.err.println(ex.getMessage());
			}
		}
		freeConnections.removeAllElements();
		for(int i=0; i<allocatedConnections.size(); i++)
		{
			con = (Connection) allocatedConnections.get(i);
			try
			{
				if (!con.isClosed())
				con.close();
			}
			catch(Exception ex)
			{
				System.err.println(ex.getMessage());
			}
		}
		allocatedConnections.removeAllElements();
		connectionTimeMap.clear();
	}

	/**
	 * Takes the next ID of tableName from its id_sequence row, so IDs go on growing across
	 * restarts. LAST_INSERT_ID(expr) keeps the new value for this connection alone.
	 */
	public long getNextSequenceId(String tableName) throws SQLException
	{
		Connection connection = getConnection();
		PreparedStatement ps = null;
		try
		{
			ps = connection.prepareStatement("update id_sequence set lastID = LAST_INSERT_ID(lastID + 1) where tableName = ?");
			ps.setString(1, tableName);
			// The exception still goes through finally, so the connection returns to the pool.
			if (ps.executeUpdate() == 0)
				throw new SQLException("No id_sequence row for table " + tableName);
			ps.close();
			// This must run on the same connection as the update, because LAST_INSERT_ID is kept
			// per connection; if lastID was 41, the update stores 42 and this returns 42.
			ps = connection.prepareStatement("select LAST_INSERT_ID()");
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getLong(1);
		}
		finally
		{
			if (ps != null)
				ps.close();
			freeConnection(connection);
		}
	}

	protected void finalized() {
		closeAllConnections();
	}
	/**
	 * If neither userName nor password is set, getConnection connects with the URL alone; if only
	 * one is set, the other is passed as null.
	 */
	private void readConfigFile() 
	{
		InputStream fin = null;
		try
		{
			Properties prop = new Properties();
			// Read as a classpath stream, so it is found in a jar too; a missing or unreadable
			// file stops the instance from being made.
			fin = getClass().getClassLoader().getResourceAsStream(configFileName);
			if (fin != null)
				{
					prop.load(fin);
					m_driverClassName=prop.getProperty("driverClassName");
					m_databaseURL=prop.getProperty("databaseURL");
					m_userName=prop.getProperty("userName");
					m_Password=prop.getProperty("password");
				}
		else
			{
				throw new IllegalStateException("DBML Configuration file '"+configFileName+"' does not found.");
			}
		}catch (IOException configEx)
		{
			throw new IllegalStateException("Exception in reading configuration file :"+configEx.getMessage(), configEx);
		}finally
		{
			if (fin!=null)
			{
				//Close the configuration file
				try
				{
					fin.close();
				}catch (Exception closeEx)
				{
					System.err.println("Error while closeing configuration file:"+closeEx.getMessage());
				}
			}
		}
	}
}
