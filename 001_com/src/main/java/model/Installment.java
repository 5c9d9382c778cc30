/*
 * Plain holder; banks starts as an empty list, so entries can be appended to it at once.
 */
package model;

import java.util.ArrayList;

/**
 * One installment plan: its period count, its rate and the banks that offer it.
 */
public class Installment {
    public String period;
    public String rate;
    public ArrayList<String> banks = new ArrayList<String>();
}
