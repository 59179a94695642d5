/*
 * Stand-in for JBoleto's bean, which no package registry serves. It keeps what the boleto XML
 * gave, under the label that PDFGenerator prints beside each value.
 */
package org.jboleto;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class JBoletoBean {
    private final Map<String, String> campos = new LinkedHashMap<String, String>();
    private Vector<String> descricoes;
    private String imagemMarketing;

    /** The values set, labelled, in the order they were set; a null value is left out. */
    public Map<String, String> getCampos() {
        return campos;
    }

    public Vector<String> getDescricoes() {
        return descricoes;
    }

    public String getImagemMarketing() {
        return imagemMarketing;
    }

    private void set(String rotulo, String valor) {
        if (valor != null) {
            campos.put(rotulo, valor);
        }
    }

    public void setLocalPagamento(String valor) { set("Local de pagamento", valor); }
    public void setDataVencimento(String valor) { set("Vencimento", valor); }
    public void setDataDocumento(String valor) { set("Data do documento", valor); }
    public void setNoDocumento(String valor) { set("No. documento", valor); }
    public void setEspecieDocumento(String valor) { set("Especie doc.", valor); }
    public void setAceite(String valor) { set("Aceite", valor); }
    public void setDataProcessamento(String valor) { set("Data processamento", valor); }
    public void setNossoNumero(String valor) { set("Nosso numero", valor); }
    public void setDvNossoNumero(String valor) { set("DV nosso numero", valor); }
    public void setCarteira(String valor) { set("Carteira", valor); }
    public void setNumConvenio(String valor) { set("Convenio", valor); }
    public void setCodCliente(String valor) { set("Codigo cliente", valor); }
    public void setIos(String valor) { set("IOS", valor); }
    public void setCodigoOperacao(String valor) { set("Codigo operacao", valor); }
    public void setCodigoFornecidoAgencia(String valor) { set("Codigo fornecido agencia", valor); }
    public void setDvCodigoFornecidoAgencia(String valor) { set("DV codigo fornecido agencia", valor); }
    public void setValorBoleto(String valor) { set("Valor documento", valor); }
    public void setMoeda(String valor) { set("Especie moeda", valor); }
    public void setQtdMoeda(String valor) { set("Quantidade moeda", valor); }
    public void setValorMoeda(String valor) { set("Valor moeda", valor); }
    public void setInstrucao1(String valor) { set("Instrucao 1", valor); }
    public void setInstrucao2(String valor) { set("Instrucao 2", valor); }
    public void setInstrucao3(String valor) { set("Instrucao 3", valor); }
    public void setInstrucao4(String valor) { set("Instrucao 4", valor); }
    public void setInstrucao5(String valor) { set("Instrucao 5", valor); }
    public void setCpfCnpjCedente(String valor) { set("CPF/CNPJ beneficiario", valor); }
    public void setEnderecoLinha1(String valor) { set("Endereco beneficiario", valor); }
    public void setEnderecoLinha2(String valor) { set("Endereco beneficiario (2)", valor); }
    public void setCedente(String valor) { set("Beneficiario", valor); }
    public void setAgencia(String valor) { set("Agencia", valor); }
    public void setDvAgencia(String valor) { set("DV agencia", valor); }
    public void setContaCorrente(String valor) { set("Conta", valor); }
    public void setDvContaCorrente(String valor) { set("DV conta", valor); }
    public void setNomeSacado(String valor) { set("Pagador", valor); }
    public void setCpfSacado(String valor) { set("CPF/CNPJ pagador", valor); }
    public void setEnderecoSacado(String valor) { set("Endereco pagador", valor); }
    public void setBairroSacado(String valor) { set("Bairro pagador", valor); }
    public void setCidadeSacado(String valor) { set("Cidade pagador", valor); }
    public void setUfSacado(String valor) { set("UF pagador", valor); }
    public void setCepSacado(String valor) { set("CEP pagador", valor); }

    public void setDescricoes(Vector<String> descricoes) {
        this.descricoes = descricoes;
    }

    public void setImagemMarketing(String imagemMarketing) {
        this.imagemMarketing = imagemMarketing;
    }
}
