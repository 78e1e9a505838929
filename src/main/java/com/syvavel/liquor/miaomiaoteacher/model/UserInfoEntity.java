/*
 * Maps the profile reply: data holds the same user fields as login, without the token.
 */
package com.syvavel.liquor.miaomiaoteacher.model;

/**
 * Reply of a=userinfo: data {"username", "mobile", "avatar", "role"}.
 */
public class UserInfoEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * All four are strings and none has a default, so check them for null before display.
         */
        private String username;
        private String mobile;
        private String avatar;
        private String role;

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRole() {
            return role;
        }
    }
}
