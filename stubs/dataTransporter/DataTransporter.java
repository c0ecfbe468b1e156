package dataTransporter;

import java.io.Serializable;

/**
 * Stand-in for the server library's base class of the objects sent between the program and its
 * web servlets: LicenseDataTransporter and UpdateDataTransporter extend it.
 */
public class DataTransporter implements Serializable {
	private static final long serialVersionUID = 1L;
}
