/*
 * Declares an empty class whose only trait is implementing IBean.
 */
package com.brarazo.bean;

public class Msg implements IBean {
}
