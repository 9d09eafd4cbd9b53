package cn.galvalin.query

import org.mariadb.jdbc.MariaDbDataSource

/**
 * The database the tests run on: the setting jdbc.url, else MariaDB on this machine.
 */
val testDataSource = MariaDbDataSource(System.getProperty("jdbc.url", "jdbc:mariadb://localhost:3306/test?user=root&password="))
