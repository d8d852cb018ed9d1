/*
 * Declares an empty public class with no fields or methods.
 */
package org.jdesktop.swingx;

public class SettingDatePicker {

}
