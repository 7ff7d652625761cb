package com.zalrazo.battery.exception;

/**
 * A exception from the battery
 */
public class BatteryException extends RuntimeException {

    public BatteryException(){

    }
    
    /**
     * Create a battery exception instance
     * 
     * @param format
     *           formatted message
     */
    public BatteryException(final String format){
        super(format);
    }
}
