/*
 * Carries a registration seed and a registration key on top of the DataTransporter base, each a
 * string that starts null and is read or replaced only through its own getter and setter.
 */
package vellalin.genealogy.datatransport;

import dataTransporter.DataTransporter;

public class LicenseDataTransporter extends DataTransporter {
	private static final long serialVersionUID = 4801193163971898935L;
	private String registrationSeed=null;
	private String registrationKey = null;
	public String getRegistrationKey() {
		return registrationKey;
	}
	public void setRegistrationKey(String registrationKey) {
		this.registrationKey = registrationKey;
	}
	public String getRegistrationSeed() {
		return registrationSeed;
	}
	public void setRegistrationSeed(String registrationSeed) {
		this.registrationSeed = registrationSeed;
	}
}
