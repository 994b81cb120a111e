// Stand-in for Bugly's UpgradeInfo (com.tencent.bugly.beta), which no registry here serves: a type
// that UpgradeConfig names; none of its members is used.
package com.tencent.bugly.beta;

public class UpgradeInfo {
}
