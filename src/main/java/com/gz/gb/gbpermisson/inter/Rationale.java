package com.gz.gb.gbpermisson.inter;

import android.content.Context;

import java.util.List;

/**
 * Explains the permissions to the user before they are asked for; the executor goes on or cancels.
 */
public interface Rationale {
    /**
     * The executor continues or drops the request.
     */
    void showRationale(Context context, List<String> permissions, RequestExecutor executor);
}
