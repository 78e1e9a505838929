/*
 * Maps the login reply: data gives the session token plus the role, name and avatar of the user
 * who logged in.
 */
package com.syvavel.liquor.miaomiaoteacher.model;

/**
 * Reply of a=login: data {"token", "role", "username", "avatar"}.
 */
public class LoginEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * All four are strings, role included, so compare them with equals.
         */
        private String token;
        private String role;
        private String username;
        private String avatar;

        public String getToken() {
            return token;
        }

        public String getRole() {
            return role;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
