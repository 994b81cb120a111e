// Stand-in for Bugly's UILifecycleListener (com.tencent.bugly.beta.ui), which no registry here
// serves: a type that UpgradeConfig names; none of its members is used.
package com.tencent.bugly.beta.ui;

public interface UILifecycleListener<T> {
}
