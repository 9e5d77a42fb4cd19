package de.galrezo.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateTimeComparatorTest
{
	@Test
	public void ordersByMostSignificantField() throws Exception
	{
		DateTimeComparator c = new DateTimeComparator(DateTimeComparator.TIME_DATE_FORMAT_STD);
		// As text this pair would compare the other way round; as dates it is -1.
		assertEquals(-1, c.compare("31.12.2014 23:59:59", "01.01.2015 00:00:00"));
		assertEquals(1, c.compare("01.02.2015 00:00:00", "31.01.2015 23:59:59"));
		assertEquals(-1, c.compare("01.01.2015 10:00:59", "01.01.2015 10:01:00"));
		assertEquals(0, c.compare("01.01.2015 10:00:00", "01.01.2015 10:00:00"));
		// A string that is no date sorts before every date, and such strings among themselves as text
		assertEquals(-1, c.compare("01.01.2015", "01.01.2015 10:00:00"));
		assertEquals(1, c.compare("01.01.2015 10:00:00", "1x.01.2015 10:00:00"));
		// Both strings are no dates and compare as text, so only the sign is checked.
		assertEquals(-1, Integer.signum(c.compare("01.01.2015", "02.01.2015")));
	}
}
