/*
 * Checks that DateUtil.getAge counts a year only once this year's birthday has passed. It uses
 * birthdays 30 years back, shifted one day either way from today.
 */
package com.mitano.lancareweb.widget.ccalendarview;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class DateUtilTest {

    @Test
    public void ageCountsOnlyBirthdaysAlreadyReachedThisYear() {
        Calendar today = DateUtil.create();
        Calendar passed = (Calendar) today.clone();
        passed.add(Calendar.YEAR, -30);
        passed.add(Calendar.DAY_OF_MONTH, -1);
        Calendar coming = (Calendar) today.clone();
        coming.add(Calendar.YEAR, -30);
        coming.add(Calendar.DAY_OF_MONTH, 1);

        assertEquals(30, DateUtil.getAge(DateUtil.birthdayToDate(DateUtil.format(passed))));
        // The second birthday is formatted as yyyyMMdd, so birthdayToDate must parse that form as
        // well as the default one. Being one day short of 30 years gives an age of 29.
        assertEquals(29, DateUtil.getAge(DateUtil.birthdayToDate(DateUtil.format(coming, "yyyyMMdd"))));
    }
}
