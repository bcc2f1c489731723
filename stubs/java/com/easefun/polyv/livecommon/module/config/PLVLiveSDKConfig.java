// Stand-in for the Polyv live SDK config (vendor SDK, not served): records the parameters it is given.
package com.easefun.polyv.livecommon.module.config;

import android.app.Application;

import com.plv.thirdpart.blankj.utilcode.util.ToastUtils;

public class PLVLiveSDKConfig {
    static Parameter parameter;

    /**
     * Only stores the parameter and sets up toasts; the Polyv SDK also applies the debug-log and
     * HTTP DNS flags.
     */
    public static void init(Parameter parameter) {
        PLVLiveSDKConfig.parameter = parameter;
        ToastUtils.init(parameter.application);
    }

    public static class Parameter {
        final Application application;
        boolean openDebugLog, enableHttpDns;

        public Parameter(Application application) {
            this.application = application;
        }

        public Parameter isOpenDebugLog(boolean open) {
            openDebugLog = open;
            return this;
        }

        public Parameter isEnableHttpDns(boolean enable) {
            enableHttpDns = enable;
            return this;
        }
    }
}
