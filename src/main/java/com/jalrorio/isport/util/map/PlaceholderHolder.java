/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalrorio.isport.util.map;

public class PlaceholderHolder {
}
