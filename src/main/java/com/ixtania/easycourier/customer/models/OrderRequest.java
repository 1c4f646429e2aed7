/*
 * Builds an order submission body: a customer block with contact fields plus a list of order
 * records. An OrdersEntity can be built by copying an OrderWrapperVI order: the copy takes counts,
 * payment type and receiver data, joins the receiver country code and phone into one string, and
 * builds nested from, to and promo code objects. The nested address constructors catch
 * NullPointerException, so a missing source address leaves fields at null or 0.0 instead of
 * failing the whole copy. Beyond that the classes only expose getters and setters; nothing
 * validates counts, phone numbers or coordinates.
 */
package com.ixtania.easycourier.customer.models;

import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

import java.util.List;

public class OrderRequest {

    private CustomerEntity customer;
    private List<OrdersEntity> orders;

    public void setCustomer(CustomerEntity customer) {
        this.customer = customer;
    }

    public void setOrders(List<OrdersEntity> orders) {
        this.orders = orders;
    }

    public CustomerEntity getCustomer() {
        return customer;
    }

    public List<OrdersEntity> getOrders() {
        return orders;
    }

    /**
     * Contact data for the customer, set only through setters; no field is checked or formatted.
     */
    public static class CustomerEntity {

        private String phone_number;
        private String email;
        private String full_name;

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getEmail() {
            return email;
        }

        public String getFull_name() {
            return full_name;
        }
    }

    /**
     * Flat order record; its int counts default to 0 and insured defaults to false when never set.
     */
    public static class OrdersEntity {

        private int letters;
        private int boxes;
        private int luggage;
        private String payment_type;
        private String receiver_name;
        private String receiver_phone;
        private boolean insured;
        private String description;
        private FromAttributesEntity from_attributes;
        private ToAttributesEntity to_attributes;
        private PromoCodeAttributesEntity promo_code_attributes;

        public void setLetters(int letters) {
            this.letters = letters;
        }

        public void setBoxes(int boxes) {
            this.boxes = boxes;
        }

        public void setLuggage(int luggage) {
            this.luggage = luggage;
        }

        public void setPayment_type(String payment_type) {
            this.payment_type = payment_type;
        }

        public void setReceiver_name(String receiver_name) {
            this.receiver_name = receiver_name;
        }

        public void setReceiver_phone(String receiver_phone) {
            this.receiver_phone = receiver_phone;
        }

