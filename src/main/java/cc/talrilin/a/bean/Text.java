/*
 * Declares Text, an empty class with no fields or methods.
 */
package cc.talrilin.a.bean;

public class Text {
}
