/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.telmelia.mepl.newmaintenanceapp.Adapters.ToolAdapters;

public class ToolRequestAdapter {
}
