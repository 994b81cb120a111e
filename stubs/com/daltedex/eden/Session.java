// Stand-in for the activation service's SDK (com.daltedex.eden), a sign-in/activation service that
// can't be had here: what the service knows of this install.
package com.daltedex.eden;

public interface Session {
    String getEdenId();
}
