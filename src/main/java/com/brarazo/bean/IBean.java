/*
 * Declares an empty marker interface, which Error and Msg implement.
 */
package com.brarazo.bean;

public interface IBean {
}
