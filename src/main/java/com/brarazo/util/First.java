/*
 * Averages a list whose elements must be Integers, using integer division that truncates.
 */
package com.brarazo.util;

import java.util.List;

public class First implements Average {

    @Override
    public <T> int getAverage(List<T> list) {
        Integer total = 0;
        for(int i = 0; i < list.size(); i++){
            total += (Integer) list.get(i);
        }
        // An empty list returns the zero total, avoiding division by zero.
        return list.isEmpty() ? total : total / list.size();
    }





}
