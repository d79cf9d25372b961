// Stand-in: replaces the JPush Android client's cn.jpush.android.api.TagAliasCallback (see JPushInterface).
package cn.jpush.android.api;

import java.util.Set;

/** Answer to an alias or tags call: 0 on success, 6002 when the client is not started. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
