/*
 * Builds a boleto PDF from an XML document, then prints it or returns its bytes for preview.
 * generate(IDocumentoAuxiliar) checks the type, stores the copy count and calls generate(Integer,
 * Document). That method reads each field through getTextContent, getAllTextContent and
 * getDateContent, fills a JBoletoBean, and stores the PDF bytes from PDFGenerator in dados. print
 * and preview both read dados, so a successful generate must come first. print also takes its copy
 * count from nroVias, which in this class is set only by the IDocumentoAuxiliar overload.
 */
package com.evbenix.impressao.boleto;

import com.evbenix.sped.impressao.DocumentoAuxiliarPrint;
import com.evbenix.sped.model.IBoleto;
import com.evbenix.sped.model.IDocumentoAuxiliar;
import com.evbenix.sped.report.dotmatrix.PrinterType;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.apache.xpath.XPathAPI;
import org.jboleto.JBoleto;
import org.jboleto.JBoletoBean;
import org.jboleto.control.PDFGenerator;
import org.pdfbox.pdmodel.PDDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each instance keeps the state of the last boleto generated in its two fields. Every generate
 * replaces the bytes that print and preview read afterwards.
 */
public class JBoletoDocumentPrint implements DocumentoAuxiliarPrint  {
    private static final Logger LOGGER = Logger.getLogger(JBoletoDocumentPrint.class);

    /**
     * PDF bytes from the last successful generation. The field is null before any generation and
     * is reset to null at the start of each one, so a failed run leaves null rather than stale
     * bytes.
     */
    private byte[] dados;
    /**
     * Number of copies passed to the print job. Only generate(IDocumentoAuxiliar) assigns it, so
     * it keeps the int default of 0 if only generate(Integer, Document) has run.
     */
    private int nroVias;

