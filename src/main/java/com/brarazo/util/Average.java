/*
 * Declares one generic method that reduces a list to an int average.
 */
package com.brarazo.util;

import java.util.List;

public interface Average {

    <T> int getAverage(List<T> list);

}
