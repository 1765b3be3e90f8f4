-- Tables that Back end writes. Loading this file again keeps the tables, their rows and the
-- sequence counts as they are.
CREATE TABLE IF NOT EXISTS email_log (
	ID BIGINT NOT NULL PRIMARY KEY,
	sender VARCHAR(255),
	mailServer VARCHAR(255),
	receiver VARCHAR(255),
	receiverType INT,
	ccList TEXT,
	subject TEXT,
	message TEXT,
	insertionTime BIGINT
);

CREATE TABLE IF NOT EXISTS email_attachment (
	ID BIGINT NOT NULL PRIMARY KEY,
	emailID BIGINT NOT NULL,
	name VARCHAR(255),
	content LONGBLOB
);

CREATE TABLE IF NOT EXISTS sms_log (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	sender VARCHAR(255),
	receiver VARCHAR(255),
	receiverType INT,
	message TEXT,
	insertionTime BIGINT
);

CREATE TABLE IF NOT EXISTS push_notification_log (
	ID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	sender VARCHAR(255),
	receiver VARCHAR(255),
	receiverType INT,
	deviceToken VARCHAR(255),
	deviceOSType INT,
	title VARCHAR(255),
	message TEXT,
	insertionTime BIGINT
);

-- The last ID that DatabaseManager.getNextSequenceId handed out for each table.
CREATE TABLE IF NOT EXISTS id_sequence (
	tableName VARCHAR(64) NOT NULL PRIMARY KEY,
	lastID BIGINT NOT NULL
);
INSERT IGNORE INTO id_sequence(tableName, lastID) VALUES ('email_log', 0), ('email_attachment', 0);
