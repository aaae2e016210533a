/*
 * Declares storage for payment-history records and debt records: listing, inserting and updating
 * each, plus deleting a payment record by int id.
 */
package com.galnerex.dao;

import com.galnerex.model.DebtModel;
import com.galnerex.model.FirebaseModelPayment;

import java.util.List;

public interface PaymentDao {
    List<FirebaseModelPayment> getPaymentList();
    void insert(FirebaseModelPayment firebaseModelPayment);
    void update(FirebaseModelPayment firebaseModelPayment);
    void delete(int id);
    void insertDebt(DebtModel debtModel);
    void updateDebt(DebtModel debtModel);
    List<DebtModel> getDebtList();
}
