/*
 * Empty final class with no members; it holds no state or behaviour.
 */
package com.zalrazo.battery;

public final class UtilityHolder {
}
