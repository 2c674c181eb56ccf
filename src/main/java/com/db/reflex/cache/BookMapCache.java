/*
 * Maps trading book names to area/portfolio pairs and back, checking books against the database
 * through a CheckBook helper. All area/portfolio pairs are preloaded at construction. A miss in
 * either direction falls through to the database, and a found result is added to the in-memory
 * map. Books of at most eight characters are treated as RMS books whose portfolio is the book name
 * itself, with no lookup. A Format from getBookFormat validates book names and remembers valid and
 * invalid answers in two sets, so a repeated name does not query the database again.
 */
package com.db.reflex.cache;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBConnectException;
import com.db.reflex.database.exception.DBException;
import com.db.reflex.database.load.AreaPortfolio;
import com.db.reflex.database.load.CheckBook;
import com.db.reflex.reflexIIutils.Utils;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class BookMapCache {

	private static transient Logger log = Utils.getLogger(BookMapCache.class);

	CheckBook cb;
	
	/**
	 * Book name to AreaPortfolio; it grows as lookups succeed and nothing here ever empties it.
	 */
	HashMap bookToAreaPortfolio = new HashMap();

	/**
	 * Upper-cased book names that the format's parse has already found valid or invalid; every
	 * format instance this cache hands out shares them.
	 */
	HashSet books, notBooks;
	
	public BookMapCache(DBConnection conn) {
		try {
			cb = new CheckBook(conn);
			bookToAreaPortfolio.putAll(cb.loadAllAreaPorfolio());
		} catch (DBConnectException ex) {
			log.error(ex,ex);
		}
		books = new HashSet();
		notBooks = new HashSet();
	}	
	
	/**
	 * Queries the database for one book and caches a hit. A database error is logged and then
	 * reported like an unknown book, by InvalidBookException.
	 */
	private AreaPortfolio databaseLookup(String book) throws InvalidBookException{
		
		AreaPortfolio ap = null;
		try {
			ap = cb.getAreaPortfolio(book);
		} catch (DBException ex) {
			log.error("Failed to get area/portfolio",ex);
		}
		if (ap != null) {
			bookToAreaPortfolio.put(book, ap);
			return ap;
		}
		throw new InvalidBookException(book);
	}

	public boolean checkAreaPortfolio(String area, String im) {
	  
		try {
			// RMS portfolios of up to eight characters are checked directly as book names.
			// Otherwise the cached pairs are scanned before asking the database, and a database
			// hit adds the returned book to the map.
			if ("RMS".equals(area) && im.length() <= 8) {
				return cb.checkBook(im);
			} else {
				if (bookToAreaPortfolio.containsValue(new AreaPortfolio(area, im))) {
					return true;
				}

				String book = cb.checkAreaPortfolio(area, im);
				if (book == null) {
					return false;
				} else {
					bookToAreaPortfolio.put(book, new AreaPortfolio(area, im));
					return true;
				}
			}
		} catch (DBException e) {
			log.error("DBException occured", e);
			return false;
		}
	}
	
	public String getArea(String book) throws InvalidBookException {

	  // RMS? 
	  if (book.length() <= 8 ) {
		 // Any name of eight characters or fewer, e.g. "ABC12345", is answered as RMS without
		 // touching the map or the database.
		 return "RMS";
	  }

	  AreaPortfolio ap = (AreaPortfolio)bookToAreaPortfolio.get(book);
 	  if (ap == null) {
 	  	ap = databaseLookup(book);
 	  }
		return ((ap==null)?null:ap.getArea());
	}
	
	public String getPortfolio(String book) throws InvalidBookException {

	  // RMS? 
	  if (book.length() <= 8 ) {
		 return book;
	  }

 	  AreaPortfolio ap = (AreaPortfolio)bookToAreaPortfolio.get(book);
	  if (ap == null) {
		ap = databaseLookup(book);
	  }
	  return ap.getPortfolio();
	}
	
	public AreaPortfolio getAreaPortfolio(String book) throws InvalidBookException {
		
	  // RMS? 
	  if (book.length() <= 8 ) {
		 return new AreaPortfolio("RMS", book);
	  }

 	  AreaPortfolio ap = (AreaPortfolio)bookToAreaPortfolio.get(book);
		if (ap == null) {
			ap = databaseLookup(book);
		}
		return ap;
	}
		
	public String getBookByAreaPortfolio(String area, String portfolio) throws InvalidAreaPortfolioException {

		// RMS (portfolio and book are treated as the same in this case)
		if ("RMS".equals(area)) {
			return portfolio;
		}
		
		AreaPortfolio searchedAreaPortfolio = new AreaPortfolio(area, portfolio);
		String book = null;
		AreaPortfolio ap;
		// Linear scan over all cached books; the first book whose pair equals the requested one is
		// returned.
		for (Iterator it = bookToAreaPortfolio.keySet().iterator(); it.hasNext();) {
			book = (String)it.next();
			ap = (AreaPortfolio)bookToAreaPortfolio.get(book);
			if (ap.equals(searchedAreaPortfolio)) {
				return book;
			}
		}
		
		// not in map, check in database
		try {
			book = cb.checkAreaPortfolio(area, portfolio);
		} catch (DBException e) {
			log.error("Lookup for area/portfolio failed", e);
			// A database failure is reported the same way as a pair that has no book.
			throw new InvalidAreaPortfolioException(area, portfolio);
		}
		if (book != null) {
			// found in database - map and return
			bookToAreaPortfolio.put(book, searchedAreaPortfolio);
			return book;
		} else {
			// not in database - throw exception
			throw new InvalidAreaPortfolioException(area, portfolio);
		}
	}
		
	public Format getBookFormat () {
		return new BookMapFormat();
	}
	
	private class BookMapFormat extends Format {
		
		public Object parseObject(String source, ParsePosition pos) {
			
			// Upper-casing first makes "abc" and "ABC" share one set entry, and the returned value
			// is upper-case.
			source = source.toUpperCase();
			
			if ( books.contains(source) ) {
				pos.setIndex(source.length());
				return source;
			} else if ( notBooks.contains(source) ) {
				// Leaving the parse index unchanged and setting an error index marks failure, so
				// Format.parseObject(String) throws ParseException for this name.
				pos.setErrorIndex(0);
				return null;
			}
			
			try {
				if (cb.checkBook(source) ) {
					pos.setIndex(source.length());
					books.add(source);
					return source;
				} else {
					notBooks.add(source);
					pos.setErrorIndex(0);
					return null;
				}
			} catch (DBException e) {
				// Database errors are recorded in neither set, so the same name is retried on the
				// next parse.
				log.error(e,e);
				return null;
			}			
		}
		
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
			// Formatting appends the object's string form unchanged.
			return toAppendTo.append(obj);
		}
		
	};

};
