/*
 * Checks DatabaseManager against a live database. Sequence IDs keep rising while a caller holds a
 * connection, a freed connection comes back from the pool, and closeAllConnections closes free and
 * handed-out ones alike. A missing configuration file makes getInstance throw. All tests share one
 * static instance, which the last test swaps out and then restores.
 */
package databasemanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.sql.Connection;

import org.junit.Test;

/**
 * Runs against the MariaDB of DBML.properties, with schema.sql loaded.
 */
public class DatabaseManagerTest {

	@Test
	public void nextSequenceIdGrowsOnEveryCallWhileAConnectionIsHeld() throws Exception {
		DatabaseManager databaseManager = DatabaseManager.getInstance();
		// EmailInserter holds a connection while it takes attachment IDs.
		Connection held = databaseManager.getConnection();
		// getNextSequenceId takes a second pooled connection, because held stays allocated, and
		// frees it again before returning.
		long previous = databaseManager.getNextSequenceId("email_attachment");
		for (int i = 0; i < 3; i++) {
			long next = databaseManager.getNextSequenceId("email_attachment");
			assertTrue(next > previous);
			previous = next;
		}
		databaseManager.freeConnection(held);
	}

	@Test
	public void poolHandsAFreedConnectionOutAgainAndCloseAllClosesWhatItHandedOut() throws Exception {
		DatabaseManager databaseManager = DatabaseManager.getInstance();
		databaseManager.closeAllConnections();
		Connection first = databaseManager.getConnection();
		databaseManager.freeConnection(first);
		// After closeAllConnections the free list holds only first, so getConnection removes and
		// returns that same object.
		assertSame(first, databaseManager.getConnection());
		Connection second = databaseManager.getConnection();
		assertNotSame(first, second);
		assertFalse(second.isClosed());
		databaseManager.freeConnection(second);

		// At this point first is still allocated and second is free, so both of the pool's lists
		// are covered.
		databaseManager.closeAllConnections();
		assertTrue(first.isClosed());
		assertTrue(second.isClosed());
	}

	@Test(timeout = 10000)
	public void missingConfigFileStopsTheInstanceFromBeingMade() throws Exception {
		Field instance = DatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object kept = instance.get(null);
		instance.set(null, null);
		// The constructor throws IllegalStateException before the retry loop, so no sleep runs;
		// the timeout catches any hang.
		DatabaseManager.configFileName = "missing.properties";
		try {
			DatabaseManager.getInstance();
			fail("a missing configuration file went unreported");
		} catch (IllegalStateException expected) {
		} finally {
			DatabaseManager.configFileName = "DBML.properties";
			instance.set(null, kept);
		}
	}
}