        public void setInsured(boolean insured) {
            this.insured = insured;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFrom_attributes(FromAttributesEntity from_attributes) {
            this.from_attributes = from_attributes;
        }

        public void setTo_attributes(ToAttributesEntity to_attributes) {
            this.to_attributes = to_attributes;
        }

        public void setPromo_code_attributes(PromoCodeAttributesEntity promo_code_attributes) {
            this.promo_code_attributes = promo_code_attributes;
        }

        public int getLetters() {
            return letters;
        }

        public int getBoxes() {
            return boxes;
        }

        public int getLuggage() {
            return luggage;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public String getReceiver_phone() {
            return receiver_phone;
        }

        public boolean isInsured() {
            return insured;
        }

        public String getDescription() {
            return description;
        }

        public FromAttributesEntity getFrom_attributes() {
            return from_attributes;
        }

        public ToAttributesEntity getTo_attributes() {
            return to_attributes;
        }

        public PromoCodeAttributesEntity getPromo_code_attributes() {
            return promo_code_attributes;
        }

        /**
         * Copies an order from the wrapper, with its promo code.
         */
        public OrdersEntity(OrderWrapperVI.OrdersEntity order) {
            // A null order throws NullPointerException here, before any field is set; only the
            // nested address and promo copies tolerate a null source.
            setLetters(order.getLetters());
            setBoxes(order.getBoxes());
            setLuggage(order.getLuggage());
            setPayment_type(order.getPayment_type());
            setReceiver_name(order.getReceiver_name());
            // Joins with no separator: country code 12 and phone 3456 give 123456; a null part
            // becomes the text null, for example null3456.
            setReceiver_phone(order.getReceiver_country_code()+order.getReceiver_phone());
            setInsured(order.isInsured());
            setDescription(order.getDescription());
            // Always builds an address object, so from_attributes is never null after this
            // constructor even when the source address is missing.
            setFrom_attributes(new FromAttributesEntity(order.getFrom_attributes()));
            setTo_attributes(new ToAttributesEntity(order.getTo_attributes()));
            // The promo object is created empty and then filled, so a missing source promo still
            // yields a promo object whose code is null.
            setPromo_code_attributes(new PromoCodeAttributesEntity());
            getPromo_code_attributes().setPromoCodeAttributesEntity(order.getPromo_code_attributes());
        }

        public static class FromAttributesEntity {

            private String country_code;
            private String state;
            private String city;
            private String full_address;
            private String address_note;
            private String number;
            /**
             * Primitive coordinates read as 0.0 when unset, which cannot be told apart from a real
             * zero coordinate.
             */
            private double latitude;
            private double longitude;

            public FromAttributesEntity(OrderWrapperVI.OrdersEntity.FromAttributesEntity from) {
                // A missing source address leaves the fields unset
                try {
                    // If the exception fires partway, fields copied before it stay set and the
                    // rest keep their defaults; longitude is copied before latitude.
                    setCountry_code(from.getCountry_code());
                    setState(from.getState());
                    setCity(from.getCity());
                    setFull_address(from.getFull_address());
                    setAddress_note(from.getAddress_note());
                    setNumber(from.getNumber());
                    setLongitude(from.getLongitude());
                    setLatitude(from.getLatitude());
                } catch (NullPointerException ne) {

                }
            }

            public void setCountry_code(String country_code) {
                this.country_code = country_code;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setFull_address(String full_address) {
                this.full_address = full_address;
            }

            public void setAddress_note(String address_note) {
                this.address_note = address_note;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public String getCountry_code() {
                return country_code;
            }

            public String getState() {
                return state;
            }

            public String getCity() {
                return city;
            }

            public String getFull_address() {
                return full_address;
            }

            public String getAddress_note() {
                return address_note;
            }

            public String getNumber() {
                return number;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }
        }

        /**
         * Destination counterpart of FromAttributesEntity, with the same fields and the same
         * handling of a missing source.
         */
        public static class ToAttributesEntity {

            private String country_code;
            private String state;
            private String city;
            private String full_address;
            private String address_note;
            private String number;
            /**
             * As with the origin address, an unset coordinate reads as 0.0.
             */
            private double latitude;
            private double longitude;

            public ToAttributesEntity(OrderWrapperVI.OrdersEntity.ToAttributesEntity to) {
                // A missing destination address leaves the fields unset
                try {
                    // A null destination throws on this first call and the catch leaves every
                    // field at its default; a later failure keeps the fields already copied.
                    setCountry_code(to.getCountry_code());
                    setState(to.getState());
                    setCity(to.getCity());
                    setFull_address(to.getFull_address());
                    setAddress_note(to.getAddress_note());
                    setNumber(to.getNumber());
                    setLongitude(to.getLongitude());
                    setLatitude(to.getLatitude());
                } catch (NullPointerException ne) {

                }
            }

            public void setCountry_code(String country_code) {
                this.country_code = country_code;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public String getCountry_code() {
                return country_code;
            }

            public String getState() {
                return state;
            }

            public String getCity() {
                return city;
            }

            public String getNumber() {
                return number;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public String getFull_address() {
                return full_address;
            }

            public void setFull_address(String full_address) {
                this.full_address = full_address;
            }

            public String getAddress_note() {
                return address_note;
            }

            public void setAddress_note(String address_note) {
                this.address_note = address_note;
            }
        }

        public static class PromoCodeAttributesEntity {

            private String code;

            /**
             * Copies only the code; a null promo is caught and leaves code unchanged, which is
             * null on a freshly created instance.
             */
            public void setPromoCodeAttributesEntity(OrderWrapperVI.OrdersEntity.PromoCodeAttributesEntity promo) {
                try {
                    setCode(promo.getCode());
                } catch (NullPointerException ne) {

                }
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
