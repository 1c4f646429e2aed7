/*
 * Sign-up request body built through setters only, with the user fields nested one level down so
 * they serialize under a user key.
 */
package com.ixtania.easycourier.customer.models.request;

/**
 * Sign-up body: {"user": {"full_name", "email", "phone_number", "type", "password"}}.
 */
public class UserRequest {

    private UserEntity user;

    public void setUser(UserEntity user) {
        this.user = user;
    }

    /**
     * A static nested class, so it can be built without an outer instance. It has setters and no
     * getters, since it is only serialized.
     */
    public static class UserEntity {

        private String full_name;
        private String email;
        private String phone_number;
        private String type;
        private String password;

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