    /**
     * SimpleDateFormat keeps mutable state and these instances are shared by all threads. Every
     * parse and format on them is therefore wrapped in synchronized on the same instance.
     * XML_DATE_FORMAT parses the XML dates written as yyyy-MM-dd, and BOLETO_DATE_FORMAT formats
     * them as dd/MM/yyyy for the bean.
     */
    private static final SimpleDateFormat XML_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat BOLETO_DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Every XPath is relative to documento, so paths such as boleto/titulo/valor expect documento
     * to sit directly above the boleto element. Missing nodes give null strings, and the bean
     * receives them as they are. The one exception is numeroDocumento, which passes through
     * String.valueOf(Object) and so becomes the four-letter text "null". The bytes are assigned to
     * dados only after the PDF is closed, so any exception on the way leaves dados null.
     */
    @Override
    public void generate(Integer nroVias, Document documento) {
        String conteudo;
        // A failed generation must not leave an earlier boleto behind for preview and print.
        dados = null;

        conteudo = getTextContent(documento, "boleto/febraban");
        // A missing febraban node becomes bank code 0. Non-numeric text throws
        // NumberFormatException, which reaches the catch in generate(IDocumentoAuxiliar), and
        // dados is left null.
        Integer codigoBanco = Integer.parseInt(conteudo != null ?
                conteudo : "0");

        conteudo = getTextContent(documento, "boleto/titulo/localPagamento");
        String localPagamento = conteudo;

        // getDateContent yields null when the node is missing or its text does not start in
        // yyyy-MM-dd form. Text in dd/MM/yyyy form, for example, fails to parse and gives null.
        Date dataVencimento = getDateContent(documento, "boleto/titulo/dataVencimento", XML_DATE_FORMAT);

        Date dataDocumento = getDateContent(documento, "boleto/titulo/dataDocumento", XML_DATE_FORMAT);

        conteudo = getTextContent(documento, "boleto/titulo/numeroDocumento");
        String numeroDocumento = conteudo;

        conteudo = getTextContent(documento, "boleto/titulo/especieDocumento");
        String especieDocumento = conteudo;

        conteudo = getTextContent(documento, "boleto/titulo/aceite");
        String aceite = conteudo;

        Date dataProcessamento = getDateContent(documento, "boleto/titulo/dataProcessamento", XML_DATE_FORMAT);

        conteudo = getTextContent(documento, "boleto/titulo/nossoNumero");
        String nossoNumero = conteudo;

        conteudo = getTextContent(documento, "boleto/titulo/dvNossoNumero");
        String dvNossoNumero = conteudo;

        conteudo = getTextContent(documento, "boleto/titulo/carteira");
        String carteira = conteudo;

        conteudo = getTextContent(documento, "boleto/titulo/convenio");
        String numConvenio = conteudo;

        // Read but not used by the boleto
        conteudo = getTextContent(documento, "boleto/titulo/contaRelacionamento");

        conteudo = getTextContent(documento, "boleto/titulo/agenciaRelacionamento");

        conteudo = getTextContent(documento, "boleto/titulo/cliente");
        String codCliente = conteudo;

        conteudo = getTextContent(documento, "boleto/titulo/IOS");
        String ios = conteudo;

        conteudo = getTextContent(documento, "boleto/titulo/operacao");
        String codigoOperacao = conteudo;

        conteudo = getTextContent(documento, "boleto/titulo/codFornAgencia");
        String codigoFornecidoAgencia = conteudo;

        conteudo = getTextContent(documento, "boleto/titulo/dvCodFornAgencia");
        String dvCodigoFornecidoAgencia = conteudo;

        conteudo = getTextContent(documento, "boleto/titulo/valor");
        String valorBoleto = conteudo;

        conteudo = getTextContent(documento, "boleto/moeda/especie");
        String moeda = conteudo;

        conteudo = getTextContent(documento, "boleto/moeda/quantidade");
        String qtdMoeda = conteudo;

        conteudo = getTextContent(documento, "boleto/moeda/valor");
        String valorMoeda = conteudo;

        // All boleto/instrucao/linha texts in document order. The result is an empty vector when
        // there are none, and only the first five reach the bean further down.
        Vector<String> instrucoes = getAllTextContent(documento, "boleto/instrucao/linha");


        conteudo = getTextContent(documento, "boleto/cedente/cpfCnpj");
        String cpfCnpj = conteudo;

        conteudo = getTextContent(documento, "boleto/cedente/endereco/logradouro");
        String logradouro = conteudo;

        conteudo = getTextContent(documento, "boleto/cedente/endereco/numero");
        String numero = conteudo;

        conteudo = getTextContent(documento, "boleto/cedente/endereco/complemento");
        String complemento = conteudo;

        conteudo = getTextContent(documento, "boleto/cedente/endereco/bairro");
        String bairro = conteudo;

        conteudo = getTextContent(documento, "boleto/cedente/endereco/cep");
        String cep = conteudo;

        conteudo = getTextContent(documento, "boleto/cedente/endereco/cidade");
        String cidade = conteudo;

        conteudo = getTextContent(documento, "boleto/cedente/endereco/siglaUF");
        String siglaUF = conteudo;

        conteudo = getTextContent(documento, "boleto/cedente/descricao");
        String cedente = conteudo;

        conteudo = getTextContent(documento, "boleto/cedente/agencia");
        String agencia = conteudo;

        conteudo = getTextContent(documento, "boleto/cedente/dvAgencia");
        String dvAgencia = conteudo;

        conteudo = getTextContent(documento, "boleto/cedente/conta");
        String contaCorrente = conteudo;

        conteudo = getTextContent(documento, "boleto/cedente/dvConta");
        String dvContaCorrente = conteudo;

        conteudo = getTextContent(documento, "boleto/sacado/descricao");
        String nomeSacado = conteudo;

        conteudo = getTextContent(documento, "boleto/sacado/cpf");
        String cpfSacado = conteudo;

        conteudo = getTextContent(documento, "boleto/sacado/cnpj");
        String cnpjSacado = conteudo;

        conteudo = getTextContent(documento, "boleto/sacado/logradouro");
        String logradouroSacado = conteudo;

        conteudo = getTextContent(documento, "boleto/sacado/bairro");
        String bairroSacado = conteudo;

        conteudo = getTextContent(documento, "boleto/sacado/municipio");
        String municipioSacado = conteudo;

        conteudo = getTextContent(documento, "boleto/sacado/uf");
        String ufSacado = conteudo;

        conteudo = getTextContent(documento, "boleto/sacado/cep");
        String cepSacado = conteudo;

        conteudo = getTextContent(documento, "boleto/marketing/imagem");
        String imagemMarketing = conteudo;

        // The marketing lines are handed to the bean as the whole vector, with no limit on their
        // count.
        Vector<String> descricoes = getAllTextContent(documento, "boleto/marketing/linha");


        JBoletoBean boletoBean = new JBoletoBean();

        LOGGER.debug("-----------------------------------------------");

        //Local de pagamento
        boletoBean.setLocalPagamento(localPagamento);
        LOGGER.debug("Local Pagamento: " + localPagamento);

        //Data Vencimento
        synchronized (BOLETO_DATE_FORMAT) {
            // Formatting a null Date throws NullPointerException, so a missing or unparsable due
            // date aborts generation here. The same holds for the document and processing dates
            // below. generate(IDocumentoAuxiliar) catches and logs the exception, and dados stays
            // null.
            boletoBean.setDataVencimento(BOLETO_DATE_FORMAT.format(dataVencimento));
        }
        LOGGER.debug("Data vencimento: " +dataVencimento);

        //Data documento
        synchronized (BOLETO_DATE_FORMAT) {
            boletoBean.setDataDocumento(BOLETO_DATE_FORMAT.format(dataDocumento));
        }
        LOGGER.debug("Data documento: " + dataDocumento);

        //Numero Documento
        boletoBean.setNoDocumento(String.valueOf(numeroDocumento));
        LOGGER.debug("Numero documento: " + numeroDocumento);

        //Especie Documento
        boletoBean.setEspecieDocumento(especieDocumento);
        LOGGER.debug("Especie documento: " +especieDocumento);

        //Aceite
        boletoBean.setAceite(aceite);
        LOGGER.debug("Aceite: " + aceite);

        //Data Processamento
        synchronized (BOLETO_DATE_FORMAT) {
            boletoBean.setDataProcessamento(BOLETO_DATE_FORMAT.format(dataProcessamento));
        }
        LOGGER.debug("Data processamento: " + dataProcessamento);

        //Nosso numero
        boletoBean.setNossoNumero(nossoNumero);
        LOGGER.debug("Nosso número: " + nossoNumero);

        //Digito verificador Nosso numero
        boletoBean.setDvNossoNumero(dvNossoNumero);
        LOGGER.debug("Digito verificador nosso numero: " + dvNossoNumero);

        //Carteira
        boletoBean.setCarteira(carteira);
        LOGGER.debug("Carteira: " +carteira);

        //Numero Convenio
        boletoBean.setNumConvenio(numConvenio);
        LOGGER.debug("Numero convenio: " + numConvenio);

        //Codigo Cliente
        boletoBean.setCodCliente(codCliente);
        LOGGER.debug("Código cliente: " +codCliente);

        //IOS
        boletoBean.setIos(ios);
        LOGGER.debug("IOS: " + ios);

        //Codigo Operacao
        boletoBean.setCodigoOperacao(codigoOperacao);
        LOGGER.debug("Codigo operação: " +codigoOperacao);

        //Codigo fornecido pela agencia
        boletoBean.setCodigoFornecidoAgencia(codigoFornecidoAgencia);
        LOGGER.debug("Codigo fornecido agencia: " +codigoFornecidoAgencia);

        //Digito verificador do codigo fornecido pela agencia
        boletoBean.setDvCodigoFornecidoAgencia(dvCodigoFornecidoAgencia);
        LOGGER.debug("Dv codigo fornecido agencia: " +dvCodigoFornecidoAgencia);

        //Valor
        boletoBean.setValorBoleto(valorBoleto);
        LOGGER.debug("Valor boleto: " + valorBoleto);

        //Moeda
        boletoBean.setMoeda(moeda);
        LOGGER.debug("Especie Moeda: " + moeda);

        //Quantidade moeda
        boletoBean.setQtdMoeda(qtdMoeda);
        LOGGER.debug("Quantidade moeda: " +qtdMoeda);

        //Valor Moeda
        boletoBean.setValorMoeda(valorMoeda);
        LOGGER.debug("Valor moeda: " +valorMoeda);

        //Instrucoes
        if (instrucoes.size() >= 1) {
            boletoBean.setInstrucao1(instrucoes.get(0));
            LOGGER.debug("Instrução 1: " + instrucoes.get(0));
        }
        if (instrucoes.size() >= 2) {
            boletoBean.setInstrucao2(instrucoes.get(1));
            LOGGER.debug("Instrução 2: " + instrucoes.get(1));
        }
        if (instrucoes.size() >= 3) {
            boletoBean.setInstrucao3(instrucoes.get(2));
            LOGGER.debug("Instrução 3: " + instrucoes.get(2));
        }
        if (instrucoes.size() >= 4) {
            boletoBean.setInstrucao4(instrucoes.get(3));
            LOGGER.debug("Instrução 4: " + instrucoes.get(3));
        }
        if (instrucoes.size() >= 5) {
            boletoBean.setInstrucao5(instrucoes.get(4));
            LOGGER.debug("Instrução 5: " + instrucoes.get(4));
        }

        //Cpf/Cnpj Cedente
        boletoBean.setCpfCnpjCedente(cpfCnpj);
        LOGGER.debug("Cpf/Cnpj cedente: " +cpfCnpj);

        if (codigoBanco == 399) {
            String logradouroEnderecoBeneficiario = logradouro == null ? "" : (logradouro + ", ");
            String numeroEnderecoBeneficiario = numero == null ? "" : (numero + ", ");
            String complementoEnderecoBeneficiario = complemento == null ? "" : (complemento + ", ");
            String bairroEnderecoBeneficiario = bairro == null ? "" : bairro;
            String enderecoBeneficiario1 = logradouroEnderecoBeneficiario + numeroEnderecoBeneficiario + complementoEnderecoBeneficiario + bairroEnderecoBeneficiario;

            String cepEnderecoBeneficiario = cep == null ? "" : cep;
            String cidadeEnderecoBeneficiario = cidade == null ? "" : (cidade + "  -  ");
            String siglaUFEnderecoBeneficiario = siglaUF == null ? "" : siglaUF;
            String enderecoBeneficiario2 = cepEnderecoBeneficiario + " " + cidadeEnderecoBeneficiario + siglaUFEnderecoBeneficiario;


            //Linha 1 do endereco do beneficiario
            boletoBean.setEnderecoLinha1(enderecoBeneficiario1);
            LOGGER.debug("Endereço linha 1: " +enderecoBeneficiario1);

            //Linha 2 do endereco do beneficiario
            boletoBean.setEnderecoLinha2(enderecoBeneficiario2);
            LOGGER.debug("Endereço linha 2: " +enderecoBeneficiario2);
        }

        //Cedente
        boletoBean.setCedente(cedente);
        LOGGER.debug("Descricao cedente: " + cedente);

        //Ag. Codigo Beneficiario
        boletoBean.setAgencia(agencia);
        LOGGER.debug("Agencia cedente: " +agencia);

        //Dv Agencia Beneficiario
        boletoBean.setDvAgencia(dvAgencia);
        LOGGER.debug("Digito verificador agencia cedente: " +dvAgencia);

        //Conta corrente
        boletoBean.setContaCorrente(contaCorrente);
        LOGGER.debug("Conta corrente cedente: " +contaCorrente);

        //Dv Conta corrente
        boletoBean.setDvContaCorrente(dvContaCorrente);
        LOGGER.debug("Digito verificador conta cedente: " + dvContaCorrente);

        //Nome Sacado
        boletoBean.setNomeSacado(nomeSacado);
        LOGGER.debug("Descricao sacado: " +nomeSacado);

        //CPF/CNPJ Sacado
        boletoBean.setCpfSacado((cpfSacado!= null && !cpfSacado.equals("")) ? cpfSacado : cnpjSacado);
        // This is the same choice as the setter above. The CPF is used when it is present and not
        // empty; otherwise the CNPJ is used, which may itself be null.
        LOGGER.debug("Cpf cnpj sacado: " + ((cpfSacado!= null && !cpfSacado.equals("")) ? cpfSacado : cnpjSacado));

        //Endereco Sacado
        boletoBean.setEnderecoSacado(logradouroSacado);
        LOGGER.debug("Logradouro sacado: " + logradouroSacado);

        //Bairro Sacado
        boletoBean.setBairroSacado(bairroSacado);
        LOGGER.debug("Bairro sacado: " +bairroSacado);

        //Cidade Sacado
        boletoBean.setCidadeSacado(municipioSacado);
        LOGGER.debug("Municipio Sacado: " + municipioSacado);

        //UF Sacado
        boletoBean.setUfSacado(ufSacado);
        LOGGER.debug("UF sacado: " +ufSacado);

        //CEP Sacado
        boletoBean.setCepSacado(cepSacado);
        LOGGER.debug("CEP sacado: " +cepSacado);

        //DESCRICOES MARKETING
        for (String descricao : descricoes) {
            LOGGER.debug("Descricao maketing: " +descricao);
        }
        boletoBean.setDescricoes(descricoes);

        //uri imagem marketing
        LOGGER.debug("Caminho imagem marketing: " + imagemMarketing);
        // The path is resolved with java.io.File, so a relative path depends on the process
        // working directory. A path that does not exist is only logged at info level, and the bean
        // then gets no image.
        if (imagemMarketing != null) {
            File imagem = new File(imagemMarketing);
            if (imagem.exists()) {
                LOGGER.debug("Imagem " + imagemMarketing + " existe.");
                LOGGER.debug("Local absoluto da imagem: " + imagem.getAbsolutePath());
                boletoBean.setImagemMarketing(imagemMarketing);
            } else {
                LOGGER.info("Imagem " + imagemMarketing + " não encontrada.");
            }
        }

        // Code 1 is switched to 12 only when nossoNumero has exactly 17 characters; 11 characters,
        // for example, keep code 1. A null nossoNumero with code 1 throws NullPointerException
        // here, which is caught upstream.
        if (codigoBanco == 1 && nossoNumero.length() == 17) codigoBanco = 12;
        // The generator and JBoleto share the same bean and bank code. addBoleto must run before
        // closeBoleto, whose returned bytes are what print later loads as a PDF.
        PDFGenerator pdfGenerator = new PDFGenerator(boletoBean, codigoBanco);
        JBoleto jBoleto = new JBoleto(pdfGenerator, boletoBean, codigoBanco);

        jBoleto.addBoleto();

        dados = pdfGenerator.closeBoleto();

    }

