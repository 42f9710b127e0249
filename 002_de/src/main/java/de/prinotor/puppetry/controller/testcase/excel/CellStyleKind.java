/*
 * Builds and caches Apache POI cell styles and fonts for the binary spreadsheet format, one style
 * and one font per enum constant and workbook. getStyle creates a style the first time it sees a
 * workbook, applies shared defaults (solid fill, thin borders on all four sides, wrapped text,
 * left and top alignment) and then calls the constant's applyStyle to override them. Several
 * constants call getFont from applyStyle, so their font is created and cached through applyFont in
 * the same way. The caches are keyed by workbook because POI styles and fonts belong to the
 * workbook that created them. getDateFormat separately supplies a lazily built German formatter
 * for timestamps.
 */
package de.prinotor.puppetry.controller.testcase.excel;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.CellStyle;

enum CellStyleKind {
	CELL_DEFAULT,
	CELL_HEADER {
		@Override
		protected void applyStyle(HSSFCellStyle style, HSSFWorkbook wb) {
			// Fetches the bold font through getFont of this same constant, so it is created once
			// per workbook and shared by every header cell.
			style.setFont(getFont(wb));
			style.setFillForegroundColor((short) 44);
			style.setAlignment(HSSFCellStyle.ALIGN_LEFT);
			style.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
		}

		@Override
		protected void applyFont(HSSFFont font) {
			font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		}
	},
	CELL_DATE {
		@Override
		protected void applyStyle(HSSFCellStyle style, HSSFWorkbook wb) {
			// Only alignment and the spreadsheet data format are set here; the format string is
			// separate from the Java DateFormat returned by getDateFormat.
			style.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
			style.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);

			// apply date format
			style.setDataFormat(wb.createDataFormat().getFormat("dd.MM.yy HH:mm z"));
		}
	},
	CELL_FAIL {
		@Override
		protected void applyStyle(HSSFCellStyle style, HSSFWorkbook wb) {
			style.setFont(getFont(wb));
			style.setFillForegroundColor((short) 10);
			style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
			style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		}

		@Override
		protected void applyFont(HSSFFont font) {
			font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
			font.setColor(HSSFColor.WHITE.index);
		}
	},
	CELL_PASS {
		@Override
		protected void applyStyle(HSSFCellStyle style, HSSFWorkbook wb) {
			style.setFont(getFont(wb));
			style.setFillForegroundColor((short) 17);
			style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
			style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		}

		@Override
		protected void applyFont(HSSFFont font) {
			font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
			font.setColor(HSSFColor.WHITE.index);
		}
	},
	CELL_UNSUPPORTED {
		@Override
		protected void applyStyle(HSSFCellStyle style, HSSFWorkbook wb) {
			style.setFont(getFont(wb));
			style.setFillForegroundColor((short) 46);
			style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
			style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		}

		@Override
		protected void applyFont(HSSFFont font) {
			font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
			font.setColor(HSSFColor.WHITE.index);
		}
	},
	CELL_UNTESTED {
		@Override
		protected void applyStyle(HSSFCellStyle style, HSSFWorkbook wb) {
			style.setFont(getFont(wb));
			style.setFillForegroundColor((short) 22);
			style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
			style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		}

		@Override
		protected void applyFont(HSSFFont font) {
			font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
			font.setColor(HSSFColor.BLACK.index);
		}
	},
	CELL_KEY {
		@Override
		protected void applyStyle(HSSFCellStyle style, HSSFWorkbook wb) {
			style.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
			// Indents the text by one level away from the right border.
			style.setIndention((short) 1);
			style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
			style.setFillForegroundColor((short) 44);
		}
	},
	CELL_TEXT {
		@Override
		protected void applyStyle(HSSFCellStyle style, HSSFWorkbook wb) {
			style.setAlignment(HSSFCellStyle.ALIGN_LEFT);
			style.setIndention((short) 1);
			style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
			style.setFillForegroundColor((short) 9);
		}
	},
	CELL_NUMBER {
		@Override
		protected void applyStyle(HSSFCellStyle style, HSSFWorkbook wb) {
			style.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
			style.setIndention((short) 1);
			style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
			style.setFillForegroundColor((short) 9);
		}
	};

	/**
	 * Holds one style per workbook for this constant; entries are added on first use and not
	 * removed by this enum. Because each constant is a singleton, the map is shared by every
	 * caller.
	 */
	final Map<HSSFWorkbook, HSSFCellStyle> styleCache = new HashMap<HSSFWorkbook, HSSFCellStyle>();

	/**
	 * Stays null until the first getDateFormat call, which builds and stores it.
	 */
	DateFormat dateFormat = null;

	final Map<HSSFWorkbook, HSSFFont> fontCache = new HashMap<HSSFWorkbook, HSSFFont>();

	/**
	 * Synchronized on the constant, so two threads asking for the same kind and workbook cannot
	 * create two styles. Defaults are set before applyStyle so the overrides win; for example,
	 * CELL_FAIL replaces the default fill index 9 with 10 and centers the text, while keeping the
	 * solid pattern, borders and wrapping.
	 */
	public final synchronized HSSFCellStyle getStyle(HSSFWorkbook wb) {
		if (!styleCache.containsKey(wb)) {
			// create style
			HSSFCellStyle style = wb.createCellStyle();

			// apply defaults:
			// set default background color: all cells are actually filled
			style.setFillForegroundColor((short) 9);
			// Without a fill pattern the foreground fill colour is not shown.
			style.setFillPattern(CellStyle.SOLID_FOREGROUND);

			// set borders
			style.setBorderBottom(CellStyle.BORDER_THIN);
			style.setBorderLeft(CellStyle.BORDER_THIN);
			style.setBorderRight(CellStyle.BORDER_THIN);
			style.setBorderTop(CellStyle.BORDER_THIN);

			style.setWrapText(true);

			// set default alignment
			style.setAlignment(CellStyle.ALIGN_LEFT);
			style.setVerticalAlignment(CellStyle.VERTICAL_TOP);

			// pass through kind specific changes
			applyStyle(style, wb);

			// add to local cache
			styleCache.put(wb, style);
		}

		assert(styleCache.containsKey(wb));
		return styleCache.get(wb);
	}

	/**
	 * Called once per workbook from getStyle after the defaults; it receives the workbook so
	 * overrides can get fonts or data formats from that same workbook. CELL_DEFAULT keeps this
	 * no-op and so has only the defaults.
	 */
	protected void applyStyle(HSSFCellStyle style, HSSFWorkbook wb) {
		// default implementation does nothing to allow empty styles
	}

	/**
	 * Combines a short date with a long time in the German locale. It is cached per constant, not
	 * per workbook, since a DateFormat is not tied to a workbook.
	 */
	public final synchronized DateFormat getDateFormat() {
		if (this.dateFormat == null) {
			DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
					DateFormat.LONG, Locale.GERMANY);

			// Configuration runs before the field is set, so callers never receive an unconfigured
			// formatter.
			configureDateFormat(dateFormat);

			this.dateFormat = dateFormat;
		}

		assert this.dateFormat != null;
		return this.dateFormat;
	}

	protected void configureDateFormat(DateFormat dateFormat) {
		// default implementation does nothing to allow default date-format
	}

	/**
	 * Usually called from applyStyle while getStyle already holds this constant's lock; Java
	 * monitors are reentrant, so this does not block.
	 */
	public final synchronized HSSFFont getFont(HSSFWorkbook wb) {
		if (!fontCache.containsKey(wb)) {
			// create font
			HSSFFont font = wb.createFont();

			// apply defaults:
			// currently, nothing to do here

			// pass through kind specific changes
			applyFont(font);

			// add to local cache
			fontCache.put(wb, font);
		}

		assert(fontCache.containsKey(wb));
		return fontCache.get(wb);
	}

	/**
	 * Without an override the font keeps the settings that wb.createFont gave it.
	 */
	protected void applyFont(HSSFFont font) {
		// default implementation does nothing to allow empty styles
	}
}
