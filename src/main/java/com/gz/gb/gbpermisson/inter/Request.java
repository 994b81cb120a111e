/*
 * Chained permission request: each setter returns a Request, and start runs it.
 */
package com.gz.gb.gbpermisson.inter;

public interface Request {

    Request permission(String... permissions);

    Request permission(String[]... groups);

    Request rationale(Rationale rationale);

    Request onGranted(Action granted);

    Request onDenied(Action denied);

    void start();
}
