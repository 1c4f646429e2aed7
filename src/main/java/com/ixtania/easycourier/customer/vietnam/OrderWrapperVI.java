/*
 * Plain Gson models: each field name is its JSON key in what Gson reads and writes, so renaming a
 * field changes that JSON, and fields marked transient are skipped by Gson in both directions.
 * OrdersEntity and CourierEntity are Parcelable by writing their own Gson JSON as one string and
 * parsing it back, so anything Gson skips has to be written to the parcel separately, as
 * OrdersEntity does for its image paths and price. ToAttributesEntity reuses the pickup fields of
 * FromAttributesEntity and can fill them from an Address, and formatTime turns the server's
 * timestamps into display text.
 */
package com.ixtania.easycourier.customer.vietnam;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.ixtania.easycourier.customer.models.Address;
import com.ixtania.easycourier.customer.models.Item;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A group of orders: the body of the multi-order price request and the answer of the group order
 * list. Each order is both what the screens fill in (the *_attributes parts) and what the server
 * sends back (from, to, items, courier, prices).
 */
public class OrderWrapperVI {

    /**
     * Null when the JSON has no orders key; the getter and setter hand over the list itself, so
     * changes made through either are seen by this wrapper.
     */
    private ArrayList<OrdersEntity> orders;

    public ArrayList<OrdersEntity> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<OrdersEntity> orders) {
        this.orders = orders;
    }

    /**
     * One order: Gson fills the server fields, the screens fill the *_attributes parts through
     * their setters, and the whole object can be put in a Parcel.
     */
    public static class OrdersEntity implements Parcelable {

        private String id;
        private String group_id;
        private String status;
        private String localize_status;
        private String code;
        private String delivered_at;
        private String picked_up_at;
        /**
         * These counts read 0 when the JSON leaves them out, as do the other primitive fields,
         * e.g. insured is false and payment_price_value 0.0.
         */
        private int letters;
        private int boxes;
        private int luggage;
        private String description;
        private String payment_type;
        private boolean insured;
        private String receiver_name;
        private String receiver_phone;
        private String receiver_country_code;
        private String receiver_national_number;
        private String sender_name;
        private String sender_phone;
        private String formatted_price;
        private String formatted_gst_fee;
        /**
         * The formatted_* texts are kept as the server sent them; they have getters only, so they
         * are never built on the phone.
         */
        private String formatted_promo_sale;
        private String formatted_payment_price;
        private double payment_price_value;
        private FromEntity from;
        private ToEntity to;
        private List<Item> items;
        /**
         * Only the small key of each picture object is kept; Gson ignores any other keys in it.
         */
        private List<ImagesEntity> images;
        private CourierEntity courier;
        /**
         * The *_attributes objects stay null until a screen sets them; with Gson's default
         * settings a null object is left out of the serialised JSON.
         */
        private FromAttributesEntity from_attributes;
        private ToAttributesEntity to_attributes;
        private CustomerAttributesEntity customer_attributes;
        private PromoCodeAttributesEntity promo_code_attributes;
        /**
         * Local only, never sent: the photos picked on the phone (uploaded after the order is
         * created) and the price text taken from the price answer.
         */
        private transient ArrayList<String> imagePaths;
        private transient String price;

        /**
         * Gson uses this no-argument constructor when it builds an order, including in
         * createFromParcel, so the transient fields start null there.
         */
        public OrdersEntity() {
        }

        public String getId() {
            return id;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getStatus() {
            return status;
        }

        /**
         * The status as the server words it in the user's language.
         */
        public String getLocalizeStatus() {
            return localize_status;
        }

        public String getCode() {
            return code;
        }

        /**
         * Empty text while there is no delivery time, otherwise the local display form from
         * formatTime.
         */
        public String getDelivered_atAsString() {
            return formatTime(delivered_at);
        }

        public String getPicked_up_atAsString() {
            return formatTime(picked_up_at);
        }

        /**
         * ISO-8601 time from the server, e.g. "2016-12-18T10:20:30Z" or with milliseconds and an
         * offset, shown as "18/12/2016 17:20" in the phone's time zone. Null gives "", and text
         * that is not such a time is shown as it came.
         */
        private static String formatTime(String time) {
            if (time == null) {
                return "";
            }
            // The pattern with milliseconds is tried first; each pattern stops at the first
            // character it can't match, so "…:30.123+07:00" parses only with the first and
            // "…:30+07:00" only with the second.
            String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX"};
            for (String pattern : patterns) {
                try {
                    // Locale.US keeps the parse independent of the phone's language, and a new
                    // formatter per call means no SimpleDateFormat, which holds parse state, is
                    // shared between calls.
                    Date date = new SimpleDateFormat(pattern, Locale.US).parse(time);
                    // Output uses the phone's default time zone and locale, so 23:30 at +00:00
                    // shows as 06:30 of the next day on a phone at +07:00.
                    return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date);
                } catch (ParseException ignored) {
                }
            }
            return time;
        }

        public int getLetters() {
            return letters;
        }

        public void setLetters(int letters) {
            this.letters = letters;
        }

        public int getBoxes() {
            return boxes;
        }

        public void setBoxes(int boxes) {
            this.boxes = boxes;
        }

        public int getLuggage() {
            return luggage;
        }

        public void setLuggage(int luggage) {
            this.luggage = luggage;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public void setPayment_type(String payment_type) {
            this.payment_type = payment_type;
        }

        public boolean isInsured() {
            return insured;
        }

        public void setInsured(boolean insured) {
            this.insured = insured;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public void setReceiver_name(String receiver_name) {
            this.receiver_name = receiver_name;
        }

        public String getReceiver_phone() {
            return receiver_phone;
        }

        public void setReceiver_phone(String receiver_phone) {
            this.receiver_phone = receiver_phone;
        }

        public String getReceiver_country_code() {
            return receiver_country_code;
        }

        public void setReceiver_country_code(String receiver_country_code) {
            this.receiver_country_code = receiver_country_code;
        }

        /**
         * receiver_national_number and sender_name have setters only; they are filled for sending
         * and never read back through this class.
         */
        public void setReceiver_national_number(String receiver_national_number) {
            this.receiver_national_number = receiver_national_number;
        }

        public void setSender_Name(String sender_name) {
            this.sender_name = sender_name;
        }

        public String getSender_phone() {
            return sender_phone;
        }

        public void setSender_phone(String sender_phone) {
            this.sender_phone = sender_phone;
        }

        /**
         * Gson leaves price null after parsing, so it holds a value only after setPrice or when it
         * is restored from a parcel.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getFormatted_price() {
            return formatted_price;
        }

        public String getFormatted_gst_fee() {
            return formatted_gst_fee;
        }

        public String getFormatted_promo_sale() {
            return formatted_promo_sale;
        }

        public String getFormatted_payment_price() {
            return formatted_payment_price;
        }

        public double getPayment_price_value() {
            return payment_price_value;
        }

        /**
         * Null until setImagePaths or addImage supplies a list, including on orders Gson has just
         * built, so a caller iterating it has to allow for null.
         */
        public ArrayList<String> getImagePaths() {
            return imagePaths;
        }

        public void setImagePaths(ArrayList<String> imagePaths) {
            this.imagePaths = imagePaths;
        }

        /**
         * Creates the list on first use, so the first photo added to a fresh order works;
         * duplicates are kept, e.g. adding one path twice gives two equal entries.
         */
        public void addImage(String imagePath) {
            if (imagePaths == null) {
                imagePaths = new ArrayList<>();
            }
            imagePaths.add(imagePath);
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public List<Item> getItems() {
            return items;
        }

        public CourierEntity getCourier() {
            return courier;
        }

        public FromEntity getFrom() {
            return from;
        }

        public ToEntity getTo() {
            return to;
        }

        public FromAttributesEntity getFrom_attributes() {
            return from_attributes;
        }

        public void setFrom_attributes(FromAttributesEntity from_attributes) {
            this.from_attributes = from_attributes;
        }

        public ToAttributesEntity getTo_attributes() {
            return to_attributes;
        }

        public void setTo_attributes(ToAttributesEntity to_attributes) {
            this.to_attributes = to_attributes;
        }

        public CustomerAttributesEntity getCustomer_attributes() {
            return customer_attributes;
        }

        public void setCustomer_attributes(CustomerAttributesEntity customer_attributes) {
            this.customer_attributes = customer_attributes;
        }

        public PromoCodeAttributesEntity getPromo_code_attributes() {
            return promo_code_attributes;
        }

        public void setPromo_code_attributes(PromoCodeAttributesEntity promo_code_attributes) {
            this.promo_code_attributes = promo_code_attributes;
        }

        /**
         * The whole order travels as its JSON, then the local-only fields that JSON leaves out.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Gson skips the transient imagePaths and price, so they follow the JSON as two extra
            // values; createFromParcel reads the same three values in the same order, and changing
            // one side without the other shifts every later read.
            dest.writeString(new Gson().toJson(this));
            // A null list is written as a -1 length, which createStringArrayList turns back into
            // null.
            dest.writeStringList(imagePaths);
            dest.writeString(price);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks this up by its fixed name CREATOR when it unparcels an order, so it has to
         * stay public static final.
         */
        public static final Creator<OrdersEntity> CREATOR = new Creator<OrdersEntity>() {
            @Override
            public OrdersEntity createFromParcel(Parcel source) {
                // Gson rebuilds the order and all its nested parts from the JSON; the two values
                // it skipped are then restored directly into the fields.
                OrdersEntity order = new Gson().fromJson(source.readString(), OrdersEntity.class);
                order.imagePaths = source.createStringArrayList();
                order.price = source.readString();
                return order;
            }

            @Override
            public OrdersEntity[] newArray(int size) {
                return new OrdersEntity[size];
            }
        };

        /**
         * Pickup place as the screens fill it in (sent as from_attributes).
         */
        public static class FromAttributesEntity {

            /**
             * These are the keys sent inside from_attributes; state and number have getters but no
             * setters, so on a place built on the phone they stay null and are left out under
             * Gson's defaults.
             */
            private String country_code;
            private String state;
            private String city;
            private String full_address;
            private String address_note;
            private String number;
            /**
             * Primitive coordinates can't be null, so a place whose position was never set
             * serialises as 0.0, 0.0.
             */
            private double latitude;
            private double longitude;

            public String getCountry_code() {
                return country_code;
            }

            public void setCountry_code(String country_code) {
                this.country_code = country_code;
            }

            public String getState() {
                return state;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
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

            public String getNumber() {
                return number;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }
        }

        /**
         * Drop-off place as the screens fill it in (sent as to_attributes).
         */
        public static class ToAttributesEntity extends FromAttributesEntity {

            /**
             * Takes the place, city and country of a chosen address.
             */
            public void setAddress(Address address) {
                // Only these five fields are copied; address_note and number keep what they held,
                // so a note typed for an earlier address stays after the address changes.
                setLatitude(address.getLat());
                setLongitude(address.getLng());
                setCity(address.getCity());
                setCountry_code(address.getCountry_code());
                setFull_address(address.getFull_address());
            }
        }

        /**
         * The customer as sent with an order: phone_number, phone and the country_calling_code
         * plus national_number pair are separate fields, each sent as set, and nothing here keeps
         * them in agreement.
         */
        public static class CustomerAttributesEntity {

            private String first_name;
            private String full_name;
            private String email;
            private String phone_number;
            private String phone;
            private String country_calling_code;
            /**
             * national_number has no getter; it is only written, by either setter below.
             */
            private String national_number;

            public String getFirst_name() {
                return first_name;
            }

            public void setFirst_name(String first_name) {
                this.first_name = first_name;
            }

            public String getFull_name() {
                return full_name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getCountry_calling_code() {
                return country_calling_code;
            }

            public void setCountry_calling_code(String country_calling_code) {
                this.country_calling_code = country_calling_code;
            }

            public void setNational_number(String national_number) {
                this.national_number = national_number;
            }

            /**
             * Same as setNational_number (both spellings are called).
             */
            public void setNationnal_number(String national_number) {
                this.national_number = national_number;
            }
        }

        /**
         * With Gson's default settings a null code is left out, but once the object is set the
         * promo_code_attributes key still appears, as an empty object.
         */
        public static class PromoCodeAttributesEntity {

            private String code;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }

        /**
         * Pickup place as the server returns it.
         */
        public static class FromEntity {

            /**
             * Read from the server's from object; latitude and longitude are 0.0 when the JSON
             * lacks them.
             */
            private String full_address;
            private String address_note;
            private String country_code;
            private double latitude;
            private double longitude;
            /**
             * The address picked on this phone for the pickup; not part of the JSON.
             */
            private transient Address address;

            public String getFull_address() {
                return full_address;
            }

            public String getAddress_note() {
                return address_note;
            }

            public String getCountry_code() {
                return country_code;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public Address getAddress() {
                return address;
            }

            /**
             * Being transient, address is neither in the parcel JSON nor written separately, so an
             * order that went through a Parcel comes back with it null.
             */
            public void setAddress(Address address) {
                this.address = address;
            }
        }

        /**
         * Drop-off place as the server returns it (single-drop orders).
         */
        public static class ToEntity {

            /**
             * Unlike FromEntity it has no country_code and no local address; missing coordinates
             * likewise read 0.0.
             */
            private String full_address;
            private String address_note;
            private double latitude;
            private double longitude;

            public String getFull_address() {
                return full_address;
            }

            public String getAddress_note() {
                return address_note;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }
        }

        /**
         * Shared by the order photos and the courier's profile_picture; only the small key is read
         * from either.
         */
        public static class ImagesEntity {

            private String small;

            public String getSmall() {
                return small;
            }
        }

        /**
         * The courier who took the order.
         */
        public static class CourierEntity implements Parcelable {

            /**
             * Filled only by Gson: there are getters and no setters, so nothing on the phone edits
             * a courier.
             */
            private String id;
            private String full_name;
            private String first_name;
            private String phone_number;
            private String birthday;
            /**
             * rating reads 0 when the JSON has none, the same value an actual rating of 0 would
             * give.
             */
            private float rating;
            private ImagesEntity profile_picture;
            private VehicleEntity vehicle;

            public String getId() {
                return id;
            }

            public String getFull_name() {
                return full_name;
            }

            public String getFirst_name() {
                return first_name;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public String getBirthday() {
                return birthday;
            }

            public float getRating() {
                return rating;
            }

            public ImagesEntity getProfile_picture() {
                return profile_picture;
            }

            public VehicleEntity getVehicle() {
                return vehicle;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The whole courier, with its vehicle and picture, goes into one JSON string, so
                // the nested types need no Parcelable of their own.
                dest.writeString(new Gson().toJson(this));
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<CourierEntity> CREATOR = new Creator<CourierEntity>() {
                @Override
                public CourierEntity createFromParcel(Parcel source) {
                    // Reads the one string writeToParcel wrote and lets Gson rebuild the nested
                    // vehicle and picture.
                    return new Gson().fromJson(source.readString(), CourierEntity.class);
                }

                @Override
                public CourierEntity[] newArray(int size) {
                    return new CourierEntity[size];
                }
            };

            /**
             * Plain Gson model of the vehicle inside the courier JSON; each field is null when the
             * server leaves it out.
             */
            public static class VehicleEntity {

                private String type;
                private String color;
                private String license_plates;

                public String getType() {
                    return type;
                }

                public String getColor() {
                    return color;
                }

                public String getLicense_plates() {
                    return license_plates;
                }
            }
        }
    }
}
