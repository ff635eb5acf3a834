/*
 * Holds a sign-in result under content: an int status and a description text, with no outer status
 * field.
 */
package cc.talrilin.a.bean;

public class UserSignBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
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
