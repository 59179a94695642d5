/*
 * A caller first calls a generate method with the document's XML, then reads the result from
 * preview() or sends it to a named printer with print().
 */
package com.evbenix.sped.impressao;

import com.evbenix.sped.model.IDocumentoAuxiliar;
import com.evbenix.sped.report.dotmatrix.PrinterType;

import org.w3c.dom.Document;

/**
 * Generates an auxiliary document from its XML, gives the result back and prints it.
 */
public interface DocumentoAuxiliarPrint {

    void generate(Integer nroVias, Document documento);

    void generate(IDocumentoAuxiliar documentoAuxiliar);

    void print(PrinterType printerType, String printerName, String documentName);

    byte[] preview();
}
