package com.solvano.tenatapp.tool.date;

import java.time.format.DateTimeFormatter;

/**
 * 日期时间格式
 * The constant name spells the pattern. Text that the date pickers write uses the same pattern.
 */
public enum DateTimeFormatterEnum {

    yyyy_MM_dd_HH_mm_ss("yyyy-MM-dd HH:mm:ss")
    ;

    /**
     * 格式
     */
    private DateTimeFormatter dateTimeFormatter;

    DateTimeFormatterEnum(String pattern) {
        this.dateTimeFormatter = DateTimeFormatter.ofPattern(pattern);
    }

    public DateTimeFormatter getDateTimeFormatter() {
        return dateTimeFormatter;
    }
}
