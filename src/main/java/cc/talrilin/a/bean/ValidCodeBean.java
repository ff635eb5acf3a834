/*
 * Holds a status code and, under content, a token string; content may be null, so check it before
 * reading the token.
 */
package cc.talrilin.a.bean;

public class ValidCodeBean {
    private int status;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
