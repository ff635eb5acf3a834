/*
 * Holds a user profile under content: identity, contact, sign, gender, avatar, points, and a
 * nested check-in state made of a status code and a text description. Unlike several sibling beans
 * it has no top-level status field, and every field is read-only.
 */
package cc.talrilin.a.bean;

public class RequestUserBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String uid;
        private String name;
        private String email;
        private String sign;
        private int gender;
        private String avatar_url;
        /**
         * Points is an int, so an absent value reads as 0.
         */
        private int points;
        /**
         * May be null when the check-in part is missing; check it before reading status or desc.
         */
        private CheckInBean check_in;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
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

        public int getPoints() {
            return points;
        }

        public CheckInBean getCheck_in() {
            return check_in;
        }

        public static class CheckInBean {
            private int status;
            private String desc;

            public int getStatus() {
                return status;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
