/*
 * Marks a document as a boleto and adds its copy count.
 */
package com.evbenix.sped.model;

/**
 * A boleto document, with the number of copies to print.
 */
public interface IBoleto extends IDocumentoAuxiliar {

    Integer getNroVias();
}
