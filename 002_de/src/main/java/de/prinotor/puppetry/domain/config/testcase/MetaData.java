package de.prinotor.puppetry.domain.config.testcase;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * No accessor type is set, so JAXB maps the public getter/setter pairs.
 */
@XmlRootElement
public class MetaData {

	private Date executionTime;
	
	private boolean result;
	
	/**
	 * The flag defaults to false unless set explicitly.
	 */
	private boolean unsupportedFlag;
	
	private String testCaseSetId;
	
	private String reportFileName;
	
	private String reportPSName;
	
	private String reportPSVersion;

	/**
	 * Needed by JAXB. It leaves an empty set id, no execution time, a false result and null report
	 * fields.
	 */
	public MetaData() {
		this("");
	}

	/**
	 * @param testCaseSetId
	 */
	public MetaData(String testCaseSetId) {
		// The time and report fields start null, so readers must handle null until the setters are
		// called.
		this(null, false, false, testCaseSetId, null, null, null);
	}

	/**
	 * @param executionTime
	 * @param result
	 */
	public MetaData(Date executionTime, boolean result, boolean unsupportedFlag,
			String testCaseSetId, String reportFileName, String reportPSName,
			String reportPSVersion) {
		this.executionTime = executionTime;
		this.result = result;
		this.unsupportedFlag = unsupportedFlag;
		this.testCaseSetId = testCaseSetId;
		this.reportFileName = reportFileName;
		this.reportPSName = reportPSName;
		this.reportPSVersion = reportPSVersion;
	}

	/**
	 * @return the executionTime
	 */
	public Date getExecutionTime() {
		return this.executionTime;
	}

	/**
	 * @param executionTime the executionTime to set
	 */
	public void setExecutionTime(final Date executionTime) {
		this.executionTime = executionTime;
	}

	/**
	 * @return the result
	 */
	public boolean isResult() {
		return this.result;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(final boolean result) {
		this.result = result;
	}
	
	public boolean isUnsupportedFlag() {
		return this.unsupportedFlag;
	}

	public void setUnsupportedFlag(final boolean unsupportedFlag) {
		this.unsupportedFlag = unsupportedFlag;
	}

	/**
	 * @return the testCaseSetId
	 */
	public String getTestCaseSetId() {
		return this.testCaseSetId;
	}

	/**
	 * @param testCaseSetId the testCaseSetId to set
	 */
	public void setTestCaseSetId(String testCaseSetId) {
		this.testCaseSetId = testCaseSetId;
	}

	/**
	 * @return the reportFileName
	 */
	public String getReportFileName() {
		return this.reportFileName;
	}

	/**
	 * @param reportFileName the reportFileName to set
	 */
	public void setReportFileName(String reportFileName) {
		this.reportFileName = reportFileName;
	}

	/**
	 * @return the reportPSName
	 */
	public String getReportPSName() {
		return this.reportPSName;
	}

	/**
	 * @param reportPSName the reportPSName to set
	 */
	public void setReportPSName(String reportPSName) {
		this.reportPSName = reportPSName;
	}

	/**
	 * @return the reportPSVersion
	 */
	public String getReportPSVersion() {
		return this.reportPSVersion;
	}

	/**
	 * @param reportPSVersion the reportPSVersion to set
	 */
	public void setReportPSVersion(String reportPSVersion) {
		this.reportPSVersion = reportPSVersion;
	}

	
	
}
