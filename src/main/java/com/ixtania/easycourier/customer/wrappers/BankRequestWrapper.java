/*
 * Plain bean for a bank transfer request. It holds the bank, document number, amount, transfer
 * number, date and bank info id, all as strings, with no logic beyond the accessors.
 */
package com.ixtania.easycourier.customer.wrappers;

public class BankRequestWrapper {


    /**
     * bank and doc_no are package-private while the other fields are private; all of them are also
     * reached through the accessors below.
     */
    String bank;
    String doc_no;
    private String transfer_amount;
    private String transfer_number;
    private String transfer_date;
    private String bank_info_id;


    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getDoc_no() {
        return doc_no;
    }

    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }

    public String getTransfer_amount() {
        return transfer_amount;
    }

    /**
     * The amount is held as text, so no numeric parsing or range check happens when it is set.
     */
    public void setTransfer_amount(String transfer_amount) {
        this.transfer_amount = transfer_amount;
    }

    public String getTransfer_number() {
        return transfer_number;
    }

    public void setTransfer_number(String transfer_number) {
        this.transfer_number = transfer_number;
    }

    public String getTransfer_date() {
        return transfer_date;
    }

    public void setTransfer_date(String transfer_date) {
        this.transfer_date = transfer_date;
    }

    public String getBank_info_id() {
        return bank_info_id;
    }

    /**
     * The parameter name differs from the field, but the value is stored in bank_info_id.
     */
    public void setBank_info_id(String bank_id) {
        this.bank_info_id = bank_id;
    }


}
