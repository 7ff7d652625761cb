/*
 * Holds an hour, minute and second and splits the hour and minute into tens and units digits for
 * digit-by-digit display. Each digit getter recomputes from the public fields, so its result
 * follows any later change to hour or minute.
 */
package com.zalrazo.battery.utils;

/**
 * Time format tool
 */
public class LessTime {


    /**
     * Time - hour
     */
    public int hour;
    /**
     * Time - minute
     */
    public int minute;
    /**
     * Time - second
     */
    public int seconds;
    /**
     * Time digit - hour ten
     */
    private int hourTens;
    /**
     * Time digit - hour unit
     */
    private int hourUnits;

    /**
     * Time digit - minute ten
     */
    private int minuteTens;
    /**
     * Time digit - minute unit
     */
    private int minuteUnits;

    public LessTime() {
    }


    public int getHourTens() {
        // For 23 this gives 2, and below 10 the tens digit is 0; nothing limits the range, so 123
        // would give 12.
        if (hour >= 10) {
            hourTens = hour / 10;
        } else {
            hourTens = 0;
        }
        return hourTens;
    }

    public int getHourUnits() {
        if (hour >= 10) {
            hourUnits = hour % 10;
        } else {
            hourUnits = hour;
        }
        return hourUnits;
    }

    public int getMinuteTens() {
        if (minute >= 10) {
            minuteTens = minute / 10;
        } else {
            minuteTens = 0;
        }
        return minuteTens;
    }

    public int getMinuteUnits() {
        if (minute >= 10) {
            minuteUnits = minute % 10;
        } else {
            minuteUnits = minute;
        }
        return minuteUnits;
    }


    /**
     * Fills the four private digit fields in one call; the getters return the same values, and
     * seconds is not split.
     */
    public void split(){
        getHourTens();
        getHourUnits();
        getMinuteTens();
        getMinuteUnits();
    }
    @Override
    public String toString() {
        return "LessTime{" +
                "hour=" + hour +
                ", minute=" + minute +
                ", seconds=" + seconds +
                '}';
    }
}
