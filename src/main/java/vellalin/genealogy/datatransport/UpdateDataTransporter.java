/*
 * Carries update-check results on top of the DataTransporter base: a flag saying whether an update
 * is available, a list of available updates and a jar URL string, each reached through its own
 * getter and setter.
 */
package vellalin.genealogy.datatransport;

import dataTransporter.DataTransporter;

import java.util.Vector;

public class UpdateDataTransporter extends DataTransporter {
	private static final long serialVersionUID = 4801193163971898935L;
	private boolean updateAvailable=false;

	/**
	 * A raw Vector with no element type; the getter returns the same reference the setter stored,
	 * so callers share one list.
	 */
	private Vector availableUpdates = null;
	private String jarURL = null;

	public boolean isUpdateAvailable() {
		return updateAvailable;
	}

	public void setUpdateAvailable(boolean updateAvailable) {
		this.updateAvailable = updateAvailable;
	}

	public Vector getAvailableUpdates() {
		return availableUpdates;
	}

	public void setAvailableUpdates(Vector availableUpdates) {
		this.availableUpdates = availableUpdates;
	}

	public String getJarURL() {
		return jarURL;
	}

	public void setJarURL(String jarURL) {
		this.jarURL = jarURL;
	}

}
