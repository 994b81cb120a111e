package com.gz.gb.gbpermisson;

import android.app.Activity;
import android.content.Context;

import com.daltedex.ActivitySource;
import com.daltedex.ContextLauncher;
import com.daltedex.PermissionHost;
import com.daltedex.PermissionSettingService;
import com.gz.gb.gbpermisson.inter.Request;
import com.gz.gb.gbpermisson.inter.SettingService;

import java.util.List;

/**
 * The entrance of permission processing.
 */
public class CPermissionApi {
    /**
     * One stateless factory shared by all calls. Each with() still gets a new request object.
     */
    private static final RequestFactory factory;

    static {
        factory = new DefaultRequestFactory();
    }

    /**
     * Static-only entry point, so it cannot be instantiated.
     */
    private CPermissionApi() {
    }

    /**
     * {@link Activity} isn't required, any {@link Context} can call.
     *
     * @param context {@link Context}.
     * @return {@link Request}.
     */
    public static Request with(Context context) {
        // No Activity is needed because the context is wrapped in a launcher host. The system
        // dialog itself is shown by PermissionActivity.
        return factory.create(new ContextLauncher(context));
    }

    /**
     * Return true if no rationale should be shown for any of the permissions.
     *
     * @param activity    {@link Activity}.
     * @param permissions permission list.
     * @return true if at least one permission should not show a rationale.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity,
                                                    List<String> permissions) {
        return hasAlwaysDeniedPermission(new ActivitySource(activity), permissions);
    }


    public static boolean hasAlwaysDeniedPermission(PermissionHost host,
                                                    List<String> permissions) {
        // Returns true as soon as any one permission reports no rationale. An empty list returns
        // false.
        for (String permission : permissions) {
            if (host.shouldShowRationale(permission) == false) {
                return true;
            }
        }
        return false;
    }

    private interface RequestFactory {
        Request create(PermissionHost permissionHost);
    }

    public static SettingService permissionSetting(Context context) {
        return new PermissionSettingService(new ContextLauncher(context));
    }

    private static class DefaultRequestFactory implements RequestFactory {

        @Override
        public Request create(PermissionHost permissionHost) {
            return new PermissionRequest(permissionHost);
        }
    }
}
