package com.brarazo.util;

import java.util.List;

/**
 * Int is a type parameter, not Integer, so lists of any element type compile.
 */
public interface Average {

    <Int> int getAverage(List<Int> list);

}
