/*
 * Holds the new avatar URL under content; content and the URL may both be null when absent.
 */
package cc.talrilin.a.bean;

public class UploadAvatarBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String avatar_url;

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}
