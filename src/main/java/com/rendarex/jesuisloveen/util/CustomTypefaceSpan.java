/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.rendarex.jesuisloveen.util;

public class CustomTypefaceSpan {
}
