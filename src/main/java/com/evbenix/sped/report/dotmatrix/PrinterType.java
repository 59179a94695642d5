package com.evbenix.sped.report.dotmatrix;

/**
 * The kind of printer a document is sent to.
 */
public enum PrinterType {
}
