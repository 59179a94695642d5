/*
 * Gives a generator the caller's XML as a parsed DOM Document.
 */
package com.evbenix.sped.model;

import org.w3c.dom.Document;

/**
 * An auxiliary document handed in by the caller, as its XML.
 */
public interface IDocumentoAuxiliar {

    Document getDocumento();
}
