/*
 * Declares an empty public class with no fields or methods.
 */
package com.BelsaBex;

public class listAdapter {
}
