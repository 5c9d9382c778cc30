/*
 * Plain holder for the card form's values, all of them kept as strings.
 */
package model;

/**
 * Credit card input: four groups of four digits, expiry as two-digit month and year, the
 * security code and the chosen installment count ("0" for one-time payment).
 */
public class CardInfo {
    public String cardNum1;
    public String cardNum2;
    public String cardNum3;
    public String cardNum4;
    public String cvv;
    public String expireMonth;
    public String expireYear;
    /**
     * The only preset field, so a form that is never touched still carries an installment value.
     */
    public String installment = "0";
}
