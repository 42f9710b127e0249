/*
 * Writes a spreadsheet sheet that lists the steps of a test case, one row per step. Each constant
 * carries a German header label and a column width, and its position in the enum is its column
 * index, so reordering the constants moves the columns. The static helpers go through values() to
 * set the widths, write the header row and write one data row, asking each constant for its cell
 * text and getting styles from CellStyleKind.
 */
package de.prinotor.puppetry.controller.testcase.excel;

import de.prinotor.puppetry.domain.config.testcase.step.TestCaseStepDefinition;
import de.prinotor.puppetry.domain.config.testcase.validation.Validation;
import de.prinotor.puppetry.domain.config.testcase.validation.Validator;

import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public enum StepColumn {

	NUMBER("Nr.", 2560) {
		@Override
		public String getText(HSSFWorkbook wb, TestCaseStepDefinition step, final int nr) {
			// Shows the number passed in by the caller of writeRow unchanged.
			return "" + nr;
		}
	},
	TYPE("Typ", 4352) {
		@Override
		public String getText(HSSFWorkbook wb, TestCaseStepDefinition step, int nr) {
			return step.getType();
		}
	},
	SHORT_DESCRIPTION("Kurzbeschreibung", 10240) {
		@Override
		public String getText(HSSFWorkbook wb, TestCaseStepDefinition step, int nr) {
			return step.getShortDescription();
		}
	},
	DESCRIPTION("Beschreibung", 20480) {
		@Override
		public String getText(HSSFWorkbook wb, TestCaseStepDefinition step, int nr) {
			return step.getDescription();
		}
	},
	NOTES("Hinweis", 10240) {
		@Override
		public String getText(HSSFWorkbook wb, TestCaseStepDefinition step, int nr) {
			return step.getNote();
		}
	},
	/**
	 * Builds multi-line text: the validator class name, then an indented block of key = value
	 * lines when there are parameters. For validators A without parameters and B with x=1, the
	 * result is "A\n\nB\n    Parameter:\n        x = 1\n". Each block ends with a newline and one
	 * more is added before the next block, which leaves a blank line between them.
	 */
	VALIDATION("Validation", 20480) {
		@Override
		public String getText(HSSFWorkbook wb, TestCaseStepDefinition step, int nr) {
			final Validation validation = step.getValidation();
			if (validation == null || validation.getValidators().size() < 1) {
				return "";
			} else {
				String result = "";
				for (Validator validator : validation.getValidators()) {
					if (!result.isEmpty())
						result += "\n";

					result += validator.getClassName() + "\n";
					Map<String, String> params = validator.getParameters();
					if (params != null && params.size() > 0) {
						result += "    Parameter:\n";
						// Parameters appear in the iteration order of the map returned by the
						// validator.
						for (String key : params.keySet()) {
							result += "        " + key + " = " + params.get(key) + "\n";
						}
					}
				}
				return result;
			}
		}
	};

	private final String label;
	private final int width;

	/**
	 * Height of the header row in points, used for every sheet this enum writes.
	 */
	private static int headerHeight = 52; // in pt

	private StepColumn(String label, int width) {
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
	 * No constant overrides this, so every step cell uses the default style.
	 */
	public HSSFCellStyle getCellStyle(HSSFWorkbook wb, TestCaseStepDefinition step) {
		return CellStyleKind.CELL_DEFAULT.getStyle(wb);
	}

	public abstract String getText(HSSFWorkbook wb, TestCaseStepDefinition step, int nr);

	/**
	 * Widths are in units of 1/256 of a character, so 2560 gives about ten characters.
	 */
	public static final void setColumnWidths(HSSFSheet sheet) {
		for (StepColumn col : StepColumn.values())
			sheet.setColumnWidth(col.ordinal(), col.width);
	}

	public static final void writeHeader(HSSFWorkbook wb, HSSFSheet sheet, HSSFRow row) {
		row.setHeightInPoints(headerHeight);
		for (StepColumn col : StepColumn.values()) {

			// create cell in row
			HSSFCell cell = row.createCell(col.ordinal());

			// set text value
			cell.setCellValue(new HSSFRichTextString(col.getLabel()));

			// set style
			cell.setCellStyle(col.getHeaderStyle(wb));
		}
	}

	/**
	 * The caller creates the row and chooses nr; every column gets a cell, and the style lookups
	 * hit the per-workbook cache after the first row.
	 */
	public static final void writeRow(HSSFWorkbook wb, HSSFSheet sheet, HSSFRow row,
			TestCaseStepDefinition step, int nr) {
		for (StepColumn col : StepColumn.values()) {

			// create cell in row
			HSSFCell cell = row.createCell(col.ordinal());

			// set text value
			cell.setCellValue(new HSSFRichTextString(col.getText(wb, step, nr)));

			// set style
			cell.setCellStyle(col.getCellStyle(wb, step));
		}
	}
}
