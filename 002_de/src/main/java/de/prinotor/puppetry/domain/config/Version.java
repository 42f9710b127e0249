package de.prinotor.puppetry.domain.config;

/**
 * Three-part version "major.minor.revision". The no-arg constructor and the setters are there for
 * JAXB and Jackson, which store it inside CardVersion.
 */
public class Version {

	private int major;

	private int minor;

	private int revision;

	public Version() {
	}

	public Version(final int major, final int minor, final int revision) {
		this.major = major;
		this.minor = minor;
		this.revision = revision;
	}

	public int getMajor() {
		return major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public int getMinor() {
		return minor;
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}

	public int getRevision() {
		return revision;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	/**
	 * For example "3.2.0".
	 */
	@Override
	public String toString() {
		return major + "." + minor + "." + revision;
	}
}