    @Override
    public void generate(IDocumentoAuxiliar documentoAuxiliar) {
        // The type check happens outside the try block, so this exception reaches the caller.
        // Failures during generation do not.
        if (!(documentoAuxiliar instanceof IBoleto)) {
            throw new IllegalArgumentException("É necessário que o documento seja um Boleto");
        }
        // The copy count is stored before generation starts and is kept even if generation then
        // fails.
        nroVias = ((IBoleto)documentoAuxiliar).getNroVias();
        // Every exception from reading or building the boleto is logged and swallowed. The caller
        // can only see the failure through preview returning null.
        try {
            Document documento = documentoAuxiliar.getDocumento();
            generate(nroVias, documento);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    @Override
    public void print(PrinterType printerType, String printerName, String documentName) {
        LOGGER.debug("Obtendo impressoras instaladas");

        try {
            // The lookup with null flavor and null attributes returns every installed print
            // service. The loop stops at the first one whose name equals printerName exactly,
            // including case.
            PrintService[] printerList = PrintServiceLookup.lookupPrintServices(null, null);

            // search printer
            boolean found = false;
            for (int i = 0; i < printerList.length; i++) {

                //Printer's name
                String pName = printerList[i].getName();
                LOGGER.debug("Impressora instalada: " + pName);

                PrintService selectedPrintService = printerList[i];
                if (pName.equals(printerName)) {

                    LOGGER.debug("Impressora localizada: " + pName);
                    found = true;

                    PDDocument document = null;
                    try {

                        // Creates a new PDdocument using the Boleto PDF
                        LOGGER.debug("Carregando documento");
                        // With dados null, the ByteArrayInputStream constructor throws
                        // NullPointerException. It is not an IOException, so it skips the wrap
                        // below and is logged by the outer Throwable catch.
                        document = PDDocument.load(new ByteArrayInputStream(dados));

                        // A4 page size converted from millimetres to points
                        LOGGER.debug("Criando trabalho de impressao");
                        // The factor turns millimetres into points: 72 points per inch divided by
                        // 25.4 mm per inch is 2.834646. So 210 mm becomes about 595.3 pt and 296.7
                        // mm about 841.0 pt.
                        double factor = 2.834646;
                        double width = 210 * factor;
                        double height = 296.7f * factor;


                        // Creates page format for PDF
                        Paper paper = new Paper();
                        paper.setSize(width, height);
                        // The imageable area covers the whole sheet, so the page format adds no
                        // margins of its own.
                        paper.setImageableArea(0,0, width, height);
                        PageFormat pageFormat = new PageFormat();
                        pageFormat.setPaper(paper);

                        // Creates a new book and add PDFBox Printable interface
                        // so the document can be printed
                        Book book = new Book();
                        // Only page index 0 of the PDF is added to the book, so any further pages
                        // of the document are not printed.
                        book.append(document.getPrintable(0), pageFormat);

                        // Creates the print job
                        PrinterJob printJob = PrinterJob.getPrinterJob();
                        printJob.setPageable(book);
                        printJob.setPrintService(selectedPrintService);
                        printJob.setJobName(String.format("Documento Auxiliar %1s", documentName));
                        // The copy count comes from the field set by generate(IDocumentoAuxiliar),
                        // not from anything in the PDF.
                        printJob.setCopies(nroVias);

                        // Starts the printing process
                        LOGGER.debug("Iniciando impressao");
                        PrintRequestAttributeSet set = new HashPrintRequestAttributeSet();
                        // The request also asks the service for ISO A4 media, matching the paper
                        // size built above.
                        set.add(MediaSizeName.ISO_A4);
                        printJob.print(set);
                        LOGGER.debug("Finalizando impressao");

                    } catch (IOException iOException) {
                        // The wrapped exception goes through the finally block, which closes the
                        // document, and then reaches the outer Throwable catch, where it is
                        // logged.
                        throw new RuntimeException(iOException);
                    } finally {
                        if (document != null) {
                            document.close();
                        }
                    }
                    break;
                }
            }

            // A missing printer is only logged. No exception leaves the method.
            if (!found) {
                LOGGER.error("Printer not found: " + printerName);
            }
        } catch (Throwable e) {
            // Catching Throwable means print never throws, not even for Errors. Callers cannot
            // tell from the call whether anything was printed.
            LOGGER.error(e.getMessage(), e);
        }
    }

    @Override
    public byte[] preview() {
        // This returns the field itself, not a copy. It is null until a generation succeeds, and
        // again once a later one fails.
        return dados;
    }

    /**
     * Get the text content of a node using XPath
     * @param node the node base
     * @param expression the expression to find node to extract text content
     * @return the text content or null
     */
    private String getTextContent(Node node, String expression) {
        try {
            // selectSingleNode returns the first match in document order. getTextContent joins the
            // text of all descendants, so an empty element gives "" rather than null.
            Node contentNode = XPathAPI.selectSingleNode(node, expression);
            return contentNode == null ? null : contentNode.getTextContent();
        } catch (TransformerException ex) {
            // An invalid XPath expression is logged and then treated the same as a missing node.
            LOGGER.error(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Get the text content of multiple nodes using XPath
     * @param node the node base
     * @param expression the expression to find nodes to extract text content
     * @return the text contents, or an empty vector on error
     */
    private Vector<String> getAllTextContent(Node node, String expression) {
        try {
            // The vector is created inside the try block, so an error returns a fresh empty vector
            // rather than a partly filled one.
            Vector<String> strings = new Vector<String>();

            NodeList nodeList = XPathAPI.selectNodeList(node, expression);

            for (int i = 0; i < nodeList.getLength(); i++) {
                // Each matched node contributes its full descendant text, and empty elements add
                // "" entries. The order follows the node list that selectNodeList returns.
                strings.add(nodeList.item(i).getTextContent());
            }

            return strings;
        } catch (TransformerException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return new Vector<String>();
        }
    }

    /**
     * Get text content of a node using XPath and attempt to convert
     * to a date format
     * @param node the node base
     * @param expression the expression to find nodes to extract text content
     * @param dateFormat the date format to analyse content text
     * @return the parsed date or null
     */
    private Date getDateContent(Node node, String expression, DateFormat dateFormat) {
        // A missing node skips parsing and yields null without logging an error.
        String dateText = getTextContent(node, expression);
        try {
            // Locking on the passed instance matches the locking used on the shared formats
            // elsewhere in this class. DateFormat.parse reads from the start of the text and may
            // stop before its end, so trailing text after a valid yyyy-MM-dd prefix is ignored
            // rather than rejected.
            synchronized (dateFormat) {
                return dateText == null ? null : dateFormat.parse(dateText);
            }
        } catch (ParseException e) {
            // Unparsable text is logged and returns null. generate then fails when it formats that
            // null date for the bean.
            LOGGER.error(e.getMessage(), e);
            return null;
        }
    }

}
