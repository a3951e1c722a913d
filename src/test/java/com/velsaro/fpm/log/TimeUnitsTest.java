package com.velsaro.fpm.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

/** TimeUnits' rules for the day a server time falls on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUnitsTest {
    @Test
    public void isYesterdayHoldsForYesterdayNotTomorrow() {
        Calendar now = Calendar.getInstance();
        assertTrue(TimeUnits.TimeFormat.isYesterday(now, shifted(-1)));
        assertFalse(TimeUnits.TimeFormat.isYesterday(now, shifted(1)));
        assertFalse(TimeUnits.TimeFormat.isYesterday(now, shifted(0)));
    }

    /** Now (the clock that DateUtils reads) moved by that many days, written as the server writes times (UTC, ending in Z). */
    private static String shifted(int days) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(ShadowSystem.currentTimeMillis());
        day.add(Calendar.DAY_OF_MONTH, days);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(day.getTime());
    }
}
