/*
 * Declares an empty type that holds no fields or methods.
 */
package cc.talrilin.a.bean;

public class WXUserInfoBean {
}
