// Stand-in for the activation service's SDK (com.daltedex.eden): how this install activates.
package com.daltedex.eden;

public enum ActivateType {
    NEW, UPGRADE
}
