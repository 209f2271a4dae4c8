/*
 * Declares an empty public class with no fields or methods.
 */
package com.telmelia.mepl.newmaintenanceapp.Adapters.MaintenAdapters;

public class MachineDelevierList {
}
