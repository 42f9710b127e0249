/*
 * Writes a sheet that lists test cases with their run results, one row per test case, with the
 * same layout rules as the step sheet: the ordinal is the column index and each constant supplies
 * a label, width, text and style. RESULT sorts a test into unsupported, not executed (no execution
 * time), passed or failed, checked in that order, and picks both the matching text and the
 * coloured CellStyleKind. TIMESTAMP formats the execution time with the shared CELL_DATE
 * formatter. The other columns read only the TestCaseDefinition, and STEPS joins the short
 * descriptions of the test's steps.
 */
package de.prinotor.puppetry.controller.testcase.excel;

import de.prinotor.puppetry.domain.config.testcase.MetaData;
import de.prinotor.puppetry.domain.config.testcase.TestCaseDefinition;
import de.prinotor.puppetry.domain.config.testcase.step.TestCaseStepDefinition;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public enum TestCaseColumn {

	RESULT("Testergebnis", 4352) {
		private static final String PASSED_TEXT = "bestanden";
		private static final String FAILED_TEXT = "nicht bestanden";
		private static final String NOT_EXECUTED_TEXT = "nicht ausgeführt";
		private static final String UNSUPPORTED_TEXT = "nicht umgesetzt";

		@Override
		public String getText(HSSFWorkbook wb, TestCaseDefinition test, MetaData meta) {
			// The unsupported flag wins even when an execution time is set, and the result flag is
			// read only once a time exists; for example, a supported test with a time and result
			// false gives "nicht bestanden".
			if (meta.isUnsupportedFlag())
				return UNSUPPORTED_TEXT;

			else if (meta.getExecutionTime() == null)
				return NOT_EXECUTED_TEXT;

			return meta.isResult() ? PASSED_TEXT : FAILED_TEXT;
		}

		@Override
		public HSSFCellStyle getCellStyle(HSSFWorkbook wb, TestCaseDefinition test, MetaData meta) {
			// Uses the same checks in the same order as getText, so the text and the colour always
			// match; change both together.
			CellStyleKind kind;
			if (meta.isUnsupportedFlag())
				kind = CellStyleKind.CELL_UNSUPPORTED;

			else if (meta.getExecutionTime() == null)
				kind = CellStyleKind.CELL_UNTESTED;

			else if (meta.isResult())
				kind = CellStyleKind.CELL_PASS;

			else
				kind = CellStyleKind.CELL_FAIL;
			
			return kind.getStyle(wb);
		}
	},
	TIMESTAMP("Testzeitpunkt (Datum, Uhrzeit)", 5120) {
		@Override
		public String getText(HSSFWorkbook wb, TestCaseDefinition test, MetaData meta) {
			// Writes the time as text produced by the Java formatter, or an empty string when the
			// test has not run.
			return meta.getExecutionTime() == null ? "" : CellStyleKind.CELL_DATE.getDateFormat()
					.format(meta.getExecutionTime());
		}

		@Override
		public HSSFCellStyle getCellStyle(HSSFWorkbook wb, TestCaseDefinition test, MetaData meta) {
			return CellStyleKind.CELL_DATE.getStyle(wb);
		}
	},
	OPTIONAL("Optional", 2304) {
		@Override
		public String getText(HSSFWorkbook wb, TestCaseDefinition test, MetaData meta) {
			// Marks optional tests with "X" and leaves the cell empty otherwise.
			return test.isOptional() ? "X" : "";
		}
	},
	NAME("Testfallname", 6912) {
		@Override
		public String getText(HSSFWorkbook wb, TestCaseDefinition test, MetaData meta) {
			return test.getName();
		}
	},
	SHORT_DESCRIPTION("Kurzbeschreibung", 10240) {
		@Override
		public String getText(HSSFWorkbook wb, TestCaseDefinition test, MetaData meta) {
			return test.getShortDescription();
		}
	},
	DESCRIPTION("Beschreibung", 17408) {
		@Override
		public String getText(HSSFWorkbook wb, TestCaseDefinition test, MetaData meta) {
			return test.getDescription();
		}
	},
	STEPS("Testschritte", 10240) {
		@Override
		public String getText(HSSFWorkbook wb, TestCaseDefinition test, MetaData meta) {
			// Joins the short descriptions with newlines and no trailing newline: steps "Login"
			// and "Logout" give "Login\nLogout", and a test with no steps gives an empty string.
			String result = "";
			for (TestCaseStepDefinition step : test.getSteps()) {
				if (!result.isEmpty())
					result += "\n";
				result += step.getShortDescription();
			}
			return result;
		}
	};

	private final String label;
	private final int width;

	private static int headerHeight = 52; // in pt

	private TestCaseColumn(String label, int width) {
		this.label = label;
		this.width = width;
	}

	public HSSFCellStyle getHeaderStyle(HSSFWorkbook wb) {
		return CellStyleKind.CELL_HEADER.getStyle(wb);
	}

	public final String getLabel() {
		return label;
	}

	/**
	 * Only RESULT and TIMESTAMP override this; every other column uses the default style.
	 */
	public HSSFCellStyle getCellStyle(HSSFWorkbook wb, TestCaseDefinition test, MetaData meta) {
		return CellStyleKind.CELL_DEFAULT.getStyle(wb);
	}

	public abstract String getText(HSSFWorkbook wb, TestCaseDefinition test, MetaData meta);

	public static final void setColumnWidths(HSSFSheet sheet) {
		for (TestCaseColumn col : TestCaseColumn.values())
			sheet.setColumnWidth(col.ordinal(), col.width);
	}

	/**
	 * Sets the row height first, then fills one header cell per constant at its ordinal.
	 */
	public static final void writeHeader(HSSFWorkbook wb, HSSFSheet sheet, HSSFRow row) {
		row.setHeightInPoints(headerHeight);
		for (TestCaseColumn col : TestCaseColumn.values()) {

			// create cell in row
			HSSFCell cell = row.createCell(col.ordinal());

			// set text value
			cell.setCellValue(new HSSFRichTextString(col.getLabel()));

			// set style
			cell.setCellStyle(col.getHeaderStyle(wb));
		}
	}

	/**
	 * Every column gets a cell, filled from the same test and meta values.
	 */
	public static final void writeRow(HSSFWorkbook wb, HSSFSheet sheet, HSSFRow row,
			TestCaseDefinition test, MetaData meta) {
		for (TestCaseColumn col : TestCaseColumn.values()) {

			// create cell in row
			HSSFCell cell = row.createCell(col.ordinal());

			// set text value
			cell.setCellValue(new HSSFRichTextString(col.getText(wb, test, meta)));

			// set style
			cell.setCellStyle(col.getCellStyle(wb, test, meta));
		}
	}
}
