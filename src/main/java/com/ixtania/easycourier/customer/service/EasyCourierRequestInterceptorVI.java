/*
 * Declares an empty class with no fields, methods or interceptor behavior.
 */
package com.ixtania.easycourier.customer.service;

public class EasyCourierRequestInterceptorVI {
}
