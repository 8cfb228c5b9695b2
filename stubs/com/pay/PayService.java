// Stand-in for the billing service (not rebuilt here): every purchase answers unpaid. Only a
// test's own call to setPaid records a paid product.
package com.pay;

import java.util.HashSet;
import java.util.Set;

public class PayService {

    private static final Set<String> paid = new HashSet<>();

    /**
     * Starts a purchase of product; the answer is whether it was paid.
     */
    public static boolean buy(String product) {
        return paid.contains(product);
    }

    public static boolean isPaid(String product) {
        return paid.contains(product);
    }

    public static void setPaid(String product, boolean isPaid) {
        if (isPaid) {
            paid.add(product);
        } else {
            paid.remove(product);
        }
    }
}
