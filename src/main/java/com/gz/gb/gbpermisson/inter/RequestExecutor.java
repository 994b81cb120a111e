package com.gz.gb.gbpermisson.inter;

/**
 * Handed to a Rationale to continue or drop the request.
 */
public interface RequestExecutor {

    /** Asks for the permissions. */
    void execute();

    /** Asks for nothing: the permissions not held are denied. */
    void cancel();
}
