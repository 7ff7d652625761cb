/*
 * Declares a package-private class with no members or behaviour.
 */
package com.zalrazo.battery.utils;

class EmptyUtilsOne {


}
