/*
 * Runs JBoletoDocumentPrint the way BoletoExample does and checks the PDF it produces by
 * extracting the text with PDFBox. Each test parses example/boleto.xml afresh and changes single
 * nodes through XPath with set or remove. It then passes the result to generated, which builds a
 * new print object, generates and turns preview() into text. The assertions look for "label:
 * value" lines, whose labels are the ones the JBoletoBean stub gives each setter, so they show
 * which field every XML value reached. The last test prints through CUPS instead and waits for the
 * job's file to appear.
 */
package com.evbenix.impressao.boleto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;

import com.evbenix.sped.model.IBoleto;
import com.evbenix.sped.model.IDocumentoAuxiliar;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xpath.XPathAPI;
import org.junit.Test;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.util.PDFTextStripper;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Drives JBoletoDocumentPrint as its caller does, over the example's sample boleto (bank 399).
 */
public class JBoletoDocumentPrintTest {

    /**
     * The path is relative, so the tests must run with the project root as working directory;
     * parsing anew on each call keeps one test's edits out of the next.
     */
    private static Document sample() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("example/boleto.xml"));
    }

    /**
     * The copy count is fixed at 1 for every test.
     */
    private static IBoleto boleto(final Document documento) {
        return new IBoleto() {
            public Document getDocumento() {
                return documento;
            }

            public Integer getNroVias() {
                return 1;
            }
        };
    }

    /**
     * Paths are relative to the document node, so "boleto/..." starts at the root element; when
     * nothing matches, selectSingleNode gives null and this line throws NullPointerException
     * instead of silently doing nothing.
     */
    private static void set(Document documento, String expression, String text) throws Exception {
        XPathAPI.selectSingleNode(documento, expression).setTextContent(text);
    }

    /**
     * As in set, a path that matches nothing fails with NullPointerException rather than being
     * skipped.
     */
    private static void remove(Document documento, String expression) throws Exception {
        Node node = XPathAPI.selectSingleNode(documento, expression);
        node.getParentNode().removeChild(node);
    }

    /**
     * The caller hands the loaded PDF over, and it is closed here even when text extraction
     * throws.
     */
    private static String text(PDDocument pdf) throws Exception {
        try {
            return new PDFTextStripper().getText(pdf);
        } finally {
            pdf.close();
        }
    }

    /**
     * A fresh print object per call means no earlier preview can be read by mistake; preview() is
     * called twice, once to assert it is not null and once to parse it.
     */
    private static String generated(Document documento) throws Exception {
        JBoletoDocumentPrint print = new JBoletoDocumentPrint();
        print.generate(boleto(documento));
        assertNotNull(print.preview());
        return text(PDDocument.load(new ByteArrayInputStream(print.preview())));
    }

    @Test
    public void generatesPdfWithTheValuesOfTheXml() throws Exception {
        String text = generated(sample());
        for (String value : new String[] {"Banco 399", "Vencimento: 15/01/2027",
                "Data do documento: 10/12/2026", "Data processamento: 11/12/2026",
                "Pagável em qualquer banco até o vencimento", "Nosso numero: 0000012345",
                "Valor documento: 1.234,56", "Instrucao 2: Multa de 2% após o vencimento",
                "Beneficiario: Evbenix Comércio Ltda", "Pagador: Maria da Silva",
                "CEP pagador: 80000-000", "Atendimento: (41) 3000-0000"}) {
            // Each string pairs a label with its value, so a value routed to the wrong setter
            // fails even when the text itself appears elsewhere on the page.
            assertThat(text, containsString(value));
        }
    }

    @Test
    public void sacadoCpfIsUsedWhenPresentElseCnpj() throws Exception {
        // The pagador's CPF wins while it is present; removing the cpf node or leaving it empty
        // both fall back to the CNPJ, so an empty string counts as absent.
        assertThat(generated(sample()), containsString("CPF/CNPJ pagador: 123.456.789-09"));

        Document semCpf = sample();
        remove(semCpf, "boleto/sacado/cpf");
        assertThat(generated(semCpf), containsString("CPF/CNPJ pagador: 98.765.432/0001-10"));

        Document cpfVazio = sample();
        set(cpfVazio, "boleto/sacado/cpf", "");
        assertThat(generated(cpfVazio), containsString("CPF/CNPJ pagador: 98.765.432/0001-10"));
    }

    @Test
    public void onlyBank399GetsTheBeneficiaryAddress() throws Exception {
        String text = generated(sample());
        assertThat(text, containsString("Endereco beneficiario: Rua das Flores, 100, Sala 2, Centro"));
        assertThat(text, containsString("Endereco beneficiario (2): 01001-000 São Paulo  -  SP"));

        Document semComplemento = sample();
        remove(semComplemento, "boleto/cedente/endereco/complemento");
        // Without a complemento its part and its separator both drop out, giving "Rua das Flores,
        // 100, Centro" with no doubled comma.
        assertThat(generated(semComplemento),
                containsString("Endereco beneficiario: Rua das Flores, 100, Centro"));

        Document outroBanco = sample();
        set(outroBanco, "boleto/febraban", "237");
        // For bank 237 no address is set at all, and because the bean skips null values neither
        // address label is printed.
        assertThat(generated(outroBanco), not(containsString("Endereco beneficiario")));
    }

    @Test
    public void bank1WithNossoNumeroOf17CharactersIsGeneratedAsBank12() throws Exception {
        Document documento = sample();
        set(documento, "boleto/febraban", "1");
        set(documento, "boleto/titulo/nossoNumero", "12345678901234567");
        // A nossoNumero of 17 characters turns bank 1 into 12, which "Banco %03d" prints as 012;
        // with 16 characters the bank stays 1 and prints as 001.
        assertThat(generated(documento), containsString("Banco 012"));

        set(documento, "boleto/titulo/nossoNumero", "1234567890123456");
        assertThat(generated(documento), containsString("Banco 001"));
    }

    /**
     * A plain IDocumentoAuxiliar that is not an IBoleto is refused with IllegalArgumentException,
     * even though its XML is a valid boleto.
     */
    @Test(expected = IllegalArgumentException.class)
    public void documentThatIsNotABoletoIsRefused() throws Exception {
        final Document documento = sample();
        new JBoletoDocumentPrint().generate(new IDocumentoAuxiliar() {
            public Document getDocumento() {
                return documento;
            }
        });
    }

    @Test
    public void failedGenerationDropsTheEarlierPreview() throws Exception {
        JBoletoDocumentPrint print = new JBoletoDocumentPrint();
        print.generate(boleto(sample()));

        Document febrabanInvalido = sample();
        set(febrabanInvalido, "boleto/febraban", "HSBC");
        // A non-numeric bank code makes generation fail without throwing, since the test goes on
        // past this call.
        print.generate(boleto(febrabanInvalido));
        // The failed generate clears the PDF of the successful one before it rather than leaving
        // it readable.
        assertNull(print.preview());

        print.generate(boleto(sample()));
        Document semVencimento = sample();
        remove(semVencimento, "boleto/titulo/dataVencimento");
        // A missing due date is a failure of the same kind, and it too drops the preview produced
        // just before.
        print.generate(boleto(semVencimento));
        assertNull(print.preview());
    }

    /** Needs the Boletos queue of stubs/cups-printer.sh, which writes each job to ~/PDF. */
    @Test
    public void printsToTheNamedPrinterOnly() throws Exception {
        File saida = new File(System.getProperty("user.home"), "PDF");
        // The timestamps make the job names unique, so files left in ~/PDF by earlier runs never
        // match.
        final String nome = "boleto" + System.currentTimeMillis();
        final String ausente = "ausente" + System.currentTimeMillis();
        JBoletoDocumentPrint print = new JBoletoDocumentPrint();
        print.generate(boleto(sample()));

        // A printer name with no queue does not throw, and the last assertion checks that it
        // produced no job file.
        print.print(null, "Impressora inexistente", ausente);
        print.print(null, "Boletos", nome);

        String text = "";
        // The loop polls every 500 ms for up to 60 seconds and stops once the pagador's name has
        // been read from the job file.
        for (long fim = System.currentTimeMillis() + 60000;
                !text.contains("Maria da Silva") && System.currentTimeMillis() < fim;
                Thread.sleep(500)) {
            File[] impressos = saida.listFiles((dir, name) -> name.contains(nome));
            // Only a single matching file is read, so a second job with the same name keeps the
            // loop polling until it times out.
            if (impressos != null && impressos.length == 1) {
                try {
                    // The PDF may still be half written while CUPS fills it, so a failed load is
                    // retried on the next turn rather than failing the test.
                    text = text(PDDocument.load(impressos[0]));
                } catch (Exception whileBeingWritten) {
                    // read again on the next turn
                }
            }
        }
        assertThat(text, containsString("Vencimento: 15/01/2027"));
        assertThat(text, containsString("Beneficiario: Evbenix Comércio Ltda"));
        // This check runs only after the wait above, so a job sent to the missing printer would by
        // then have had time to appear.
        assertEquals(0, saida.listFiles((dir, name) -> name.contains(ausente)).length);
    }
}
