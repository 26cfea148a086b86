/*
 * Declares an empty class that only marks itself as an IBean.
 */
package com.brarazo.bean;

public class Error implements IBean {
}
