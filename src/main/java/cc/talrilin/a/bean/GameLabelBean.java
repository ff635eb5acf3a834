/*
 * Holds a response whose content is a plain list of strings.
 */
package cc.talrilin.a.bean;

import java.util.List;

public class GameLabelBean {
    private List<String> content;

    public List<String> getContent() {
        return content;
    }
}
