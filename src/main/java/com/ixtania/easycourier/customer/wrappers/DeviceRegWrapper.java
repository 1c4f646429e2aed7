/*
 * Wraps a single nested device record holding a token, a name, a client string and an integer
 * version, all under one device field.
 */
package com.ixtania.easycourier.customer.wrappers;

public class DeviceRegWrapper {

    /**
     * device : {"device_name":"string"}
     */

    private DeviceBean device;

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    /**
     * This is a static nested class, so instances are created without an outer DeviceRegWrapper
     * and then handed to setDevice.
     */
    public static class DeviceBean {
        /**
         * device_name : string
         */
        private String device_token;
        private String device_name;
        private String client;

        /**
         * Unlike the string fields, which stay null until set, mobile_version is a primitive int
         * and reads 0 until set.
         */
        private int mobile_version;

        public String getDevice_token() {
            return device_token;
        }

        public void setDevice_token(String device_token) {
            this.device_token = device_token;
        }

        public int getMobile_version() {
            return mobile_version;
        }

        public void setMobile_version(int mobile_version) {
            this.mobile_version = mobile_version;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getClient() {
            return client;
        }

        public void setClient(String client) {
            this.client = client;
        }
    }
}
