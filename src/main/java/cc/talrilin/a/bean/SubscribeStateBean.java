/*
 * Wraps two status codes: the outer reply status and, inside content, a separate subscription
 * status; both are read-only.
 */
package cc.talrilin.a.bean;

public class SubscribeStateBean {
    private int status;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Distinct from the outer status field; reads 0 when unset.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
