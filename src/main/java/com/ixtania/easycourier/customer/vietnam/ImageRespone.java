package com.ixtania.easycourier.customer.vietnam;

/**
 * Answer to the upload of an order's photos; nothing of it is read.
 */
public class ImageRespone {

}
