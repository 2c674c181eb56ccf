/*
 * Builds a fresh database holding two BOOK_MAP rows before each test and creates a BookMapCache
 * over it. The tests check lookups from book to area and portfolio and back, book names absent
 * from the table, the exception texts, and the book Format.
 */
package com.db.reflex.cache;

import com.db.reflex.database.connection.DBConnection;

import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class BookMapCacheTest {

	private DBConnection db;
	private BookMapCache books;

	@Before
	public void setUp() throws Exception {
		db = TestSupport.newDatabase();
		book("LONGBOOK01", "AREA1", "PF1");
		book("RMS1", "X", "Y");
		books = new BookMapCache(db);
	}

	private void book(String book, String area, String portfolio) throws Exception {
		TestSupport.sql(db, "INSERT INTO BOOK_MAP VALUES (?,?,?)", new Object[] {book, area, portfolio});
	}

	@Test
	public void mapsBooksToAreaPortfolio() throws Exception {
		// The row is deleted after the cache was built, yet its area and portfolio are still
		// returned, so the cache is expected to keep what it loaded.
		TestSupport.sql(db, "DELETE FROM BOOK_MAP WHERE BOOK = ?", new Object[] {"LONGBOOK01"});
		Assert.assertEquals("AREA1", books.getArea("LONGBOOK01"));
		Assert.assertEquals("PF1", books.getPortfolio("LONGBOOK01"));
		// A book inserted after construction is expected to be found as well, in both directions.
		book("LONGBOOK02", "AREA2", "PF2");
		Assert.assertEquals("AREA2", books.getAreaPortfolio("LONGBOOK02").getArea());
		Assert.assertEquals("LONGBOOK02", books.getBookByAreaPortfolio("AREA2", "PF2"));
	}

	@Test
	public void shortBooksAreRms() throws Exception {
		// NOBOOK08 has no row, yet it maps to area RMS with itself as portfolio.
		Assert.assertEquals("RMS", books.getArea("NOBOOK08"));
		Assert.assertEquals("NOBOOK08", books.getPortfolio("NOBOOK08"));
		Assert.assertEquals("P9", books.getBookByAreaPortfolio("RMS", "P9"));
		// checkAreaPortfolio is true for the listed RMS1 but false for NOBOOK08, even though
		// getArea returns RMS for the latter.
		Assert.assertTrue(books.checkAreaPortfolio("RMS", "RMS1"));
		Assert.assertFalse(books.checkAreaPortfolio("RMS", "NOBOOK08"));
	}

	@Test
	public void unknownBooksAndAreaPortfoliosThrow() throws Exception {
		try {
			books.getArea("UNKNOWNBOOK");
			Assert.fail();
		} catch (InvalidBookException e) {
			Assert.assertEquals("Failed to match book: UNKNOWNBOOK", e.toString());
		}
		try {
			books.getBookByAreaPortfolio("A", "P");
			Assert.fail();
		} catch (InvalidAreaPortfolioException e) {
			Assert.assertEquals("Failed to match area/portfolio: A/P", e.toString());
		}
	}

	@Test
	public void bookFormatParsesKnownBooksOnly() throws Exception {
		Format format = books.getBookFormat();
		// Parsing ignores case and returns the stored upper-case book name.
		Assert.assertEquals("LONGBOOK01", format.parseObject("longbook01"));
		ParsePosition pos = new ParsePosition(0);
		// With a ParsePosition, an unknown name yields null and error index 0. Without one,
		// Format.parseObject(String) throws ParseException, because the index does not advance.
		Assert.assertNull(format.parseObject("nobook", pos));
		Assert.assertEquals(0, pos.getErrorIndex());
		try {
			format.parseObject("nobook");
			Assert.fail();
		} catch (ParseException e) {
		}
	}
}
