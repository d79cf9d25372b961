/*
 * Singleton front for JPush alias and tag registration. init must run before setAlias,
 * setAliasAndTags, setTags or initJPush, because each first passes the initialized flag to
 * CommonUtils.checkState and uses the stored context. Each setter stores its values in fields and
 * passes them to JPushInterface. When the callback reports code 6002, a Runnable re-posts the call
 * after 5000 ms through TaskDispatcher. The Runnable reads the fields when it runs, so it sends
 * the latest values, not the ones from the failed call.
 */
package com.pribevia.bizpay.push;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.util.CommonUtils;
import com.pribevia.bizpay.util.TaskDispatcher;

import java.util.Set;

import timber.log.Timber;

public class PushManager {
    private static PushManager instance = new PushManager();

    private Context context;

    private boolean initialized;

    private String alias;
    private Set<String> tags;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    private void checkInitialized() {
        CommonUtils.checkState(initialized, ActivityManager.getInstance().getApplication().getString(R.string.label_jpush_not_init));
    }

    public void init(Context context) {
        // Only the application context is kept, so the singleton holds no reference to an
        // Activity.
        this.context = context.getApplicationContext();
        this.initialized = true;
    }

    public void setAlias(String alias) {
        checkInitialized();
        String lastAlias = this.alias;
        // When the alias switches from one non-empty value to a different one, aliasTask is queued
        // and later calls setAlias with the stored alias. For example, a then b queues the task,
        // which sends b again; on that rerun both values are b, so nothing more is queued.
        if (!TextUtils.isEmpty(lastAlias) && !TextUtils.isEmpty(alias) && !lastAlias.equals(alias)) {
            TaskDispatcher.getInstance().post(aliasTask);
        }
        this.alias = alias;

        // this.alias already holds the new value here, and a null or empty alias is passed to
        // JPush as it is.
        JPushInterface.setAlias(context, this.alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Timber.d("setAlias gotResult----->responseCode=%1$d,alias=%2$s,tags size=%3$d", code, alias == null ? "null" : alias, tags == null ? 0 : tags.size());
                // 返回 6002 时 5 秒后重试
                if (6002 == code) {
                    TaskDispatcher.getInstance().postDelayed(aliasTask, 5000);
                }
            }
        });
    }

    public void setAliasAndTags(String alias, Set<String> tags) {
        checkInitialized();

        this.alias = alias;
        this.tags = tags;

        JPushInterface.setAliasAndTags(this.context, this.alias, this.tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Timber.d("setAliasAndTags gotResult----->responseCode=%1$d,alias=%2$s,tags size=%3$d", code, alias == null ? "null" : alias, tags == null ? 0 : tags.size());
                // 返回 6002 时 5 秒后重试
                if (6002 == code) {
                    TaskDispatcher.getInstance().postDelayed(aliasAndTagsTask, 5000);
                }
            }
        });
    }

    public void setTags(Set<String> tags) {
        checkInitialized();
        Set<String> lastTags = this.tags;
        // Follows the same pattern as setAlias: a change between two non-null sets queues
        // tagsTask. Set.equals compares contents, so the same tags in a new set object queue
        // nothing.
        if (lastTags != null && tags != null && !lastTags.equals(tags)) {
            TaskDispatcher.getInstance().post(tagsTask);
        }
        this.tags = tags;
        JPushInterface.setTags(context, this.tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Timber.d("setTags gotResult----->responseCode=%1$d,alias=%2$s,tags size=%3$d", code, alias == null ? "null" : alias, tags == null ? 0 : tags.size());
                // 返回 6002 时 5 秒后重试
                if (6002 == code) {
                    TaskDispatcher.getInstance().postDelayed(tagsTask, 5000);
                }
            }
        });
    }

    public void initJPush() {
        checkInitialized();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
    }

    /**
     * The retry tasks are fields created once per instance, so each re-post hands TaskDispatcher
     * the same Runnable object.
     */
    private Runnable aliasAndTagsTask = new Runnable() {

        @Override
        public void run() {
            Timber.e("run: " + alias + String.valueOf(tags));
            setAliasAndTags(alias, tags);
        }
    };

    private Runnable aliasTask = new Runnable() {

        @Override
        public void run() {
            setAlias(alias);
        }
    };

    private Runnable tagsTask = new Runnable() {

        @Override
        public void run() {
            Timber.e("run: 111 %s", tags);
            setTags(tags);
        }
    };
}
