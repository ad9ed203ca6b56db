/*
 * Empty class that declares no fields, constructors or methods.
 */
package io.intrepid.febrezehome.model;

public class InProgressFebrezeDevice {
}
