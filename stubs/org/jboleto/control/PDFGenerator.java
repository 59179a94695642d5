/*
 * Stand-in for JBoleto's PDF renderer, which no package registry serves. Each boleto added is
 * drawn with PDFBox as one A4 page that lists the bank code and every value of the bean,
 * labelled, then the marketing lines and the marketing image (a JPEG). It computes no barcode
 * and no linha digitavel.
 */
package org.jboleto.control;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.jboleto.JBoletoBean;
import org.pdfbox.encoding.WinAnsiEncoding;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.pdmodel.PDPage;
import org.pdfbox.pdmodel.common.PDRectangle;
import org.pdfbox.pdmodel.edit.PDPageContentStream;
import org.pdfbox.pdmodel.font.PDType1Font;
import org.pdfbox.pdmodel.graphics.xobject.PDJpeg;

public class PDFGenerator {
    private static final PDRectangle A4 = new PDRectangle(595.28f, 841.89f);
    private static final float MARGEM = 40;
    private static final float ENTRELINHA = 12;
    /** Helvetica with the encoding that draws the accented letters of the values. */
    private static final PDType1Font FONTE = new PDType1Font("Helvetica");

    static {
        FONTE.setEncoding(new WinAnsiEncoding());
    }

    private final PDDocument documento;

    /** The bean and the bank code come again with each addBoleto, so neither is kept here. */
    public PDFGenerator(JBoletoBean boleto, int banco) {
        try {
            documento = new PDDocument();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addBoleto(JBoletoBean boleto, int banco) {
        try {
            PDPage pagina = new PDPage();
            pagina.setMediaBox(A4);
            documento.addPage(pagina);
            // The image is read before the page's content stream is opened: both are written
            // to the document's one scratch buffer, and the other order mixes their bytes.
            PDJpeg imagem = null;
            if (boleto.getImagemMarketing() != null) {
                try (InputStream arquivo = new FileInputStream(boleto.getImagemMarketing())) {
                    imagem = new PDJpeg(documento, arquivo);
                }
            }
            PDPageContentStream conteudo = new PDPageContentStream(documento, pagina);
            if (imagem != null) {
                conteudo.drawImage(imagem, MARGEM, MARGEM);
            }
            conteudo.beginText();
            conteudo.setFont(PDType1Font.HELVETICA_BOLD, 14);
            conteudo.moveTextPositionByAmount(MARGEM, A4.getHeight() - MARGEM);
            conteudo.drawString(String.format("Banco %03d", banco));
            conteudo.setFont(FONTE, 9);
            for (Map.Entry<String, String> campo : boleto.getCampos().entrySet()) {
                linha(conteudo, campo.getKey() + ": " + campo.getValue());
            }
            for (String descricao : boleto.getDescricoes()) {
                linha(conteudo, descricao);
            }
            conteudo.endText();
            conteudo.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void linha(PDPageContentStream conteudo, String texto) throws IOException {
        conteudo.moveTextPositionByAmount(0, -ENTRELINHA);
        conteudo.drawString(texto);
    }

    /** Saves the boletos added so far as one PDF and returns its bytes. */
    public byte[] closeBoleto() {
        try {
            ByteArrayOutputStream saida = new ByteArrayOutputStream();
            documento.save(saida);
            documento.close();
            return saida.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
