// Stand-in for Bugly's UpgradeListener (com.tencent.bugly.beta.upgrade), which no registry here
// serves: a type that UpgradeConfig names; none of its members is used.
package com.tencent.bugly.beta.upgrade;

public interface UpgradeListener {
}
