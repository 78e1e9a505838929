package com.syvavel.liquor.miaomiaoteacher.utils;

import java.util.Map;

/**
 * The result map the Alipay SDK returns from an authorisation: the same resultStatus, memo and
 * result as a payment's, where result is a string of key=value pairs joined by '&' from which
 * result_code ("200" authorised) is read.
 */
public class AuthResult extends PayResult {

    private String resultCode;

    /**
     * @param removeBrackets the values in result come wrapped in quotes; true strips them
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        super(rawResult);
        String result = getResult();
        if (result != null) {
            for (String pair : result.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "result_code".equals(pair.substring(0, eq))) {
                    resultCode = value(pair.substring(eq + 1), removeBrackets);
                }
            }
        }
    }

    private static String value(String value, boolean removeBrackets) {
        if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultCode() {
        return resultCode;
    }
}
