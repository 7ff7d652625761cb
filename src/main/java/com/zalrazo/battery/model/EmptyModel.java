/*
 * Package-private class that declares no fields or methods.
 */
package com.zalrazo.battery.model;

class EmptyModel {
}
