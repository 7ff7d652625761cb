/*
 * Declares a package-private class with no members or behaviour.
 */
package com.zalrazo.battery.view;

class EmptyViewHolder {
}
