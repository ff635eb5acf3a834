/*
 * Holds a list of search hits, each a title and a URL, all read-only.
 */
package cc.talrilin.a.bean;

import java.util.List;

public class SearchBean {
    /**
     * Null, not empty, when no list was supplied.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
