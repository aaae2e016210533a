/*
 * Expense record whose amount is given either as a double or as typed text that is parsed. The
 * text constructors route through parseAmount, which turns a comma into a dot and yields NaN when
 * there is no text or no number, and the one without an id passes 0. The double and text
 * constructors take type, note and date in different positions, so check the argument order when
 * calling them.
 */
package com.galnerex.model;

import java.util.Date;

public class Expense {

    public int id;
    public String name,note,type;
    public double amount;
    public Date date;

    public Expense(int id, String name, double amount, Date date, String note, String type) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.date = date;
        this.note = note;
        this.type = type;
    }

    @Override
    public String toString() {
        return "Expense{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", amount=" + amount +
                ", date=" + date +
                ", note='" + note + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Leaves id at 0; argument order is name, amount, date, note, type.
     */
    public Expense(String name, double amount, Date date, String note, String type) {
        this.name = name;
        this.amount = amount;
        this.date = date;
        this.note = note;
        this.type = type;
    }

    /**
     * Amount given as typed text; text that is no number leaves the amount at NaN.
     */
    public Expense(String name, String amount, String type, String note, Date date) {
        this(0, name, amount, type, note, date);
    }

    /**
     * Argument order is name, amount, type, note, date, unlike the double-amount constructors.
     */
    public Expense(int id, String name, String amount, String type, String note, Date date) {
        this.id = id;
        this.name = name;
        this.amount = parseAmount(amount);
        this.type = type;
        this.note = note;
        this.date = date;
    }

    private static double parseAmount(String amount) {
        try {
            // Every comma becomes a dot before parsing, so "12,50" becomes 12.5, while "1.234,5"
            // turns into "1.234.5", fails to parse and falls to the catch; null also gives NaN.
            return amount == null ? Double.NaN : Double.parseDouble(amount.replace(",", "."));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public double getAmount() {
        return amount;
    }
}
