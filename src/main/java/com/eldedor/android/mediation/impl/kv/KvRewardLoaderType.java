/*
 * Lazily creates and caches one incentive loader type named "klevin_reward", which makes a new
 * RewardLoadImpl for each load request.
 */
package com.eldedor.android.mediation.impl.kv;

import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.BaseMaterialLoaderType;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;

class KvRewardLoaderType {
    private static IMaterialLoaderType rewardLoaderType;

    static IMaterialLoaderType getRewardLoaderType(IPlatform platform) {
        // The platform from the first call is the one kept; later calls return the cached instance
        // whatever they pass.
        if (rewardLoaderType == null) {
            rewardLoaderType = new BaseMaterialLoaderType(platform, "klevin_reward", IMaterialLoaderType.TYPE_INCENTIVE) {

                @Override
                public LoadImpl createLoadImpl(int outerGroupIndex, String placement, StripSize size) {
                    return new RewardLoadImpl(outerGroupIndex, placement, this);
                }
            };
        }
        return rewardLoaderType;
    }
}
