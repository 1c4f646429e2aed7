package com.ixtania.easycourier.customer.utils;

/**
 * Index of the chosen entry of the languages list.
 */
public interface ILanguageSelect {
    void handleLanguageSelected(int index);
}
