/*
 * Declares storage operations for payment records and debt records: listing, inserting and
 * updating both kinds, plus deleting a payment by its id.
 */
package com.galnerex.service;

import com.galnerex.model.DebtModel;
import com.galnerex.model.FirebaseModelPayment;

import java.util.List;

public interface PaymentService {
    List<FirebaseModelPayment> getPaymentList();
    void insert(FirebaseModelPayment payment);
    void delete(int paymentId);
    void update(FirebaseModelPayment payment);

    List<DebtModel> getDebtList();

    void insertDebt(DebtModel debt);

    void updateDebt(DebtModel debtModel);
}
