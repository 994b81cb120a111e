/*
 * Callback whose one argument is a list of permission names.
 */
package com.gz.gb.gbpermisson.inter;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
