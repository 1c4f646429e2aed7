package com.ixtania.easycourier.customer.wrappers;

/**
 * Answer to a single order image upload; nothing of it is read.
 */
public class ImageResponseWrapper {

}
