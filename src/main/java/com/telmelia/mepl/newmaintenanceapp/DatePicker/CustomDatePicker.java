/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.telmelia.mepl.newmaintenanceapp.DatePicker;

class CustomDatePicker {
}
