package com.torritor.frameplus.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Time Class
 *
 */
public class Time {
    /**
     * currentTime takes an index into this array. The "a" patterns add the AM/PM marker of the
     * default locale.
     */
    private String formatList[] = new String[] { "HH:mm:ss", "HH:mm", "HH",
            "a hh:mm:ss", "a hh:mm", "a hh", "HHmmss" };

    /**
     * Constructor Disable
     * 
     */
    protected Time() {

    }

    /**
     * Constructor
     * 
     * @param hour
     * @param minute
     * @param second
     */
    protected Time(int hour, int minute, int second) {
    }

    /**
     * 포멧 목록의 크기
     * 
     * @return 포멧 목록의 개수
     */
    protected int getFormatListSize() {
        return formatList.length;
    }

    /**
     * 해당 index의 포멧을 이용해서 현재 시간을 문자열로 출력
     * 
     * @param format
     *            format index
     * @return 포멧별 현재 날짜
     */
    protected String currentTime(int format) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. An index
        // outside 0..getFormatListSize()-1 throws ArrayIndexOutOfBoundsException.
        SimpleDateFormat smpDateFmt = new SimpleDateFormat(formatList[format]);
        Calendar cal = Calendar.getInstance();

        smpDateFmt.setCalendar(cal);

        String retStr = smpDateFmt.format(smpDateFmt.getCalendar().getTime());

        return retStr;
    }

    /**
     * 현재시간의 기본시간대 표현
     * 
     * @return 기본시간대
     */
    protected String currentTimezone() {
        Calendar rightNow = Calendar.getInstance();

        // The long display name, in the default locale.
        String timezone = rightNow.getTimeZone().getDisplayName();

        return timezone;
    }
}
