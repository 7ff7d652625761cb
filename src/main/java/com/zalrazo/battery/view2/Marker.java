/*
 * Declares an empty interface; implementing it adds a type but no methods.
 */
package com.zalrazo.battery.view2;

public interface Marker {}
