/*
 * Orders date-time strings of the form day.month.year hour:minute:second chronologically. The
 * constructor accepts only the TIME_DATE_FORMAT_STD key and picks its delimiters; any other key
 * throws UnsupportedDataTypeException. compare splits both strings, reads six integers from each
 * and compares them from year down to second. A string that cannot be parsed falls into the catch
 * block, which orders it against the other string.
 */
package de.galrezo.utils;

import java.util.Comparator;
import java.util.StringTokenizer;

import javax.activation.UnsupportedDataTypeException;

public class DateTimeComparator implements Comparator<String>{

	public static final String TIME_DATE_FORMAT_STD = "day.month.year hour:month:second";
	
	String Format;
	String delimiter;
	
	public DateTimeComparator(String Format) throws UnsupportedDataTypeException {
		switch (Format) {
		case TIME_DATE_FORMAT_STD:
			this.Format = Format;
			// Each of the three characters is its own delimiter, so "1.2.3 4:5:6" yields the
			// tokens 1, 2, 3, 4, 5, 6.
			delimiter = ":. ";
			break;
		default:
			throw new UnsupportedDataTypeException();
		}
	}
	
	@Override
	public int compare(String o1, String o2) {
		try {
			StringTokenizer dateString1 = new StringTokenizer(o1, delimiter);
			StringTokenizer dateString2 = new StringTokenizer(o2, delimiter);

			switch (Format) {
			case TIME_DATE_FORMAT_STD:
				int day1 = Integer.parseInt(dateString1.nextToken());
				int month1 = Integer.parseInt(dateString1.nextToken());
				int year1 = Integer.parseInt(dateString1.nextToken());
				int hour1 = Integer.parseInt(dateString1.nextToken());
				int minute1 = Integer.parseInt(dateString1.nextToken());
				int sec1 = Integer.parseInt(dateString1.nextToken());
				
				int day2 = Integer.parseInt(dateString2.nextToken());
				int month2 = Integer.parseInt(dateString2.nextToken());
				int year2 = Integer.parseInt(dateString2.nextToken());
				int hour2 = Integer.parseInt(dateString2.nextToken());
				int minute2 = Integer.parseInt(dateString2.nextToken());
				int sec2 = Integer.parseInt(dateString2.nextToken());
				
				// The most significant field decides first: day 31, month 12, year 5 against day
				// 1, month 1, year 6 returns -1 at the year check.
				if (year1 < year2) {
					return -1;
				}
				if (year1 > year2) {
					return 1;
				}
				if (month1 < month2) {
					return -1;
				}
				if (month1 > month2) {
					return 1;
				}
				if (day1 < day2) {
					return -1;
				}
				if (day1 > day2) {
					return 1;
				}
				if (hour1 < hour2) {
					return -1;
				}
				if (hour1 > hour2) {
					return 1;
				}
				if (minute1 < minute2) {
					return -1;
				}
				if (minute1 > minute2) {
					return 1;
				}
				if (sec1 < sec2) {
					return -1;
				}
				if (sec1 > sec2) {
					return 1;
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			// A missing token or a non-numeric field ends up here. A malformed string sorts before
			// every well-formed one, and malformed strings sort among themselves as plain text, so
			// the order stays consistent.
			e.printStackTrace();
			boolean wellFormed1 = isWellFormed(o1);
			if (wellFormed1 != isWellFormed(o2)) {
				return wellFormed1 ? 1 : -1;
			}
			return o1.compareTo(o2);
		}
		// All six fields are equal; tokens after the sixth are never read, so trailing text does
		// not change the order.
		return 0;
	}

	/**
	 * True when the string holds the six numeric fields that compare reads.
	 */
	private boolean isWellFormed(String s) {
		try {
			StringTokenizer tokens = new StringTokenizer(s, delimiter);
			// Reads exactly six tokens, as compare does, so extra trailing fields still count as
			// well formed.
			for (int i = 0; i < 6; i++) {
				Integer.parseInt(tokens.nextToken());
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
