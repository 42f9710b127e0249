package de.prinotor.puppetry.controller.testcase.report;

/**
 * Cell alignment values
 * 
 */
public enum Alignment {
    /**
     * Passed to ColumnSpec. The header columns in ReportBase use LEFT throughout.
     */
    LEFT,
    CENTER,
    RIGHT
}
