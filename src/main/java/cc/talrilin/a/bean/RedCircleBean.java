/*
 * Holds one int content value, exposed read-only; when unset it reads 0.
 */
package cc.talrilin.a.bean;

public class RedCircleBean {
    private int content;

    public int getContent() {
        return content;
    }
}
