/*
 * Stand-in for JBoleto's entry class, which no package registry serves. It hands the bean's
 * boleto, with its bank code, to the generator.
 */
package org.jboleto;

import org.jboleto.control.PDFGenerator;

public class JBoleto {
    private final PDFGenerator generator;
    private final JBoletoBean boleto;
    private final int banco;

    public JBoleto(PDFGenerator generator, JBoletoBean boleto, int banco) {
        this.generator = generator;
        this.boleto = boleto;
        this.banco = banco;
    }

    public void addBoleto() {
        generator.addBoleto(boleto, banco);
    }
}
