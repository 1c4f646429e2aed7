/*
 * Holds a country's phone prefix and code, finds a Country in a list by alpha-2 code, and stores a
 * listener for code lookup results.
 */
package com.ixtania.easycourier.customer.models.ModelData;

import com.ixtania.easycourier.customer.models.Country;

import java.util.List;

public class CountryFromIP {


    String countryPhone, countryCode;

    public String getCountryPhone() {
        return countryPhone;
    }

    public void setCountryPhone(String countryPhone) {
        this.countryPhone = countryPhone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Returns the first country whose getAlpha2() equals code, or null when none matches or the
     * list is empty; a null list, or a null code or element reached in the loop, throws
     * NullPointerException, which is caught and printed so the result is still null.
     */
    public Country getCountryByAddress(List<Country> countries, String code) {

        Country country = null;
        try {
            for (Country countryI : countries) {
                if (code.equals(countryI.getAlpha2())) {
                    country = countryI;
                    break;
                }
            }
        } catch (NullPointerException error){
            error.printStackTrace();
        }

        return country;
    }


    public interface CountryCodeListener{
        void onSuccess(String countryCode);
        void onFail(String message);
    }

    CountryCodeListener listener;

    public void setListener(CountryCodeListener listener) {
        this.listener = listener;
    }
}
