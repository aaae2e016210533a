/*
 * Callback through which a list of Product objects reaches its implementer.
 */
package com.galnerex.util;

import com.galnerex.model.Product;

import java.util.List;

public interface ResponseListener {
    void onResponse(List<Product> response);
}
