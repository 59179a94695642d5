/*
 * The caller's part, in short: reads a boleto XML, hands it in as an IBoleto, writes the PDF that
 * preview() gives and prints the boleto to the named printer.
 * Arguments: <boleto.xml> <copies> <output.pdf> <printer name>
 */
import com.evbenix.impressao.boleto.JBoletoDocumentPrint;
import com.evbenix.sped.model.IBoleto;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.BasicConfigurator;
import org.w3c.dom.Document;

public class BoletoExample {

    public static void main(String[] args) throws Exception {
        // Gives log4j a console appender, so the generator's logging is printed rather than
        // dropped with a no-appender warning.
        BasicConfigurator.configure();
        File xml = new File(args[0]);
        // The variable is final so that the anonymous IBoleto below can capture it.
        final Document documento = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        // A copies argument that is not an integer stops the run here with NumberFormatException.
        final Integer nroVias = Integer.valueOf(args[1]);

        JBoletoDocumentPrint boletoPrint = new JBoletoDocumentPrint();
        // generate has to run first, because preview and print use its result; after a failed
        // generation preview() gives null, as the test shows, and the write below then fails.
        boletoPrint.generate(new IBoleto() {
            public Document getDocumento() {
                return documento;
            }

            public Integer getNroVias() {
                return nroVias;
            }
        });
        Files.write(Paths.get(args[2]), boletoPrint.preview());
        // The XML file's name becomes the print job's document name.
        boletoPrint.print(null, args[3], xml.getName());
    }
}
