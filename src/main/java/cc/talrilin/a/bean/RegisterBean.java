/*
 * Holds a status code plus a nested ContentBean with the account fields for a registration: access
 * and refresh tokens, email, name, sign, gender and avatar URL, all read-only.
 */
package cc.talrilin.a.bean;

public class RegisterBean {
    private int status;
    /**
     * Null when no content was filled in, so check it before calling its getters.
     */
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String access_token;
        private String refresh_token;
        private String email;
        private String name;
        private String sign;
        /**
         * An int, unlike the other fields, so it reads 0 when unset.
         */
        private int gender;
        private String avatar_url;

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getSign() {
            return sign;
        }

        public int getGender() {
            return gender;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
