/*
 * Holds a response with a list of entries, each an int id plus two strings.
 */
package cc.talrilin.a.bean;

import java.io.Serializable;
import java.util.List;

public class GameListBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Serializable, so a single entry can go into an Intent or Bundle; the outer bean is not.
     */
    public static class ContentBean implements Serializable {
        private int id;
        private String first_name;
        private String title_cn;

        public int getId() {
            return id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getTitle_cn() {
            return title_cn;
        }
    }
}
